/*
 * Splits an SQL exception's message using the detail's token string as a regular expression. Each
 * configured token takes the piece at its index and is stored under its key. Indexes past the last
 * piece are left out of the map, and later tokens with the same key overwrite earlier ones.
 */
package com.tormevel.exceptiontranslator.parsers;

import com.tormevel.exceptiontranslator.common.ExceptionTranslatorDetail;
import com.tormevel.exceptiontranslator.common.ExceptionTranslatorToken;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class RegexExceptionParser implements ExceptionParser {

	/**
	 * @see com.tormevel.exceptiontranslator.parsers.ExceptionParser#parseException(java.sql.SQLException, com.tormevel.exceptiontranslator.common.ExceptionTranslatorDetail)
	 */
	public HashMap<String, String> parseException(SQLException exception, ExceptionTranslatorDetail exceptionDetail) {
		HashMap<String, String> result = new HashMap<String, String>();
		String errorMessage = exception.getMessage();
		String tokenChars = exceptionDetail.getTokenChars();
		Pattern pattern = Pattern.compile(tokenChars);
		if(pattern != null){
			List<ExceptionTranslatorToken> tokenList=  exceptionDetail.getTokenList();
			// Pattern.split drops trailing empty strings; e.g. pattern "'" on "Duplicate 'abc'
			// found" gives ["Duplicate ", "abc", " found"], so a token at index 1 maps to "abc".
			String[] tokens = pattern.split(errorMessage);
			for(ExceptionTranslatorToken token : tokenList){
				if(token != null && token.getIndex() < tokens.length){
					result.put(token.getKey(), tokens[token.getIndex()]);
				}
			}
		}
		return result;
	}

}
