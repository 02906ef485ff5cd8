/*
 * Turns the serial settings held in AppProperties into the values the RXTX SerialPort API expects:
 * port name, timeout in milliseconds, baud rate, data bits, stop bits and parity. The constructor
 * parses every key at once and wraps any failure in a ConfigurationException, so a built object
 * starts with a non-empty port name. The setters let a caller override parsed values before the
 * object reaches SerialPortHelper.SendAndReceive, which reads them through the getters.
 */
package com.ixnolin.serialport;

import gnu.io.SerialPort;

public class PortConfig {
	String port; // comport
	int timeout; // miliSecond
	int baudRate; // baudrate
	int dataBits; // databits
	int stopBits; // stopbits
	int parity; // parity

	private static final String KEY_PORT = "comport";
	private static final String KEY_TIMEOUT = "timeout";
	private static final String KEY_BAUDRATE = "baudrate";
	private static final String KEY_DATABITS = "databits";
	private static final String KEY_PARITY = "parity";
	private static final String KEY_STOPBITS = "stopbits";

	private static final String STOPBITS_1 = "1";
	private static final String STOPBITS_1_5 = "1.5";
	private static final String STOPBITS_2 = "2";
	
	private static final String PARITY_NONE = "none";
	private static final String PARITY_EVEN = "even";
	private static final String PARITY_ODD = "odd";
	private static final String PARITY_MARK = "mark";
	private static final String PARITY_SPACE = "space";

	public PortConfig(AppProperties prop) throws ConfigurationException {
		try {
			parse(prop);
		} catch (Throwable t) {
			throw new ConfigurationException(t);
		}
	}

	/**
	 * A missing or invalid value stops parse, and the error reaches the constructor's catch.
	 */
	private void parse(AppProperties prop) throws ConfigurationException{
		try {
			port = prop.getValue(KEY_PORT);
			// getValue throws instead of returning null for a missing key, so this check catches a
			// key that is present with nothing after it, such as "comport=".
			if (port == null || port.equals(""))
				throw new ConfigurationException("'comport' not found.");
			// Keys are read in this order, and the first missing or non-numeric one stops the
			// rest.
			timeout = Integer.parseInt(prop.getValue(KEY_TIMEOUT));
			parity = parseParity(prop.getValue(KEY_PARITY));
			// Integer.parseInt rejects text such as "9600 " with a trailing space, because
			// Properties.load keeps trailing blanks, and the constructor wraps that
			// NumberFormatException as the cause of a ConfigurationException.
			baudRate = Integer.parseInt(prop.getValue(KEY_BAUDRATE));
			dataBits = Integer.parseInt(prop.getValue(KEY_DATABITS));
			stopBits = parseStopBits(prop.getValue(KEY_STOPBITS));
		} catch (Throwable t) {
			throw t;
		}
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public int getTimeout() { // miliSecond
		return timeout;
	}

	public void setTimeout(int timeout) { // miliSecond
		this.timeout = timeout;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public int getDataBits() {
		return dataBits;
	}

	public void setDataBits(int dataBits) {
		this.dataBits = dataBits;
	}

	// Result values follow SerialPort.STOPBITS_1, STOPBITS_1_5 and STOPBITS_2
	
	private int parseStopBits(String value){
		int retVal = 0;
		// Matching is exact and case-sensitive: "1.5" gives STOPBITS_1_5, while "1.50" or " 2"
		// matches nothing and leaves 0, which parse stores without raising an error.
		if (value.equals(STOPBITS_1)){
			retVal = SerialPort.STOPBITS_1;
		} else if (value.equals(STOPBITS_1_5)){
			retVal = SerialPort.STOPBITS_1_5;
		} else if (value.equals(STOPBITS_2)){
			retVal = SerialPort.STOPBITS_2;
		}
		
		return retVal;
	}
	
	
	public int getStopBits() {
		return stopBits;
	}

	public void setStopBits(int stopBits) {
		this.stopBits = stopBits;
	}
	
	// Result values follow SerialPort.PARITY_NONE (0), PARITY_ODD (1),
	// PARITY_EVEN (2), PARITY_MARK (3) and PARITY_SPACE (4)
	
	int parseParity(String value){
		// none,odd,even,mark,space
		int retVal = SerialPort.PARITY_NONE;
		
		// Each test is independent and ignores case, so "ODD" ends as SerialPort.PARITY_ODD, while
		// text matching none of the five names, such as "o", keeps the PARITY_NONE default instead
		// of failing.
		if (value.equalsIgnoreCase(PARITY_NONE))
			retVal = SerialPort.PARITY_NONE;
		if (value.equalsIgnoreCase(PARITY_EVEN))
			retVal = SerialPort.PARITY_EVEN;
		if (value.equalsIgnoreCase(PARITY_ODD))
			retVal = SerialPort.PARITY_ODD;
		if (value.equalsIgnoreCase(PARITY_MARK))
			retVal = SerialPort.PARITY_MARK;
		if (value.equalsIgnoreCase(PARITY_SPACE))
			retVal = SerialPort.PARITY_SPACE;
		
		return retVal;
	}

	public int getParity() {
		return parity;
	}

	public void setParity(int parity) {
		this.parity = parity;
	}
	
}
