package com.ixnolin.serialport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * AppProperties keeps its first instance for the JVM, so the missing file comes first; surefire
 * gives each test class its own JVM.
 */
public class PortConfigTest {

	@Test
	public void portConfigComesFromTheSettingsFileAndAMissingFileIsAnError() throws ConfigurationException {
		// The missing file must come first. A failed load keeps no instance, so the name set below
		// is still read.
		AppProperties.fileName = "no-such-config.properties";
		try {
			SerialPortHelper.getPortConfig();
			fail("no ConfigurationException");
		} catch (ConfigurationException expected) {
		}

		// These values must match config.properties in the working directory.
		AppProperties.fileName = "config.properties";
		PortConfig portConfig = SerialPortHelper.getPortConfig();
		assertEquals("COM7", portConfig.getPort());
		assertEquals(3000, portConfig.getTimeout());
		assertEquals(9600, portConfig.getBaudRate());
		assertEquals(8, portConfig.getDataBits());
		assertEquals(1, portConfig.getStopBits());
		assertEquals(0, portConfig.getParity());
	}
}
