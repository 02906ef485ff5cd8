package com.ixnolin.serialport;

import java.io.File;

/**
 * Runs stubs/serial-device.sh for a test: a loopback device on COM7, or with a path, a null-modem
 * whose device end is that file.
 */
class SerialDevice {

	static final File DEVICE_END = new File("target/device");

	private final Process process;

	SerialDevice(boolean nullModem) throws Exception {
		ProcessBuilder builder = nullModem
				? new ProcessBuilder("bash", "stubs/serial-device.sh", DEVICE_END.getPath())
				: new ProcessBuilder("bash", "stubs/serial-device.sh");
		process = builder.inheritIO().start();
		File port = new File("COM7");
		// This waits at most 100 × 50 ms = 5 s for COM7, and in null-modem mode for the device end
		// as well. If they never appear, it goes on anyway and the test fails later.
		for (int i = 0; i < 100 && !(port.exists() && (!nullModem || DEVICE_END.exists())); i++)
			Thread.sleep(50);
	}

	void stop() throws InterruptedException {
		process.destroy();
		// Waiting lets the next SerialDevice start only after this one is gone.
		process.waitFor();
	}
}
