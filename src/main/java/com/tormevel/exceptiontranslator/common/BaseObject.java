/*
 * Base type for the translator's configuration beans, making them serializable and cloneable via
 * Object's shallow field copy.
 */
package com.tormevel.exceptiontranslator.common;

import java.io.Serializable;

public class BaseObject implements Serializable, Cloneable{
    private static final long serialVersionUID = 4380945659263385816L;

    /**
     * Clone method for BaseObject.
     */
    public Object clone () throws CloneNotSupportedException {
	return super.clone();
    }
}
