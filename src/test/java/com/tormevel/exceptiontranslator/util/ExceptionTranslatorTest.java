/*
 * Exercises ExceptionTranslator against the files under src/test/resources: the registry of named
 * instances, the Castor mapping of the XML configuration, rejection of input it cannot load,
 * translation with several configurations with and without a mapping file, and building the
 * exception from the message bundle. The registry is shared static state, so each test registers
 * under its own database name to stay independent of the others.
 */
package com.tormevel.exceptiontranslator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tormevel.exceptiontranslator.common.ExceptionTranslatorConfig;
import com.tormevel.exceptiontranslator.common.ExceptionTranslatorDetail;
import com.tormevel.exceptiontranslator.common.ExceptionTranslatorToken;
import com.tormevel.exceptiontranslator.exceptions.TranslatorException;
import com.tormevel.util.castor.wrapper.CastorUtil;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.ResourceBundle;

import org.junit.Test;

public class ExceptionTranslatorTest {

	/**
	 * Relative to the working directory, so the tests must run from the project root.
	 */
	private static final String DIR = "src/test/resources/";
	private static final String CONFIG = DIR + "translator.xml";
	private static final String MAP = DIR + "exceptions.properties";
	/**
	 * Looked up on the classpath by base name, unlike the file paths above.
	 */
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("messages");

	private static final SQLException DUPLICATE = new SQLException(
			"Duplicate entry 'bob' for key 'PRIMARY'", "23000", 1062);
	private static final SQLException FOREIGN_KEY = new SQLException("Cannot add or update a child row: "
			+ "a foreign key constraint fails (`shop`.`order`, CONSTRAINT `fk_order_customer` FOREIGN KEY "
			+ "(`customer_id`) REFERENCES `customer` (`id`))", "23000", 1452);

	@Test
	public void createsGetsAndRemovesOneTranslatorPerDatabase() throws TranslatorException {
		ExceptionTranslator translator = ExceptionTranslator.createInstance("load", CONFIG, MAP, MESSAGES);
		// A second create under a registered name is expected to return the existing instance,
		// whatever files it is given.
		assertSame(translator, ExceptionTranslator.createInstance("load", DIR + "state.xml", null, null));
		assertSame(translator, ExceptionTranslator.getInstance("load"));
		assertTrue(ExceptionTranslator.removeInstance("load"));
		// After removal the name is unknown again, so lookup throws.
		assertThrows(TranslatorException.class, () -> ExceptionTranslator.getInstance("load"));
	}

	@Test
	public void mappingFillsEveryFieldOfTheConfiguration() throws Exception {
		// The mapping is read from the classpath, while the configuration is read from a file
		// path.
		CastorUtil castor = new CastorUtil(getClass().getClassLoader()
				.getResource("sqlexception-translator.castormap.xml"));
		ExceptionTranslatorConfig config = (ExceptionTranslatorConfig)castor.unmarshal(CONFIG);
		assertEquals("testdb", config.getDatabaseName());
		assertEquals(ExceptionTranslatorConfig.LOOKUP_ERROR_CODE, config.getLookupType());
		assertEquals(Arrays.asList("ENTITY_CODE", "SQL_ERROR_CODE", "CONSTRAINT"), config.getErrorKeyList());
		assertEquals(5, config.getSqlExceptions().size());
		ExceptionTranslatorDetail detail = config.getSqlExceptions().get(0);
		assertEquals(1062, detail.getErrorCode());
		assertEquals("23000", detail.getSqlState());
		assertTrue(detail.isTokenize());
		assertEquals("'", detail.getTokenChars());
		assertEquals("com.tormevel.exceptiontranslator.parsers.TokenizerExceptionParser", detail.getTranslatorClass());
		assertEquals("Duplicate key", detail.getDescription());
		ExceptionTranslatorToken token = detail.getTokenList().get(0);
		assertEquals(3, token.getIndex());
		assertEquals("CONSTRAINT", token.getKey());
	}

