package player.disc;

import java.io.FileInputStream;
import java.util.Arrays;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.dvb.dsmcc.DSMCCException;
import org.dvb.dsmcc.DSMCCObject;
import org.dvb.dsmcc.DSMCCStreamEvent;
import org.dvb.dsmcc.ServiceDomain;
import org.dvb.dsmcc.StreamEvent;
import org.dvb.dsmcc.StreamEventListener;

/**
 * An xlet of the disc that StartPathTest writes: it attaches JAR 00002 of its title's application
 * cache, lists and reads the files under the mount point, tries JAR 00003 (not in the cache) and
 * subscribes to the event "go" of the stream-event object "events"; each step on standard output.
 */
public class AttachXlet implements Xlet, StreamEventListener
{
	public void initXlet(XletContext context)
	{
	}

	public void startXlet()
	{
		try {
			ServiceDomain domain = new ServiceDomain();
			domain.attach(new BDLocator("bd://JAR:00002"));
			DSMCCObject mount = domain.getMountPoint();
			String[] names = mount.list();
			Arrays.sort(names);
			System.out.println("XLET list " + Arrays.asList(names));
			FileInputStream in = new FileInputStream(new DSMCCObject(mount, "data.txt"));
			System.out.println("XLET data.txt " + new String(in.readAllBytes(), "UTF-8"));
			in.close();
			try {
				new ServiceDomain().attach(new BDLocator("bd://JAR:00003"));
			} catch (DSMCCException e) {
				System.out.println("XLET 00003 " + e.getClass().getName());
			}
			new DSMCCStreamEvent(new DSMCCObject(mount, "events")).subscribe("go", this);
			System.out.println("XLET subscribed");
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	public void pauseXlet()
	{
	}

	public void destroyXlet(boolean unconditional)
	{
	}

	public void receiveStreamEvent(StreamEvent e)
	{
		System.out.println("XLET event " + e.getEventName() + " " + e.getEventId());
	}
}
