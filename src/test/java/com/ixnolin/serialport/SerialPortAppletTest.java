/*
 * Drives SerialPortApplet's start and paint with and without a null-modem device on COM7, and
 * checks the last port status, the bytes the device receives, and that a repaint writes nothing
 * more.
 */
package com.ixnolin.serialport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.FileInputStream;

import org.junit.Test;

/**
 * Needs a display: the README's test command runs under xvfb-run.
 */
public class SerialPortAppletTest {

	@Test(timeout = 60000)
	public void startProbesCOM7AndSaysByeOnSuccessAndPaintLeavesThePortAlone() throws Exception {
		SerialPortApplet applet = new SerialPortApplet();
		BufferedImage image = new BufferedImage(150, 100, BufferedImage.TYPE_INT_RGB);

		applet.start();
		applet.paint(image.createGraphics());
		// No device is running yet, so the probe of COM7 fails.
		assertFalse(applet.getLastPortStatus());

		SerialDevice device = new SerialDevice(true);
		try {
			// The device end is opened before start, so the bytes the applet writes are there to
			// read.
			DataInputStream deviceEnd = new DataInputStream(new FileInputStream(SerialDevice.DEVICE_END));
			applet.start();
			applet.paint(image.createGraphics());
			assertTrue(applet.getLastPortStatus());
			byte[] received = new byte[6];
			deviceEnd.readFully(received);
			assertEquals("BYEBYE", new String(received, "UTF-8"));
			// A repaint sends nothing more.
			applet.paint(image.createGraphics());
			Thread.sleep(500);
			assertEquals(0, deviceEnd.available());
			deviceEnd.close();
		} finally {
			device.stop();
		}
	}
}
