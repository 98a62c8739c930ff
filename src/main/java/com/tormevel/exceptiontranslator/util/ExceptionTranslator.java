/*
 * Turns a SQLException into an exception ID and then a message, using translators held in a static
 * map keyed by database name. createInstance builds and stores one translator per name from an XML
 * configuration read with a classpath mapping, an optional properties file and a resource bundle;
 * getInstance only fetches, so that call must come first. getExceptionId finds the matching
 * configuration detail by error code, SQL state or both, lets an optional parser plugin pull
 * tokens from the message, joins configured tokens into a key and maps it through the properties;
 * createException looks that ID up in the bundle.
 */
package com.tormevel.exceptiontranslator.util;

import com.tormevel.GeneralUtil;
import com.tormevel.exceptiontranslator.common.ExceptionTranslatorConfig;
import com.tormevel.exceptiontranslator.common.ExceptionTranslatorDetail;
import com.tormevel.exceptiontranslator.exceptions.TranslatorException;
import com.tormevel.exceptiontranslator.parsers.ExceptionParser;
import com.tormevel.util.castor.exceptions.CastorMapException;
import com.tormevel.util.castor.wrapper.CastorUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Fields are assigned only inside createInstance, before the instance is put in the store, and
 * nothing changes them afterwards.
 */
public class ExceptionTranslator {

    private static final Log log = LogFactory.getLog(ExceptionTranslator.class);

    private static final String CASTOR_MAP_TRANSLATOR_FILE = "sqlexception-translator.castormap.xml";

    private static final String DOT = ".";

    public static final String ERROR_KEY_ENTITY_CODE = "ENTITY_CODE";

    public static final String ERROR_KEY_ERROR_NO = "SQL_ERROR_CODE";

    public static final String ERROR_KEY_ERROR_STATE = "SQL_ERROR_STATE";

    /**
     * Shared by all threads; Hashtable's synchronized methods plus the block in createInstance
     * keep one translator per database name.
     */
    private static Hashtable<String, ExceptionTranslator> translatorStore = new Hashtable<String, ExceptionTranslator>();

    private ExceptionTranslatorConfig translatorConfig;

    /**
     * Error key to exception ID table; null when no property file was given, in which case the key
     * itself is the ID.
     */
    private Properties mapping;

    private ResourceBundle exceptionMessages;

    /**
     * Private constructor to prevent instantiation, must use static method to create the instance
     *
     */
    private ExceptionTranslator() {
    }

