/*
 * Splits an SQL exception's message with StringTokenizer, treating each character of the detail's
 * token string as a delimiter. It then stores, under each configured token's key, the piece at
 * that token's index. Tokens whose index falls past the last piece are skipped, and a repeated key
 * keeps the last value.
 */
package com.tormevel.exceptiontranslator.parsers;

import com.tormevel.exceptiontranslator.common.ExceptionTranslatorDetail;
import com.tormevel.exceptiontranslator.common.ExceptionTranslatorToken;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class TokenizerExceptionParser implements ExceptionParser {

	/**
	 * @see com.tormevel.exceptiontranslator.parsers.ExceptionParser#parseException(java.sql.SQLException, com.tormevel.exceptiontranslator.common.ExceptionTranslatorDetail)
	 */
	public HashMap<String, String> parseException(SQLException exception, ExceptionTranslatorDetail exceptionDetail) {
		HashMap<String, String> result = new HashMap<String, String>();
		String errorMessage = exception.getMessage();
		String tokenChars = exceptionDetail.getTokenChars();
		// Runs of delimiters yield no empty tokens: delimiters " '" on "Duplicate entry 'abc' for
		// key" give Duplicate, entry, abc, for, key, so index 2 is abc.
		StringTokenizer ts = new StringTokenizer(errorMessage, tokenChars);
		if(ts != null){
			List<ExceptionTranslatorToken> tokenList=  exceptionDetail.getTokenList();
			// countTokens is taken before any token is read, so the array exactly fits the loop
			// below.
			String[] tokens = new String[ts.countTokens()];
			int tokenIndex = 0;
			while(ts.hasMoreTokens()){
				tokens[tokenIndex] = ts.nextToken();
				tokenIndex++;
			}
			for(ExceptionTranslatorToken token : tokenList){
				if(token != null && token.getIndex() < tokens.length){
					result.put(token.getKey(), tokens[token.getIndex()]);
				}
			}
		}
		return result;
	}

}
