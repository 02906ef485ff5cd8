package com.ixnolin.serialport;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * AppProperties keeps its first instance for the JVM, so a settings file with a bad value has a
 * test class of its own.
 */
public class PortConfigBadValueTest {

	@Test
	public void aNonNumericValueIsAConfigurationException() throws Exception {
		File file = new File("target/bad-config.properties");
		FileWriter writer = new FileWriter(file);
		// Only timeout is not a number. The other keys hold valid values, so the exception can
		// come only from timeout.
		writer.write("comport=COM7\ntimeout=soon\nparity=none\nbaudrate=9600\ndatabits=8\nstopbits=1\n");
		writer.close();
		// This is set before the first getPortConfig in this JVM, since AppProperties keeps its
		// first instance.
		AppProperties.fileName = file.getPath();
		try {
			SerialPortHelper.getPortConfig();
			fail("no ConfigurationException");
		} catch (ConfigurationException expected) {
		}
	}
}