    /**
     * Method to create/get an ExceptionTranslator object for a particular database.
     * @param dbName the database identifier
     * @param translatorFileName the complete path of the XML file resembling the schema defined in castormapfile
     * @param exceptionMapPropertyFile the error key to exception ID mapping file
     * @param exceptionMessages the resourcebundle to get messages referred by the exception ID
     * @return ExceptionTranslator the ExceptionTranslator object
     * @throws TranslatorException
     */
    public static ExceptionTranslator createInstance(String dbName, String translatorFileName,
	    String exceptionMapPropertyFile, ResourceBundle exceptionMessages) throws TranslatorException {

	if(log.isDebugEnabled()){
	    log.debug("getInstance::begin");
	}
	if(dbName == null) {
	    throw new TranslatorException("Database name is required.");
	}

	if(translatorFileName == null) {
	    throw new TranslatorException("Translator configuration file name is required.");
	}

	if(log.isDebugEnabled()){
	    log.debug("getInstance::translator file::"+translatorFileName);
	}

	if(log.isDebugEnabled()){
	    log.debug("getInstance::exception map file::"+exceptionMapPropertyFile);
	}

	CastorUtil cu = null;

	URL translatorMapURL = null;

	ExceptionTranslator translator = null;

	// Fast path without the lock: a translator already stored under this name is returned as is,
	// and the other arguments are ignored.
	translator = translatorStore.get(dbName);

	if(translator == null){
	    synchronized(translatorStore){
		// Checked again under the lock so two threads creating the same name load the
		// configuration only once.
		translator = translatorStore.get(dbName);

		if(translator == null) {

		    try{
			translator = new ExceptionTranslator();

			// The Castor mapping comes from the classpath via this class's loader, while the
			// configuration itself is read from the caller's path.
			translatorMapURL = translator.getClass().getClassLoader().
			getResource(CASTOR_MAP_TRANSLATOR_FILE);
			cu = new CastorUtil(translatorMapURL);

			translator.translatorConfig = (ExceptionTranslatorConfig)cu.unmarshal(translatorFileName);

			if(translator.translatorConfig == null) {
			    String msg = "The translator for the configuration file "+translatorFileName+
			    	" could not be created.";

			    throw new TranslatorException(msg);
			}
		    }catch(CastorMapException e){
			e.printStackTrace();
			throw new TranslatorException("Castor Error occured while unmarshalling XML file "+
				translatorFileName, e);
		    }

		    // A null map file is allowed and leaves mapping null.
		    if(exceptionMapPropertyFile != null){
			FileInputStream fis = null;
			try{
			    fis = new FileInputStream(exceptionMapPropertyFile);
			    translator.mapping = new Properties();
			    translator.mapping.load(fis);
			}
			catch(FileNotFoundException e){
			    e.printStackTrace();
			    throw new TranslatorException("The exception map file "+exceptionMapPropertyFile+" could not be found.", e);
			}
			catch(IOException e){
			    e.printStackTrace();
			    throw new TranslatorException("IO error occured while reading the exception map file "+
				    exceptionMapPropertyFile, e);
			}
			finally{
			    // Closes the stream whether or not loading failed; a failure to close is only
			    // logged.
			    if(fis != null){
				try{
				    fis.close();
				}
				catch(IOException e){
				    log.info("Following exception is intentionally suppressed:", e);
				}
			    }
			}
		    }

		    translator.exceptionMessages = exceptionMessages;

		    // Stored only after every load step succeeds, so a thrown TranslatorException leaves
		    // nothing under this name.
		    translatorStore.put(dbName, translator);
		}
	    }
	}

	if(log.isDebugEnabled()){
	    log.debug("getInstance::end");
	}
	return translator;
    }

    public static ExceptionTranslator getInstance(String dbName) throws TranslatorException{

	if(log.isDebugEnabled()){
	    log.debug("getInstance::begin");
	}
	if(dbName == null) {
	    throw new TranslatorException("Database name is required.");
	}

	ExceptionTranslator translator = null;

	translator = translatorStore.get(dbName);

	// Never creates a translator, so createInstance must have run for this name first.
	if(translator == null){
	    throw new TranslatorException("Translator must be created for " + dbName +
		    " before getting the instance.");
	}

	if(log.isDebugEnabled()){
	    log.debug("getInstance::end");
	}
	return translator;

    }

    public static boolean removeInstance(String dbName) throws TranslatorException{

	if(log.isDebugEnabled()){
	    log.debug("removeInstance::begin");
	}
	boolean returnValue = false;
	// An unknown name throws instead of returning false, so any returned value is true.
	if(!translatorStore.containsKey(dbName)){
	    throw new TranslatorException("The translator instance "+dbName+" is not found.");
	}

	translatorStore.remove(dbName);
	returnValue = true;
	if(log.isDebugEnabled()){
	    log.debug("removeInstance::end");
	}
	return returnValue;
    }

