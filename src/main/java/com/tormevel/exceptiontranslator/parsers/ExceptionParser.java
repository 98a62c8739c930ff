package com.tormevel.exceptiontranslator.parsers;

import com.tormevel.exceptiontranslator.common.ExceptionTranslatorDetail;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Implementations are created by class name through newInstance, so they need a public no-argument
 * constructor. Callers add entries to the returned map.
 */
public interface ExceptionParser {

	/**
	 * Parses the given exception and returns a map containing the parts of the exception 
	 * @param exception the exception to parse
	 * @param exceptionDetail the configuration describing how to split the message into tokens
	 * @return the token values keyed by the configured token keys
	 */
	public HashMap<String, String> parseException(SQLException exception, ExceptionTranslatorDetail exceptionDetail);

}
