/*
 * Checks that GeneralUtil.arrayLookup returns the first list element matching either one named
 * property value or every listed field of a probe bean, and null when none matches.
 */
package com.tormevel;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.tormevel.exceptiontranslator.common.ExceptionTranslatorDetail;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GeneralUtilTest {

	private static ExceptionTranslatorDetail detail(int errorCode, String sqlState) {
		ExceptionTranslatorDetail detail = new ExceptionTranslatorDetail();
		detail.setErrorCode(errorCode);
		detail.setSqlState(sqlState);
		return detail;
	}

	private final ExceptionTranslatorDetail duplicate = detail(1062, "23000");
	private final ExceptionTranslatorDetail foreignKey = detail(1452, "23000");
	/**
	 * The leading null entry must not stop the lookup, and both details share state 23000, so list
	 * order decides which one is returned.
	 */
	private final List<ExceptionTranslatorDetail> details = Arrays.asList(null, duplicate, foreignKey);

	@Test
	public void findsTheFirstBeanWhosePropertyMatches() {
		assertSame(foreignKey, GeneralUtil.arrayLookup(details, "errorCode", "1452"));
		assertSame(duplicate, GeneralUtil.arrayLookup(details, "sqlState", "23000"));
		// Passing the Integer 1452 instead of the String is expected to find nothing.
		assertNull(GeneralUtil.arrayLookup(details, "errorCode", 1452));
		assertNull(GeneralUtil.arrayLookup(details, "sqlState", "42000"));
	}

	@Test
	public void findsTheBeanMatchingEveryField() {
		String[] fields = {"errorCode", "sqlState"};
		assertSame(foreignKey, GeneralUtil.arrayLookup(details, detail(1452, "23000"), fields));
		assertNull(GeneralUtil.arrayLookup(details, detail(1452, "42000"), fields));
		// A null state in the probe does not match "23000".
		assertNull(GeneralUtil.arrayLookup(details, detail(1452, null), fields));
	}
}
