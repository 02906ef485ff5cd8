/*
 * Exercises the helper's port jobs against the device script: opening and closing a port, writing
 * text in a charset, reading text until a hang-up or silence, and a framed send and receive whose
 * port comes from config.properties or is overridden.
 */
package com.ixnolin.serialport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnolin.serialport.Protocol.TosanPOSMessage;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;

/**
 * The port jobs on the device stand-in, stubs/serial-device.sh.
 */
public class SerialPortHelperPortTest {

	@Test(timeout = 60000)
	public void openClosePortIsTrueForTheDeviceAndFalseForAnUnknownPort() throws Exception {
		SerialDevice device = new SerialDevice(false);
		try {
			assertTrue(SerialPortHelper.OpenClosePort("COM7"));
			assertFalse(SerialPortHelper.OpenClosePort("NO_SUCH_PORT"));
		} finally {
			device.stop();
		}
	}

	@Test(timeout = 60000)
	public void writeStringToCOMPortSendsTheTextInTheCharset() throws Exception {
		SerialDevice device = new SerialDevice(true);
		try {
			DataInputStream deviceEnd = new DataInputStream(new FileInputStream(SerialDevice.DEVICE_END));
			// In ISO-8859-1 the â is one byte, so five bytes arrive; in UTF-8 it would be six.
			assertTrue(SerialPortHelper.writeStringToCOMPort("COM7", "sal\u00e2m", "ISO-8859-1"));
			byte[] received = new byte[5];
			deviceEnd.readFully(received);
			assertArrayEquals("sal\u00e2m".getBytes("ISO-8859-1"), received);
			deviceEnd.close();
			assertFalse(SerialPortHelper.writeStringToCOMPort("NO_SUCH_PORT", "x", "UTF-8"));
			// A failed write still closes the port.
			assertFalse(SerialPortHelper.writeStringToCOMPort("COM7", "x", "NO_SUCH_CHARSET"));
			// This open shows that the failed write released COM7.
			assertTrue(SerialPortHelper.OpenClosePort("COM7"));
		} finally {
			device.stop();
		}
	}

	/**
	 * Ninety seconds leaves room for the 30 s of silence that ends the second read.
	 */
	@Test(timeout = 90000)
	public void readStringFromCOMPortReadsUntilTheDeviceHangsUpOrFallsSilent() throws Exception {
		SerialDevice device = new SerialDevice(true);
		OutputStream deviceEnd = new FileOutputStream(SerialDevice.DEVICE_END);
		talk(deviceEnd, "POS says\nhello", device);
		// The device writes a second after the thread starts and hangs up a second later, which
		// ends the read; the text comes back after a Recieve: line.
		assertEquals("Recieve:\nPOS says\nhello", SerialPortHelper.readStringFromCOMPort("COM7"));
		deviceEnd.close();

		// A device that stays on the line ends the text by 30 s of silence.
		device = new SerialDevice(true);
		try {
			deviceEnd = new FileOutputStream(SerialDevice.DEVICE_END);
			talk(deviceEnd, "ready", null);
			assertEquals("Recieve:\nready", SerialPortHelper.readStringFromCOMPort("COM7"));
			deviceEnd.close();
		} finally {
			device.stop();
		}
	}

	/** The device talks once the port is open, then hangs up if it is given the device to stop. */
	private static void talk(final OutputStream deviceEnd, final String text, final SerialDevice hangUp) {
		// Runs on its own thread so that the read call in the test can open the port meanwhile;
		// the one-second sleep gives it time to do so, and any exception is dropped.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1000);
					deviceEnd.write(text.getBytes("UTF-8"));
					if (hangUp != null) {
						Thread.sleep(1000);
						hangUp.stop();
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

	@Test(timeout = 60000)
	public void sendAndReceiveGetsTheFramedReply() throws Throwable {
		AppProperties.fileName = "config.properties";
		SerialDevice device = new SerialDevice(false);
		try {
			TosanPOSMessage request = new TosanPOSMessage();
			request.setData("PAY 1000".getBytes("UTF-8"));
			TosanPOSMessage reply = new TosanPOSMessage();
			// The loopback device echoes the request frame, so it parses as a reply that carries
			// the same data.
			assertEquals(Status.SUCCESS, SerialPortHelper.SendAndReceive(request, reply).getStatus());
			assertArrayEquals(request.getData(), reply.getData());

			PortConfig portConfig = SerialPortHelper.getPortConfig();
			// The three-argument overload takes this edited config in place of the settings file.
			portConfig.setPort("NO_SUCH_PORT");
			assertEquals(Status.NO_SUCH_PORT, SerialPortHelper.SendAndReceive(request, reply, portConfig).getStatus());
		} finally {
			device.stop();
		}
	}
}
