package com.ixnolin.serialport.Protocol;

/**
 * specifies methods and constants which must be implemented by Tosan POS message protocol.
 */
public interface POSMessage {
    /**
     * @return true if message is valid else false
     */
    boolean isMessageValid();

    /**
     * @param inputMessage data received from POS that is processed for parsing.
     *                     this method split the data section of message, and store it.
     *                     if message was valid, extract data section and store it in internal buffer.
     */
    void parse(byte[] inputMessage);

    /**
     * @return a copy of data section that extracted by parse() before
     */
    byte[] getData();

    /**
     * @return the length of data section of received message
     */
    int getDataLength();

    /**
     * used before calling createOutputMessage().
     *
     * @param data of message that want to send to POS.
     */
    void setData(byte[] data);

    /**
     * @return the copy of message have received from POS
     */
    byte[] getMessageDump();

    /**
     * @return the length of message that received from POS
     */
    int getMessageDumpLength();

    /**
     * make the protocol message that want to send to POS
     */
    void createOutputMessage();
}
