package com.tormevel.exceptiontranslator.common;

/**
 * One named token: the part at the given zero-based index of the split error message, stored under
 * the key.
 */
public class ExceptionTranslatorToken extends BaseObject{

	private static final long serialVersionUID = 1L;

	private int index;

	private String key;

	/**
	 * @return Returns the index of the token in the split error message.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param index The index to set.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @return Returns the key the token value is stored under.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key The key to set.
	 */
	public void setKey(String key) {
		this.key = key;
	}
}
