package com.ixnolin.serialport.Protocol;

/**
 * specifies methods and constants which must be implemented by Tosan POS message protocol.
 */
public abstract interface POSMessage {
    /**
     * @return true if message is valid else false
     */
    abstract boolean isMessageValid();

    /**
     * @param inputMessage data received from POS that is processed for parsing.
     *                     this method split the data section of message, and store it.
     *                     if message was valid, extract data section and store it in internal buffer.
     */
    abstract void parse(byte[] inputMessage);

    /**
     * @return a copy of data section that extracted by parse() before
     */
    abstract byte[] getData();

    /**
     * @return the length of data section of received message
     */
    abstract int getDataLength();

    /**
     * used before calling createOutputMessage().
     *
     * @param data of message that want to send to POS.
     */
    abstract void setData(byte[] data);

    /**
     * @return the copy of message have received from POS
     */
    abstract byte[] getMessageDump();

    /**
     * @return the length of message that received from POS
     */
    abstract int getMessageDumpLength();

    /**
     * make the protocol message that want to send to POS
     */
    abstract void createOutputMessage();
}
