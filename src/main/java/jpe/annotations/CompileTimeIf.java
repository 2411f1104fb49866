package jpe.annotations;

/**
 * 
 * @name compiletimeif
 * 
 * @fields dependencies
 * 
 * @invariants this expresion can be treated compile-time if the dependencies are compile times only.
 * 
 */
public @interface CompileTimeIf{
	/**
	 * Names the variable this one depends on to be compile-time.
	 */
	String value();  /* name of the dependency */
}
