/*
 * Checks that both parsers split the message with the detail's token characters and map each token
 * key to the piece at its index, omitting indexes with no piece.
 */
package com.tormevel.exceptiontranslator.parsers;

import static org.junit.Assert.assertEquals;

import com.tormevel.exceptiontranslator.common.ExceptionTranslatorDetail;
import com.tormevel.exceptiontranslator.common.ExceptionTranslatorToken;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class ExceptionParserTest {

	private static final SQLException DUPLICATE = new SQLException(
			"Duplicate entry 'bob' for key 'PRIMARY'", "23000", 1062);

	/**
	 * Each index n becomes a token keyed "T" + n, so the expected keys name their index.
	 */
	private static ExceptionTranslatorDetail detail(String tokenChars, int... indexes) {
		List<ExceptionTranslatorToken> tokens = new ArrayList<ExceptionTranslatorToken>();
		for (int index : indexes) {
			ExceptionTranslatorToken token = new ExceptionTranslatorToken();
			token.setIndex(index);
			token.setKey("T" + index);
			tokens.add(token);
		}
		ExceptionTranslatorDetail detail = new ExceptionTranslatorDetail();
		detail.setTokenChars(tokenChars);
		detail.setTokenList(tokens);
		return detail;
	}

	@Test
	public void tokenizerKeepsTheNamedTokensThatExist() {
		HashMap<String, String> expected = new HashMap<String, String>();
		expected.put("T1", "bob");
		expected.put("T3", "PRIMARY");
		// Split on apostrophes, the message gives "Duplicate entry ", "bob", " for key ",
		// "PRIMARY", so T1 and T3 are kept and index 4 has no piece.
		assertEquals(expected, new TokenizerExceptionParser().parseException(DUPLICATE, detail("'", 1, 3, 4)));
	}

	@Test
	public void regexKeepsTheNamedTokensThatExist() {
		HashMap<String, String> expected = new HashMap<String, String>();
		expected.put("T2", "bob");
		expected.put("T5", "PRIMARY");
		// Splitting on runs of spaces and apostrophes gives Duplicate, entry, bob, for, key,
		// PRIMARY, with bob at 2, PRIMARY at 5 and nothing at 6.
		assertEquals(expected, new RegexExceptionParser().parseException(DUPLICATE, detail("[ ']+", 2, 5, 6)));
	}
}
