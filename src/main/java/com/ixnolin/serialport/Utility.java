package com.ixnolin.serialport;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class Utility {

	/**
	 * Returns the bytes that are available right now, or an empty array when there are none. It
	 * never waits for more, so the callers can poll under their own deadline.
	 */
	public static byte[] readFromStreamToByteArray(InputStream is) throws IOException {
		int available = is.available();
		if (available <= 0)
			return new byte[0];
		byte[] buffer = new byte[available];
		// The read may return fewer bytes than available reported, or -1 at end of stream. The
		// copy keeps only what arrived.
		int length = is.read(buffer, 0, available);
		return length > 0 ? Arrays.copyOf(buffer, length) : new byte[0];
	}
}