    /**
     * Gets the ExceptionId for a SQLException.
     * @param exception SQLException
     * @param entityCode the entity code used as part of the error key, may be null
     * @return String ExceptionId
     * @throws TranslatorException
     */
    public String getExceptionId(SQLException exception, String entityCode) throws TranslatorException {
	if(log.isDebugEnabled()){
	    log.debug("getExceptionId::begin");
	}
	String exceptionId = null;

	// A null exception skips all work and the method returns null.
	if(exception != null){
	    int errorCode = exception.getErrorCode();
	    String sqlState = exception.getSQLState();

	    List<ExceptionTranslatorDetail> exceptionDetails = translatorConfig.getSqlExceptions();

	    String lookupType = translatorConfig.getLookupType();

	    ExceptionTranslatorDetail exceptionDetail = null;

	    //Use error-code (default) for lookup
	    if(lookupType == null ||
		    ExceptionTranslatorConfig.LOOKUP_ERROR_CODE.equals(lookupType)){

		// A missing lookup type means error-code lookup. BeanUtils.getProperty returns values as
		// strings, so the int code is passed as a String, e.g. 1062 as "1062"; otherwise the class
		// check in arrayLookup would never match.
		exceptionDetail = (ExceptionTranslatorDetail)GeneralUtil.arrayLookup(exceptionDetails,
			ExceptionTranslatorDetail.ATTR_ERROR_CODE, String.valueOf(errorCode));
	    }

	    //Use error-state for lookup
	    else if(ExceptionTranslatorConfig.LOOKUP_ERROR_STATE.equals(lookupType)){
		// If several details have a null state and the exception's state is also null, arrayLookup
		// returns the last of them.
		exceptionDetail = (ExceptionTranslatorDetail)GeneralUtil.arrayLookup(exceptionDetails,
			ExceptionTranslatorDetail.ATTR_SQL_STATE, sqlState);
	    }

	    //Use both error-code and error-state for lookup
	    else if(ExceptionTranslatorConfig.LOOKUP_BOTH.equals(lookupType)){

		// A throwaway detail carries both values so they are read through the same getters as the
		// stored details; a match needs code and state both equal.
		ExceptionTranslatorDetail criteria = new ExceptionTranslatorDetail();

		criteria.setErrorCode(errorCode);
		criteria.setSqlState(sqlState);

		String[] fields = {ExceptionTranslatorDetail.ATTR_ERROR_CODE,
			ExceptionTranslatorDetail.ATTR_SQL_STATE};

		exceptionDetail = (ExceptionTranslatorDetail)GeneralUtil.arrayLookup(exceptionDetails,
			criteria, fields);
	    }

	    // Also reached when lookupType holds any value other than the three known ones, since then
	    // no lookup runs.
	    if(exceptionDetail == null){
		String msg = "Translation configuration is not available for Exception "+
			errorCode;
		throw new TranslatorException(msg);
	    }

	    String className = exceptionDetail.getTranslatorClass();
	    HashMap<String, String> tokens = null;
	    if(className != null){
		// A new parser instance is created on each call.
		ExceptionParser parser = createPluginInstance(className);
		tokens = parser.parseException(exception, exceptionDetail);
	    }
	    else{
		tokens = new HashMap<String, String>();
	    }

	    if(entityCode != null){
		tokens.put(ERROR_KEY_ENTITY_CODE, entityCode);
	    }

	    // Put after the parser's tokens, so these fixed keys overwrite parser tokens with the same
	    // key.
	    tokens.put(ERROR_KEY_ERROR_NO, ""+errorCode);
	    tokens.put(ERROR_KEY_ERROR_STATE, sqlState);

	    String errorKeyProperty = null;
	    List<String> errorKeys = translatorConfig.getErrorKeyList();
	    String value = null;
	    // Joins the values of the configured keys in list order, upper-cased and dot-separated,
	    // skipping keys with no value; e.g. [ENTITY_CODE, SQL_ERROR_CODE] with entity code "cust"
	    // and code 1062 gives "CUST.1062".
	    if(errorKeys != null){
		for(String errorKeyParameter : errorKeys){
		    if(errorKeyParameter != null){
			value = tokens.get(errorKeyParameter);
			if(value != null){
			    if(errorKeyProperty == null){
				errorKeyProperty = value.toUpperCase();
			    }
			    else{
				errorKeyProperty += DOT;
				errorKeyProperty += value.toUpperCase();
			    }
			}
		    }
		}
	    }

	    // Fallback when no configured key had a value: entity code and error code joined by a dot
	    // without upper-casing, e.g. "cust.1062", or just "1062" when the entity code is null.
	    if(errorKeyProperty == null){
		if(log.isDebugEnabled()){
		    log.debug("getExceptionId::The error key format as per the configuration is not constructed. Using the standard format (ENTITY_CODE.SQL_ERROR_CODE)");
		}
		errorKeyProperty = "";
		if(entityCode != null){
		    errorKeyProperty += entityCode+DOT;
		}
		errorKeyProperty += errorCode;
	    }

	    if(mapping != null){
		exceptionId = mapping.getProperty(errorKeyProperty);
	    }
	    else{
		// With no map file the key itself is the ID, so only a missing property entry can leave
		// the ID null below.
		exceptionId = errorKeyProperty;
	    }

	    if(exceptionId == null){
		if(log.isInfoEnabled()){
		    log.debug("getExceptionId::The exceptionId could not be obtained for Error Key='"+errorKeyProperty+"'");
		}
		String msg = "Exception mapping is not available for the key "+
		errorKeyProperty;
		throw new TranslatorException(msg);
	    }

	    if(log.isDebugEnabled()){
		log.debug("getExceptionId::Error Key='" + errorKeyProperty + "'; ExceptionId='" + exceptionId + "'");
	    }
	}

	if(log.isDebugEnabled()){
	    log.debug("getExceptionId::end");
	}
	return exceptionId;
    }

