package org.teldatix.internal.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Static helpers that turn any read or parse failure into PropertyReadException.
 */
public class PropertyUtils {

	/**
	 * Reads a property from any given properties file.
	 * 
	 * @param propertyFile
	 *            the filename for the {@value Properties} file.
	 * @param key
	 *            the properties key.
	 * @return the value of the key.
	 * @throws PropertyReadException
	 *             if the file could not be read or the key does not exist.
	 */
	public static String getProperty(String propertyFile, String key) {
		Properties prop = new Properties();
		try {
			final InputStream stream;

			// A file system path takes precedence. Otherwise the name is resolved as a class path
			// resource relative to this class, so a leading "/" is needed for an absolute
			// resource.
			if (new File(propertyFile).exists())
				stream = new FileInputStream(propertyFile);
			else
				stream = PropertyUtils.class.getResourceAsStream(propertyFile);

			// getResourceAsStream gives null for a missing resource instead of throwing.
			if (stream == null)
				throw new PropertyReadException("File " + propertyFile + " does not exist.");

			try (stream) {
				prop.load(stream);
			}
		} catch (final IOException e) {
			throw new PropertyReadException(
							"File \"" + propertyFile + "\" could not be read for \"" + key + "\".");
		}
		// A key that is present with an empty value passes and is returned as "".
		if (prop.getProperty(key) == null)
			throw new PropertyReadException(
							"Value for key \"" + key + "\" was not found in file \"" + propertyFile
											+ "\".");
		return prop.getProperty(key);
	}

	/**
	 * Reads a {@value Integer} property from any given properties file.
	 * 
	 * @param propertyFile
	 *            the filename for the {@value Properties} file.
	 * @param key
	 *            the properties key.
	 * @return the value of the key.
	 * @throws PropertyReadException
	 *             if the file could not be read or the key does not exist or is
	 *             not a valid {@value Integer} property.
	 */
	public static int getIntPropertyFromConfig(String propertyFile, String key){
		try {
			// Properties keeps trailing spaces in a value, and parseInt does not trim, so "5 "
			// fails here.
			return Integer.parseInt(getProperty(propertyFile, key));
		} catch (NumberFormatException e) {
			throw new PropertyReadException(
							"Could not read property " + key + " from " + propertyFile + ".");
		}
	}

	/**
	 * Reads a {@value Double} property from any given properties file.
	 * 
	 * @param propertyFile
	 *            the filename for the {@value Properties} file.
	 * @param key
	 *            the properties key.
	 * @return the value of the key.
	 * @throws PropertyReadException
	 *             if the file could not be read or the key does not exist or is
	 *             not a valid {@value Double} property.
	 */
	public static double getDoublePropertyFromConfig(String propertyFile, String key){
		try {
			// parseDouble trims spaces and accepts forms such as "1e3".
			return Double.parseDouble(getProperty(propertyFile, key));
		} catch (NumberFormatException e) {
			throw new PropertyReadException(
							"Could not read property " + key + " from " + propertyFile + ".");
		}
	}

	
	/**
	 * Signals a reading error in a {@value Properties} file.
	 */
	public static class PropertyReadException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		/**
		 * Private, so only PropertyUtils creates it.
		 */
		private PropertyReadException(String message) {
			super(message);
		}
	}

}
