package com.tormevel;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class consists of general utility methods for commonly used tasks.
 */
public class GeneralUtil {

	private static final Log log = LogFactory.getLog(GeneralUtil.class);
	/**
	 * This static method searches a collection of beans and searches a property of each bean.
	 * If it is found to match the value a reference of the bean is returned.
	 * @param oCollection the collection of beans of same type
	 * @param sKey the property name
	 * @param value the value to search for
	 * @return the object (bean) from collection iteself if the search is successful
	 * if no match is found null is returned.
	 */
	public static Object arrayLookup(List oCollection, String sKey, Comparable value) {
			
		// BeanUtils.getProperty returns the property as a String, so only a String value can ever
		// match, and callers pass numbers as text: error code 1 is passed as "1". With a non-null
		// value the first match wins. With a null value the last bean whose property is null wins.
		Object result = null;
		// A null list or property name returns null without searching.
		if(oCollection == null || sKey == null) return result;
		
		// Any exception from one bean ends the whole search. For a non-null value the result is
		// still null at that point; for a null value it keeps the last null match found before the
		// failure.
		try {
			Comparable c = null;
			for (Object object : oCollection) {
				if(object == null) continue;
				
				c = (Comparable)BeanUtils.getProperty(object, sKey);
				if (c == null && value == null) {
					result = object;
					continue;//well there may be more than one null entry
				}
				if (c != null && value != null && c.getClass().equals(value.getClass()) && c.compareTo(value) == 0) {
					result = object;
					break;
				}
			}
		} catch (IllegalAccessException e) {
			//if that stands there is not property found to be used
			//in that case just ignore the error
			//but we should not clow down the process
		log.info("Following exception is intentionally suppressed:", e);
		} catch (InvocationTargetException e) {
			//if that stands there is not property found to be used
			//in that case just ignore the error
			//but we should not clow down the process
		log.info("Following exception is intentionally suppressed:", e);
		} catch (NoSuchMethodException e) {
			//if that stands there is not property found to be used
			//in that case just ignore the error
			//but we should not clow down the process
		log.info("Following exception is intentionally suppressed:", e);
		} catch(NullPointerException e){
			//if that stands there is not property found to be used
			//in that case just ignore the error
			//but we should not clow down the process
		log.info("Following exception is intentionally suppressed:", e);
		}

		return result;
	}

	/**
	 * This static method searches a collection of beans and compares the given properties of each bean
	 * with the same properties of the criteria object.
	 * If all of them match a reference of the bean is returned.
	 * @param oCollection the collection of beans of same type
	 * @param oCriteria the object holding the values to search for
	 * @param aFields the fields to match
	 * @return the object (bean) from collection iteself if the search is successful
	 * if no match is found null is returned.
	 */
	public static Object arrayLookup(List oCollection, Object oCriteria, String[] aFields) {
		
		Object result = null;
		// A null aFields skips every bean and returns null, while an empty array matches the first
		// non-null bean. Properties that are null on both sides count as equal, and the first
		// fully matching bean is returned.
		if(oCollection == null || oCriteria == null)return result;
		
		try {
			Comparable c1 = null;
			Comparable c2 = null;
			boolean matches = false;
			
			for (Object object : oCollection) {
				if(object == null || aFields == null) continue;
				matches = true;
				for(int i = 0; i < aFields.length; i++){
					if(aFields[i] == null){
						matches = false;
						break;
					}
					
					// An exception reading either bean stops the search and the method returns
					// null.
					c1 = (Comparable)BeanUtils.getProperty(object, aFields[i]);
					c2 = (Comparable)BeanUtils.getProperty(oCriteria, aFields[i]);

					if((c1 == null && c2 != null) || (c1 != null && c2 == null)){
						matches = false;
						break;
					}else if(c1 != null && c2 != null){
						//both are not null, now that we know that lets see if they are from same class
						if(!c1.getClass().equals(c2.getClass())){
							matches = false;
							break;
						}
						int compare =  c1.compareTo(c2);
						if(compare != 0){
							matches = false;
							break;
						}
					}
				}
				if(matches){
					result = object;
					break;
				}
			}
		} catch (IllegalAccessException e) {
			//if that stands there is not property found to be used
			//in that case just ignore the error
			//but we should not clow down the process
		log.info("Following exception is intentionally suppressed:", e);
		} catch (InvocationTargetException e) {
			//if that stands there is not property found to be used
			//in that case just ignore the error
			//but we should not clow down the process
		log.info("Following exception is intentionally suppressed:", e);
		} catch (NoSuchMethodException e) {
			//if that stands there is not property found to be used
			//in that case just ignore the error
			//but we should not clow down the process
		log.info("Following exception is intentionally suppressed:", e);
		} catch(NullPointerException e){
			//if that stands there is not property found to be used
			//in that case just ignore the error
			//but we should not clow down the process
		log.info("Following exception is intentionally suppressed:", e);
		}

		return result;
	}
}
