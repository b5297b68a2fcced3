package player.disc;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.dvb.event.EventManager;
import org.dvb.event.UserEvent;
import org.dvb.event.UserEventListener;
import org.dvb.event.UserEventRepository;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HStaticText;

/**
 * The xlet of the disc that StartPathTest writes (packed into its BDMV/JAR/00001.jar): it reports each
 * step on standard output, where the test reads it.
 */
public class StartXlet implements Xlet, UserEventListener
{
	public void initXlet(XletContext context)
	{
		System.out.println("XLET initXlet");
	}

	public void startXlet()
	{
		HScene scene = HSceneFactory.getInstance().getDefaultHScene();
		scene.setBackgroundMode(HScene.BACKGROUND_FILL);
		scene.setBackground(Color.blue);
		HStaticText text = new HStaticText("Hello from the xlet", 560, 440, 800, 200,
				new Font("SansSerif", Font.BOLD, 64), Color.yellow, null, null);
		scene.add(text);
		scene.setVisible(true);
		Container top = scene;
		while (top.getParent() != null)
			top = top.getParent();
		System.out.println("XLET scene showing=" + scene.isShowing() + " in " + top.getClass().getName());
		UserEventRepository keys = new UserEventRepository("keys");
		keys.addAllArrowKeys();
		EventManager.getInstance().addUserEventListener(this, keys);
		System.out.println("XLET startXlet");
	}

	public void pauseXlet()
	{
	}

	public void destroyXlet(boolean unconditional)
	{
	}

	public void userEventReceived(UserEvent e)
	{
		System.out.println("XLET key " + e.getCode() + " type " + e.getType());
	}
}