    /**
     * Create an exception based on SQLException
     * @param sqlException Propagated by Data Access layer
     * @param entityCode the entity code used as part of the error key, may be null
     * @return Exception carrying the message looked up for the exception ID
     * @throws TranslatorException
     */
    public Exception createException(SQLException sqlException, String entityCode)
    throws TranslatorException
    {
	// Checked before the lookup, so a missing bundle fails even when the exception would
	// translate.
	if(exceptionMessages == null){
	    throw new TranslatorException("The resource bundle to generate error messages is not specified.");
	}
	String errorId = getExceptionId(sqlException, entityCode);
	// ResourceBundle.getString throws MissingResourceException when the bundle has no message for
	// the ID.
	String message = exceptionMessages.getString(errorId);
	// A plain Exception with only the message; the SQLException is not attached as its cause.
	Exception se = new Exception(message);
	return se;
    }

    private ExceptionParser createPluginInstance(String fullyQualifiedName)
    throws TranslatorException{

	Object instance = null;
	try{
	    // Loaded through this class's loader; newInstance needs an accessible no-argument
	    // constructor.
	    Class pluginClass = getClass().getClassLoader().loadClass(fullyQualifiedName);
	    instance = pluginClass.newInstance();
	}catch(ClassNotFoundException e){
	    throw new TranslatorException("Could not find the translator plugin "+
		    fullyQualifiedName+" as specified in translator configuration.", e);
	}catch(InstantiationException e){
	    throw new TranslatorException("Could not instantiate the translator plugin "+
		    fullyQualifiedName+" as specified in translator configuration.", e);
	}catch(IllegalAccessException e){
	    throw new TranslatorException("Could not access (probably due to permissions) the translator plugin "+
		    fullyQualifiedName+" as specified in translator configuration.", e);
	}

	if(instance == null){
	    throw new TranslatorException("Could not instantiate the translator plugin "+
		    fullyQualifiedName+" as specified in translator configuration.");
	}

	// A class that loads but does not implement ExceptionParser is rejected here instead of
	// failing later in a cast.
	if(!(instance instanceof ExceptionParser)){
	    throw new TranslatorException("The translator plugin "+
		    fullyQualifiedName+" is not an exception parser.");
	}

	return (ExceptionParser)instance;
    }
}
