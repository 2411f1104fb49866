/*
 * Marker annotation; populateCompileTimeInfo flags variables carrying it as compile-time.
 */
package jpe.annotations;

public @interface CompileTime{
}
