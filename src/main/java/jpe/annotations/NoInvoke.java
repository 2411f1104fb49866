package jpe.annotations;

/**
 * 
 * @signature noinvoke
 * 
 * @effects this method won't be invoked by partial evaluator
 */

public @interface NoInvoke{

}
