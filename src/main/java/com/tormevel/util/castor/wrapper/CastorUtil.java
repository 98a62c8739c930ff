package com.tormevel.util.castor.wrapper;

import com.tormevel.util.castor.exceptions.CastorMapException;

import java.io.FileReader;
import java.io.IOException;
import java.net.URL;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * This class reads XML files into objects with a Castor mapping.
 */
public class CastorUtil {

	/**
	 * Loaded once by the constructor and shared by every unmarshal call.
	 */
	private Mapping mapping;

	/**
	 * Loads the Castor mapping.
	 * @param mappingURL the location of the Castor mapping file
	 * @throws CastorMapException if the mapping can not be read
	 */
	public CastorUtil(URL mappingURL) throws CastorMapException {
		// This class's loader resolves the classes the mapping names.
		mapping = new Mapping(getClass().getClassLoader());
		try {
			mapping.loadMapping(mappingURL);
		} catch (IOException e) {
			throw new CastorMapException("The Castor mapping " + mappingURL + " could not be read.", e);
		} catch (MappingException e) {
			throw new CastorMapException("The Castor mapping " + mappingURL + " is not valid.", e);
		}
	}

	/**
	 * Unmarshals an XML file with the mapping.
	 * @param fileName the path of the XML file
	 * @return the object the root element of the file is mapped to
	 * @throws CastorMapException if the file can not be read or does not match the mapping
	 */
	public Object unmarshal(String fileName) throws CastorMapException {
		FileReader reader = null;
		try {
			reader = new FileReader(fileName);
			// A new Unmarshaller is made per call, and the caller casts the result to the class
			// mapped to the root element.
			return new Unmarshaller(mapping).unmarshal(reader);
		} catch (IOException e) {
			throw new CastorMapException("The file " + fileName + " could not be read.", e);
		} catch (MappingException e) {
			throw new CastorMapException("The Castor mapping is not valid.", e);
		} catch (MarshalException e) {
			throw new CastorMapException("The file " + fileName + " could not be unmarshalled.", e);
		} catch (ValidationException e) {
			throw new CastorMapException("The file " + fileName + " is not valid.", e);
		} finally {
			// The reader stays null when opening the file failed, so there is nothing to close.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing is lost once the file is read
				}
			}
		}
	}
}
