package com.ixnolin.serialport;

/**
 * Thrown when the configuration file or one of its values can not be read.
 */
public class ConfigurationException extends Exception {

	/**
	 * Fixed at 1 because the class adds no fields of its own.
	 */
	private static final long serialVersionUID = 1L;

	public ConfigurationException() {
		super();
	}

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(Throwable cause) {
		super(cause);
	}
}
