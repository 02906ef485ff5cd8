/*
 * Feeds ReadWithTimeout and ReadWithTimeout_OLD from scripted streams and checks that both join a
 * frame split over reads, time out on silence and flag bytes that never make a frame, and that
 * they part on a read error: the old one reports it, the new one throws.
 */
package com.ixnolin.serialport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixnolin.serialport.Protocol.TosanPOSMessage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class ReadWithTimeoutTest {

	/** Hands out one part at a time, as a port does when a reply comes in pieces. */
	private static InputStream arriving(final byte[]... parts) {
		return new InputStream() {
			int next = 0;
			InputStream current = new ByteArrayInputStream(new byte[0]);

			// Moves to the next part only when the current one is drained and available is asked,
			// so each poll sees at most one part.
			public int available() throws IOException {
				if (current.available() == 0 && next < parts.length)
					current = new ByteArrayInputStream(parts[next++]);
				return current.available();
			}

			public int read() throws IOException {
				return current.read();
			}
		};
	}

	private static Status[] readBoth(byte[]... parts) throws IOException {
		// Each method gets a fresh stream of its own, since the first read uses a stream up.
		return new Status[] {
				SerialPortHelper.ReadWithTimeout(arriving(parts), new TosanPOSMessage(), 300).getStatus(),
				SerialPortHelper.ReadWithTimeout_OLD(arriving(parts), new TosanPOSMessage(), 300).getStatus() };
	}

	@Test
	public void aFrameInTwoReadsIsReadWhole() throws IOException {
		byte[] first = { 0x02, 0x03, 0x00, 0x00 };
		// The first part ends inside the header; the second brings the header's last two bytes and
		// the three payload bytes it declares.
		byte[] second = { 0x00, 0x01, 'O', 'K', '!' };
		TosanPOSMessage reply = new TosanPOSMessage();
		assertEquals(Status.SUCCESS, SerialPortHelper.ReadWithTimeout(arriving(first, second), reply, 300).getStatus());
		assertArrayEquals("OK!".getBytes(), reply.getData());
		reply = new TosanPOSMessage();
		assertEquals(Status.SUCCESS, SerialPortHelper.ReadWithTimeout_OLD(arriving(first, second), reply, 300).getStatus());
		assertArrayEquals("OK!".getBytes(), reply.getData());
	}

	@Test
	public void nothingTimesOutAndBytesThatNeverParseAreInvalid() throws IOException {
		assertArrayEquals(new Status[] { Status.RECEIVE_TIMEOUT, Status.RECEIVE_TIMEOUT }, readBoth());
		// A header that declares five payload bytes with none behind it ends as invalid, not as a
		// timeout, because bytes did arrive.
		assertArrayEquals(new Status[] { Status.RECEIVED_DATA_INVALID, Status.RECEIVED_DATA_INVALID },
				readBoth(new byte[] { 0x02, 0x05 }, new byte[] { 0x00, 0x00, 0x00, 0x01 }));
	}

	@Test
	public void aReadErrorIsThrownOrReported() {
		InputStream broken = new InputStream() {
			public int available() throws IOException {
				throw new IOException("port gone");
			}

			public int read() throws IOException {
				throw new IOException("port gone");
			}
		};
		assertEquals(Status.DATA_TRANSFER_ERROR,
				SerialPortHelper.ReadWithTimeout_OLD(broken, new TosanPOSMessage(), 300).getStatus());
		try {
			SerialPortHelper.ReadWithTimeout(broken, new TosanPOSMessage(), 300);
			fail("no IOException");
		} catch (IOException expected) {
		}
	}
}
