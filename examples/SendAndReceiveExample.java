import com.ixnolin.serialport.AppProperties;
import com.ixnolin.serialport.PortResult;
import com.ixnolin.serialport.SerialPortHelper;
import com.ixnolin.serialport.Status;
import com.ixnolin.serialport.Protocol.TosanPOSMessage;

/**
 * Sends its argument to the POS in a Tosan frame on the port of config.properties, and prints
 * the status and the reply.
 */
public class SendAndReceiveExample {

	public static void main(String[] args) throws Throwable {
		// This is set before SerialPortHelper first reads the settings, because AppProperties
		// keeps its first instance for the JVM.
		AppProperties.fileName = "config.properties";
		TosanPOSMessage request = new TosanPOSMessage();
		// The example needs one argument; without it args[0] throws.
		request.setData(args[0].getBytes("UTF-8"));
		TosanPOSMessage reply = new TosanPOSMessage();
		PortResult result = SerialPortHelper.SendAndReceive(request, reply);
		System.out.println(result.getStatus() + " (" + result.getStatus().getValue() + ")");
		if (result.getStatus() == Status.SUCCESS)
			System.out.println(new String(reply.getData(), "UTF-8"));
	}
}
