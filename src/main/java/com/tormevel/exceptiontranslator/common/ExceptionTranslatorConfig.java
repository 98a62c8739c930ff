package com.tormevel.exceptiontranslator.common;

import java.util.List;

public class ExceptionTranslatorConfig extends BaseObject{
    
	private static final long serialVersionUID = 1L;

	public static final String LOOKUP_ERROR_CODE = "error-code";
	
	public static final String LOOKUP_ERROR_STATE = "error-state";
	
	/**
	 * getExceptionId treats a null lookup type as error-code. Any value other than these three
	 * finds no detail and raises TranslatorException.
	 */
	public static final String LOOKUP_BOTH = "both";

	private String databaseName;
    
    private String lookupType;
    
    /**
     * Token keys are joined in this order with "." and upper-cased to form the mapping key. Keys
     * that have no value are skipped.
     */
    private List<String> errorKeyList;
    
    /**
     * Searched in list order according to the lookup type.
     */
    private List<ExceptionTranslatorDetail> sqlExceptions;

	/**
	 * @return Returns the databaseName.
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * @param databaseName The databaseName to set.
	 */
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * @return Returns the errorKeyList.
	 */
	public List<String> getErrorKeyList() {
		return errorKeyList;
	}

	/**
	 * @param errorKeyList The errorKeyList to set.
	 */
	public void setErrorKeyList(List<String> errorKeyList) {
		this.errorKeyList = errorKeyList;
	}

	/**
	 * @return Returns the sqlExceptions.
	 */
	public List<ExceptionTranslatorDetail> getSqlExceptions() {
		return sqlExceptions;
	}

	/**
	 * @param sqlExceptions The sqlExceptions to set.
	 */
	public void setSqlExceptions(List<ExceptionTranslatorDetail> sqlExceptions) {
		this.sqlExceptions = sqlExceptions;
	}
	/**
	 * @return Returns the lookupType.
	 */
	public String getLookupType() {
		return lookupType;
	}

	/**
	 * @param lookupType The lookupType to set.
	 */
	public void setLookupType(String lookupType) {
		this.lookupType = lookupType;
	}
}
