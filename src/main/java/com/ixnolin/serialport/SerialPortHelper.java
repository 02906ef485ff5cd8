/*
 * Static helpers that reach serial ports through RXTX, and each call opens the named port and
 * closes it before returning, so no port handle outlives a call. The probe, string write and
 * string read report failure by printing the stack trace and returning false or a bare prefix.
 * SendAndReceive opens and configures the port from a PortConfig, writes a POSMessage's bytes,
 * then hands the input stream to ReadWithTimeout. That loop feeds the growing buffer to the
 * receiving POSMessage until it reports a valid message or the time runs out, and known exceptions
 * become Status values in a PortResult.
 */
package com.ixnolin.serialport;

import com.ixnolin.serialport.Protocol.POSMessage;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

public class SerialPortHelper {

	public static boolean OpenClosePort(String portName){
		boolean success = true;
		try{
			CommPortIdentifier portId	= CommPortIdentifier.getPortIdentifier(portName);

            // A missing port or an owner that keeps the port through the whole wait throws here,
            // and the catch turns either case into false.
            CommPort port = portId.open("Application Name", 30000); // Second paremeter is timeout value

			port.close();
        }catch(Throwable e){
        	success = false;
        	e.printStackTrace();
        }
		
		return success;
		
	}
	
	public static boolean writeStringToCOMPort(String portName, String message, String charset){
		boolean success = true;
		CommPort port = null;
		try{
			CommPortIdentifier portId	= CommPortIdentifier.getPortIdentifier(portName);

            port = portId.open("Application Name", 30000); // Second paremeter is timeout value

			OutputStream os = port.getOutputStream();
            boolean autoFlush = true;
            // An unknown charset name throws UnsupportedEncodingException here and the method
            // returns false, and closing the PrintStream also closes the port's output stream.
            PrintStream printStream = new PrintStream(os, autoFlush, charset);
            printStream.print(message);
            printStream.close();
        }catch(Throwable e){
        	success = false;
        	e.printStackTrace();
        } finally {
        	// If the open failed, port is still null, and the swallowed NullPointerException from
        	// close leaves the earlier failure to decide the result.
        	try {port.close(); } catch(Throwable tr){}
        }
		
		return success;
		
	}
	
	public static String readStringFromCOMPort(String portName){
		// Every return starts with this prefix, so when the open or the read fails only the prefix
		// comes back and the error is just printed.
		String result="Recieve:\n";
		CommPort port = null;
		try{
			CommPortIdentifier portId	= CommPortIdentifier.getPortIdentifier(portName);

            port = portId.open("Application Name", 30000); // Second paremeter is timeout value
            port.enableReceiveTimeout(30000);
			InputStream is = port.getInputStream();
			// The \A delimiter makes Scanner return everything until end of stream: until the device
			// hangs up or stays silent for the 30000 ms receive timeout.
			result+=convertStreamToString(is, "UTF-8");
            is.close();
        }catch(Throwable e){
			e.printStackTrace();
        } finally {
        	try {port.close(); } catch(Throwable tr){}
        }
		
		return result;
		
	}
	
	public static PortResult ReadWithTimeout_OLD(InputStream is, POSMessage receivingMessage, int timeoutInMilliSeconds){
		PortResult result = new PortResult();
		// OTHER_ERROR is only a starting value, because every exit from the loop below and the
		// early return set a specific status.
		result.setStatus(Status.OTHER_ERROR);

		byte[] readData = null;
		byte[] accumulatedData = null;
		// Accumulate all read bytes in a list
		List<Byte> lstAccumulatedData = new ArrayList<Byte>();

		// The timeout is measured from entry, not from the last received byte.
		long lStartTime = (new Date()).getTime();
		// The loop polls without sleeping and checks the clock only after each read returns. The
		// whole buffer from the first byte is parsed again after every chunk, so receivingMessage
		// always sees the message from its start.
		while (true) {
			try {
				readData = Utility.readFromStreamToByteArray(is);
			} catch (IOException e) {
				// Here a read error becomes a status, while ReadWithTimeout lets it propagate.
				result.setStatus(Status.DATA_TRANSFER_ERROR);
				return result;
			}
			if (readData != null && readData.length > 0) {
				// add bytes to list
				for (byte b : readData) {
					lstAccumulatedData.add(b);
				}
				// -- Parse
				//	convert lstAccumulatedData to byte[] type
				int size = lstAccumulatedData.size();
				accumulatedData = new byte[size];
				for (int i=0; i<size; i++){
					accumulatedData[i] = lstAccumulatedData.get(i).byteValue();
				}
				receivingMessage.parse(accumulatedData);
				if (receivingMessage.isMessageValid()) {
					result.setStatus(Status.SUCCESS);
					break;
				} else if (System.currentTimeMillis() - lStartTime < timeoutInMilliSeconds) {
					continue;
				} else {
					result.setStatus(Status.RECEIVED_DATA_INVALID);
					break;
				}
			} else if (System.currentTimeMillis() - lStartTime < timeoutInMilliSeconds) {
				continue;
			} else {
				// With a 1000 ms timeout, a partial frame that never completes ends as
				// RECEIVED_DATA_INVALID, and if no byte ever arrived the result is
				// RECEIVE_TIMEOUT.
				if (lstAccumulatedData != null && lstAccumulatedData.size()>0){
					result.setStatus(Status.RECEIVED_DATA_INVALID);
				} else {
					result.setStatus(Status.RECEIVE_TIMEOUT);
				}
				break;
			}
		}
		return result;

	}