	@Test
	public void createInstanceRejectsWhatItCannotLoad() {
		// Covers a null name, a null or missing configuration path, a properties file given as
		// XML, and a missing mapping file.
		assertThrows(TranslatorException.class, () -> ExceptionTranslator.createInstance(null, CONFIG, MAP, null));
		assertThrows(TranslatorException.class, () -> ExceptionTranslator.createInstance("bad", null, MAP, null));
		assertThrows(TranslatorException.class, () -> ExceptionTranslator.createInstance("bad", DIR + "none.xml", MAP, null));
		assertThrows(TranslatorException.class, () -> ExceptionTranslator.createInstance("bad", MAP, MAP, null));
		assertThrows(TranslatorException.class, () -> ExceptionTranslator.createInstance("bad", CONFIG, DIR + "none.properties", null));
		// Every create above failed, so "bad" must not be registered: failed creates leave nothing
		// behind.
		assertThrows(TranslatorException.class, () -> ExceptionTranslator.getInstance("bad"));
		assertThrows(TranslatorException.class, () -> ExceptionTranslator.removeInstance("bad"));
	}

	@Test
	public void translatesByErrorCodeThroughEachParser() throws TranslatorException {
		ExceptionTranslator translator = ExceptionTranslator.createInstance("codes", CONFIG, MAP, MESSAGES);
		assertEquals("CUSTOMER_EXISTS", translator.getExceptionId(DUPLICATE, "customer"));
		assertEquals("ORDER_CUSTOMER_UNKNOWN", translator.getExceptionId(FOREIGN_KEY, "ORDER"));
		assertEquals("CUSTOMER_FIELD_REQUIRED", translator.getExceptionId(
				new SQLException("Column 'name' cannot be null", "23000", 1048), "CUSTOMER"));
	}

	@Test
	public void translatesByErrorStateToTheStandardKeyWithoutMapping() throws TranslatorException {
		ExceptionTranslator translator = ExceptionTranslator.createInstance("state", DIR + "state.xml", null, null);
		// With no mapping file the id is the entity code and the error code joined by a dot, so
		// ORDER and 1146 give ORDER.1146.
		assertEquals("ORDER.1146", translator.getExceptionId(
				new SQLException("Table 'shop.order' doesn't exist", "42S02", 1146), "ORDER"));
	}

	@Test
	public void translatesByErrorCodeAndState() throws TranslatorException {
		ExceptionTranslator translator = ExceptionTranslator.createInstance("both", DIR + "both.xml", null, null);
		// Here the id is the SQL state and the error code, and a null entity code is accepted.
		assertEquals("23000.1452", translator.getExceptionId(FOREIGN_KEY, null));
		// Code 1062 paired with state 42000 is expected to fail, so this lookup needs both values
		// to match.
		assertThrows(TranslatorException.class, () -> translator.getExceptionId(
				new SQLException("Duplicate entry", "42000", 1062), null));
	}

	@Test
	public void createsTheExceptionWithTheBundleMessage() throws TranslatorException {
		ExceptionTranslator translator = ExceptionTranslator.createInstance("create", CONFIG, MAP, MESSAGES);
		// The message comes from the MESSAGES bundle for the translated id.
		assertEquals("A customer with this id already exists.",
				translator.createException(DUPLICATE, "CUSTOMER").getMessage());
	}

	@Test
	public void translationFailsWithoutConfigurationMappingParserOrBundle() throws TranslatorException {
		ExceptionTranslator translator = ExceptionTranslator.createInstance("fails", CONFIG, MAP, null);
		// Error code 1234 with state HY000 must fail rather than return an id.
		assertThrows(TranslatorException.class, () -> translator.getExceptionId(
				new SQLException("Unknown", "HY000", 1234), "CUSTOMER"));
		// A duplicate for PRODUCT must fail, though the same error gives an id for CUSTOMER
		// elsewhere.
		assertThrows(TranslatorException.class, () -> translator.getExceptionId(DUPLICATE, "PRODUCT"));
		// Codes 9001 and 9002 must fail as well.
		assertThrows(TranslatorException.class, () -> translator.getExceptionId(
				new SQLException("x", "HY000", 9001), "CUSTOMER"));
		assertThrows(TranslatorException.class, () -> translator.getExceptionId(
				new SQLException("x", "HY000", 9002), "CUSTOMER"));
		// createException fails here while the same input succeeds in other tests, because this
		// translator was given no bundle.
		assertThrows(TranslatorException.class, () -> translator.createException(DUPLICATE, "CUSTOMER"));
	}
}
