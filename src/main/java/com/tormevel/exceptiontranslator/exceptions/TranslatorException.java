package com.tormevel.exceptiontranslator.exceptions;

/**
 * Thrown when an ExceptionTranslator can not be created, found or used to translate an exception.
 */
public class TranslatorException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the reason of the failure
	 */
	public TranslatorException(String message) {
		super(message);
	}

	/**
	 * @param message the reason of the failure
	 * @param cause the exception that caused the failure
	 */
	public TranslatorException(String message, Throwable cause) {
		// Keeping the cause leaves the underlying failure in the stack trace.
		super(message, cause);
	}
}
