package com.tormevel.util.castor.exceptions;

/**
 * Thrown when a Castor mapping or an XML file mapped by it can not be read.
 */
public class CastorMapException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the reason of the failure
	 * @param cause the Castor or I/O exception that caused the failure
	 */
	public CastorMapException(String message, Throwable cause) {
		// The cause is kept so the Castor or I/O detail is not lost.
		super(message, cause);
	}
}
