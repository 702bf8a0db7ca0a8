/*
 * A checked exception for the program's own errors, with an optional message.
 */
package mmc;

public class Exception extends java.lang.Exception {

	public Exception() {
	
	}
	
	public Exception(String message) {
		super(message);
	}
}
