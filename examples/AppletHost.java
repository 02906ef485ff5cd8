import com.ixnolin.serialport.SerialPortApplet;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Does a browser's part for SerialPortApplet: creates it in a window, calls init and start, and
 * stop and destroy when the window closes.
 */
public class AppletHost {

	public static void main(String[] args) {
		final SerialPortApplet applet = new SerialPortApplet();
		Frame frame = new Frame("SerialPortApplet");
		frame.add(applet);
		frame.setSize(200, 150);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Stop comes before destroy, in the order a browser calls them. The exit ends the
				// JVM, which the open frame would otherwise keep alive.
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		applet.init();
		applet.start();
		frame.setVisible(true);
	}
}
