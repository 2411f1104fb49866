/*
 * Checked exception whose only member is a serialVersionUID.
 */
package jpe.error;

public class UnInlinableException extends Exception {

	private static final long serialVersionUID = 1L;

}
