package com.ixnolin.serialport;

import java.applet.Applet;
import java.awt.Graphics;

public class SerialPortApplet extends Applet {

	private static final long serialVersionUID = -4507896053273924357L;

	boolean lastPortStatus = false;

	@Override
	public void paint(Graphics g) {
		g.drawRect(0, 0, 150, 100);
		g.drawString("Checking port...", 0, 20);
		String s = lastPortStatus ? "SUCCESS" : "FAILED";
		g.drawString(s, 0, 45);
		

	}

	/**
	 * The port is checked, and on success written to, once each time the applet starts, not on
	 * the UI thread at every repaint; paint only draws the result.
	 */
	@Override
	public void start() {
		// The port name is fixed here rather than read from PortConfig.
		String portName = "COM7";
		lastPortStatus = checkPort(portName);
		// Writing happens only after the open/close probe succeeded.
		if (lastPortStatus)
			writeStringToCOMPort(portName, "BYEBYE", "UTF-8");
		repaint();
	}

	public boolean writeStringToCOMPort(String port, String message, String charset) {
		return SerialPortHelper.writeStringToCOMPort(port, message, charset);

	}

	public boolean checkPort(String portName) {
		return SerialPortHelper.OpenClosePort(portName);
	}
	
	public boolean getLastPortStatus(){
		return lastPortStatus;
	}
}
