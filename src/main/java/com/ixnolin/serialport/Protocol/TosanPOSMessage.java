/*
 * Builds and parses POS frames of the form: byte 0 length flag 0x02, bytes 1–4 a little-endian int
 * giving the data length, byte 5 data flag 0x01, then the data. parse checks an incoming frame and
 * stores its data section; setData followed by createOutputMessage builds an outgoing frame. Both
 * paths share the data and messageDump fields, and the getters hand out copies of them.
 */
package com.ixnolin.serialport.Protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Implements POSMessage and introduce another protocol of pos
 * <br><br>
 * A Special Protocol for communication Serial and POS
 */
public class TosanPOSMessage implements POSMessage {

    private byte[] data;
    private byte[] messageDump;
    private boolean isMessageValid = false;

    private static final int DATA_FLAG = 0x01;
    private static final int LENGTH_FLAG = 0x02;

    private static final int DATA_FLAG_SIZE = 1;
    private static final int LENGTH_FLAG_SIZE = 1;
    private static final int LENGTH_SECTION_SIZE = 4;
    /**
     * Header size with an empty data section: 1 + 4 + 1 = 6 bytes.
     */
    private static final int MIN_SIZE = LENGTH_FLAG_SIZE + LENGTH_SECTION_SIZE + DATA_FLAG_SIZE;

    private static final int LENGTH_FLAG_START_POSITION = 0;
    private static final int DATA_FLAG_START_POSITION = LENGTH_FLAG_START_POSITION + LENGTH_FLAG_SIZE + LENGTH_SECTION_SIZE;
    private static final int LENGTH_SECTION_START_POSITION = LENGTH_FLAG_START_POSITION + LENGTH_FLAG_SIZE;
    /**
     * Offset 6, just after the data flag.
     */
    private static final int DATA_SECTION_START_POSITION = LENGTH_FLAG_START_POSITION + LENGTH_FLAG_SIZE + LENGTH_SECTION_SIZE + DATA_FLAG_SIZE;

    @Override
    public boolean isMessageValid() {
        return isMessageValid;
    }

    @Override
    public void parse(byte[] inputMessage) {
        byte dataFlag;
        byte lengthFlag;

        isMessageValid = false;
        messageDump = null;

        if (inputMessage == null)
            return;

        // The raw bytes are kept even when the frame is too short or malformed, so getMessageDump
        // still shows what arrived.
        messageDump = Arrays.copyOf(inputMessage, inputMessage.length);

        if (inputMessage.length < MIN_SIZE)
            return;

        //Check length flag
        lengthFlag = inputMessage[LENGTH_FLAG_START_POSITION];
        if (lengthFlag == LENGTH_FLAG) {
            //Check length section
            byte[] lengthSection = Arrays.copyOfRange(inputMessage, LENGTH_SECTION_START_POSITION, LENGTH_SECTION_START_POSITION + LENGTH_SECTION_SIZE);
            ByteBuffer bb = ByteBuffer.wrap(lengthSection);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            // For example, the length bytes 05 00 00 00 give 5.
            int MessageLength = bb.getInt();

            //Check data flag
            dataFlag = inputMessage[DATA_FLAG_START_POSITION];
            if (dataFlag == DATA_FLAG) {
                //check data section
                if (MessageLength >= 0 && inputMessage.length - DATA_SECTION_START_POSITION >= MessageLength) {
                    byte[] dataSection = Arrays.copyOfRange(inputMessage, DATA_SECTION_START_POSITION, DATA_SECTION_START_POSITION + MessageLength);
                    data = Arrays.copyOf(dataSection, dataSection.length);
                    isMessageValid = true;
                }
            }
        }
    }

    @Override
    public byte[] getData() {
        if (data != null)
            return Arrays.copyOf(data, data.length);
        return null;
    }

    @Override
    public int getDataLength() {
        if (data != null)
            return data.length;
        return 0;
    }

    @Override
    public void setData(byte[] data) {
        this.data = Arrays.copyOf(data, data.length);
    }

    @Override
    public byte[] getMessageDump() {
        if (messageDump != null)
            return Arrays.copyOf(messageDump, messageDump.length);

        return null;
    }

    @Override
    public int getMessageDumpLength() {
        if (messageDump != null)
            return messageDump.length;

        return 0;
    }

    @Override
    public void createOutputMessage() {

        // Reads data, so setData or a valid parse must come first.
        int len = data.length;
        // For example, 3 data bytes give a 9-byte frame.
        messageDump = new byte[MIN_SIZE + len];

        ByteBuffer bb = ByteBuffer.allocate(LENGTH_SECTION_SIZE);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(len);

        messageDump[LENGTH_FLAG_START_POSITION] = LENGTH_FLAG;
        System.arraycopy(bb.array(), 0, messageDump, LENGTH_SECTION_START_POSITION, LENGTH_SECTION_SIZE);
        messageDump[DATA_FLAG_START_POSITION] = DATA_FLAG;
        System.arraycopy(data, 0, messageDump, DATA_SECTION_START_POSITION, len);
    }

}