	/**
	 * Runs the same loop as ReadWithTimeout_OLD but collects bytes in a ByteArrayOutputStream, and
	 * an IOException from the read reaches the caller, where SendAndReceive maps it to
	 * DATA_TRANSFER_ERROR.
	 */
	public static PortResult ReadWithTimeout(InputStream is, POSMessage receivingMessage, int timeoutInMilliSeconds) throws IOException{
		PortResult result = new PortResult();
		result.setStatus(Status.OTHER_ERROR);

		byte[] readData = null;
		byte[] accumulatedData = null;
		// Accumulate all read bytes in a byte stream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		long lStartTime = (new Date()).getTime();
		while (true) {
			readData = Utility.readFromStreamToByteArray(is);
			if (readData != null && readData.length > 0) {
				// add readData to baos
				baos.write(readData, 0, readData.length);
				accumulatedData = baos.toByteArray();
				// -- Parse
				receivingMessage.parse(accumulatedData);
				if (receivingMessage.isMessageValid()) {
					result.setStatus(Status.SUCCESS);
					break;
				} else if (System.currentTimeMillis() - lStartTime < timeoutInMilliSeconds) {
					continue;
				} else {
					result.setStatus(Status.RECEIVED_DATA_INVALID);
					break;
				}
			} else if (System.currentTimeMillis() - lStartTime < timeoutInMilliSeconds) {
				continue;
			} else {
				// accumulatedData stays null until the first non-empty read, so null here means
				// nothing arrived at all.
				if (accumulatedData != null && accumulatedData.length>0){
					result.setStatus(Status.RECEIVED_DATA_INVALID);
				} else {
					result.setStatus(Status.RECEIVE_TIMEOUT);
				}
				break;
			}
		}
		return result;

	}

	public static PortResult  SendAndReceive(POSMessage sendingMessage, POSMessage receivingMessage) throws ConfigurationException, Throwable {
		// Builds a new PortConfig from the cached properties on every call, so setter changes made
		// to an earlier PortConfig do not carry over.
		return SendAndReceive(sendingMessage, receivingMessage, getPortConfig());
	}

	public static PortResult  SendAndReceive(POSMessage sendingMessage, POSMessage receivingMessage, PortConfig portConfig) throws ConfigurationException, Throwable {
		PortResult result = new PortResult();
		result.setStatus(Status.SUCCESS);

		CommPort port = null;
		OutputStream os = null;
		InputStream is = null;
		
		try {
			CommPortIdentifier portId	= CommPortIdentifier.getPortIdentifier(portConfig.getPort());
            // The same timeout value is both the wait for a busy port and the receive limit later
            // passed to ReadWithTimeout.
            port = portId.open("PORT CLIENT", portConfig.getTimeout());
            ((SerialPort)port).setSerialPortParams(portConfig.getBaudRate(), portConfig.getDataBits(), portConfig.getStopBits(), portConfig.getParity());
            // The driver's receive timeout is switched off, and the time limit comes from
            // ReadWithTimeout's own clock instead.
            port.disableReceiveTimeout();
            
            // Sending phase
            os = port.getOutputStream();
			// createOutputMessage runs before getMessageDump on every send, and the dump is
			// written in one call.
			sendingMessage.createOutputMessage();
			byte[] byaMessage  = sendingMessage.getMessageDump();
			os.write(byaMessage);
            
			// -- Receiving phase
			is = port.getInputStream();
			PortResult readResult = ReadWithTimeout(is, receivingMessage, portConfig.getTimeout());
			// When sending and reading finish without an exception, the starting SUCCESS is
			// replaced by whatever status the read produced.
			result.setStatus(readResult.getStatus());
        }catch (NoSuchPortException noportex){
        	result.setStatus(Status.NO_SUCH_PORT);
        } catch (PortInUseException portinuseex){
        	result.setStatus(Status.PORT_IN_USE);
        } catch (IOException ioex){
        	result.setStatus(Status.DATA_TRANSFER_ERROR);
        } finally {
        	// Each close has its own guard, so a stream or port left null by an earlier failure
        	// does not stop the remaining closes.
        	try {os.close(); } catch(Throwable tr){}
        	try {is.close(); } catch(Throwable tr){}
        	try {port.close(); } catch(Throwable tr){}
	 	}
		
		
		
		return result;
		
	}

	static String convertStreamToString(InputStream is, String charset) {
		Scanner s = new Scanner(is, charset).useDelimiter("\\A");
		// An empty stream gives "", and otherwise the whole remaining input comes back as a single
		// token.
		return s.hasNext() ? s.next() : "";
	}
	
	static String readStringFromStream(InputStream is, String charset) {
		Scanner s = new Scanner(is, charset);
		// The default whitespace delimiter is used, so only the first token is returned, and input
		// "OK 12\n" gives "OK".
		return s.hasNext() ? s.next() : "";
	}

	
	public static PortConfig getPortConfig() throws ConfigurationException {
			// AppProperties reads its file only on the first successful getInstance, and each call
			// here parses the cached entries again into a new PortConfig.
			return new PortConfig(AppProperties.getInstance());
	}

}
