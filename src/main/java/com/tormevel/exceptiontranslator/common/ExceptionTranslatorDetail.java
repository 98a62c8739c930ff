package com.tormevel.exceptiontranslator.common;

import java.util.List;

public class ExceptionTranslatorDetail extends BaseObject{
    
	private static final long serialVersionUID = 1L;
	
	/**
	 * These must equal the bean property names below, because the lookup reads properties by name
	 * through BeanUtils.
	 */
	public static final String ATTR_ERROR_CODE = "errorCode";
	
	public static final String ATTR_SQL_STATE = "sqlState";
	
	/**
	 * Read through BeanUtils as text, so it is matched against String.valueOf of the SQLException
	 * code.
	 */
	private int errorCode;
    
    private String sqlState;
    
    private String description;
    
    /**
     * Fully qualified name of an ExceptionParser. Null means no tokens are parsed from the
     * message.
     */
    private String translatorClass;
    
    private boolean tokenize;
	
	/**
	 * A regular expression for RegexExceptionParser, or a set of single delimiter characters for
	 * TokenizerExceptionParser.
	 */
	private String tokenChars;
    
    private List<ExceptionTranslatorToken> tokenList; 

	/**
	 * @return Returns the errorCode.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode The errorCode to set.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @return Returns the sqlState.
	 */
	public String getSqlState() {
		return sqlState;
	}

	/**
	 * @param sqlState The sqlState to set.
	 */
	public void setSqlState(String sqlState) {
		this.sqlState = sqlState;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return Returns the tokenList.
	 */
	public List<ExceptionTranslatorToken> getTokenList() {
		return tokenList;
	}

	/**
	 * @param tokenList The tokenList to set.
	 */
	public void setTokenList(List<ExceptionTranslatorToken> tokenList) {
		this.tokenList = tokenList;
	}
	
	/**
	 * @return Returns the translatorClass.
	 */
	public String getTranslatorClass() {
		return translatorClass;
	}
	/**
	 * @param translatorClass The translatorClass to set.
	 */
	public void setTranslatorClass(String translatorClass) {
		this.translatorClass = translatorClass;
	}
	/**
	 * @return Returns the tokenize.
	 */
	public boolean isTokenize() {
		return tokenize;
	}
	/**
	 * @param tokenize The tokenize to set.
	 */
	public void setTokenize(boolean tokenize) {
		this.tokenize = tokenize;
	}
	/**
	 * @return Returns the tokenChars.
	 */
	public String getTokenChars() {
		return tokenChars;
	}
	/**
	 * @param tokenChars The tokenChars to set.
	 */
	public void setTokenChars(String tokenChars) {
		this.tokenChars = tokenChars;
	}
}
