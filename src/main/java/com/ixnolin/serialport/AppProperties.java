/*
 * Loads one properties file into a lazily created shared instance and returns its entries as
 * strings by key. The path comes from the static fileName and is read only when the first
 * getInstance call builds the instance, so it has to be set before that call.
 */
package com.ixnolin.serialport;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Properties;

/**
 * Program properties.
 * 
 */
public class AppProperties {

	private Properties properties = new Properties();
	private static AppProperties instance;

	// default filename
	public static String fileName = "/config.properties"; 

	public static AppProperties getInstance()
			throws ConfigurationException {
		// A failed load throws before instance is assigned, so it stays null and the next call
		// tries the load again.
		if (instance == null) {
			instance = new AppProperties();
		}
		return instance;
	}

	private AppProperties() throws ConfigurationException {
		String path = null;
		InputStream is = null;
		try {
			path = URLDecoder.decode(fileName, "utf-8");
			is = new FileInputStream(path);
			properties.load(is);
			is.close();
		} catch (Throwable t) {
			throw new ConfigurationException(t);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
	}

	/**
	 * A missing key throws a ConfigurationException with no message, and a present value is turned
	 * into a string by concatenation.
	 */
	public String getValue(String key) throws ConfigurationException {
		if (properties != null && properties.get(key) != null)
			return properties.get(key) + "";
		else
			throw new ConfigurationException();
	}
}
