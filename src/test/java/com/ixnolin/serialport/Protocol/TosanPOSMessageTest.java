/*
 * Builds a Tosan frame from a payload and parses it back, then checks that parse marks short,
 * misflagged or truncated input as invalid.
 */
package com.ixnolin.serialport.Protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TosanPOSMessageTest {

	@Test
	public void aFrameIsBuiltAndParsedBack() {
		byte[] payload = new byte[300];
		Arrays.fill(payload, (byte) 'A');
		POSMessage out = new TosanPOSMessage();
		out.setData(payload);
		out.createOutputMessage();
		byte[] frame = out.getMessageDump();

		// A 300-byte payload gives a 306-byte frame: six header bytes, where bytes 1 to 4 carry
		// 300 low byte first (0x2C, 0x01, 0, 0), then the payload.
		assertEquals(306, frame.length);
		assertArrayEquals(new byte[] { 0x02, 0x2C, 0x01, 0x00, 0x00, 0x01 }, Arrays.copyOf(frame, 6));
		assertArrayEquals(payload, Arrays.copyOfRange(frame, 6, 306));

		POSMessage in = new TosanPOSMessage();
		in.parse(frame);
		assertTrue(in.isMessageValid());
		assertArrayEquals(payload, in.getData());
		assertEquals(300, in.getDataLength());
		assertArrayEquals(frame, in.getMessageDump());
	}

	@Test
	public void shortMisflaggedOrTruncatedInputIsInvalid() {
		// Each row breaks one rule: only five bytes, a first byte other than 0x02, a sixth byte
		// other than 0x01, or a declared length of 2 with one byte behind it.
		byte[][] invalid = {
				{ 0x02, 0x00, 0x00, 0x00, 0x00 },
				{ 0x03, 0x01, 0x00, 0x00, 0x00, 0x01, 'A' },
				{ 0x02, 0x01, 0x00, 0x00, 0x00, 0x02, 'A' },
				{ 0x02, 0x02, 0x00, 0x00, 0x00, 0x01, 'A' },
		};
		for (byte[] input : invalid) {
			POSMessage message = new TosanPOSMessage();
			message.parse(input);
			assertFalse(Arrays.toString(input), message.isMessageValid());
		}
	}
}
