/*
 * Reports each lifecycle step and each input it receives as an "XLET ..." line on standard output,
 * where StartPathTest waits for it. startXlet fills the default HScene with a text and two
 * buttons, registers the xlet as action and key listener on both buttons, and registers it through
 * EventManager for the arrow keys.
 */
package player.disc;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.dvb.event.EventManager;
import org.dvb.event.UserEvent;
import org.dvb.event.UserEventListener;
import org.dvb.event.UserEventRepository;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HStaticText;
import org.havi.ui.HTextButton;
import org.havi.ui.event.HActionListener;

/**
 * The xlet of the disc that StartPathTest writes (packed into its BDMV/JAR/00001.jar): it reports each
 * step on standard output, where the test reads it. Its two buttons, the first focused, report their
 * actions and the keys pressed on them.
 */
public class StartXlet implements Xlet, UserEventListener, HActionListener, KeyListener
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
		HTextButton one = new HTextButton("one", 560, 700, 300, 80);
		HTextButton two = new HTextButton("two", 560, 800, 300, 80);
		// HAVi's order is up, down, left, right, so only DOWN from "one" leads to "two"; nothing
		// leads back.
		one.setFocusTraversal(null, two, null, null);
		one.setActionCommand("one");
		two.setActionCommand("two");
		one.addHActionListener(this);
		two.addHActionListener(this);
		one.addKeyListener(this);
		two.addKeyListener(this);
		scene.add(one);
		scene.add(two);
		scene.setVisible(true);
		// Runs after setVisible because AWT gives the focus only to a showing component.
		one.requestFocus();
		// Climbs to the outermost container so the printed class shows which window holds the
		// scene; the test expects com.pelvodor.bdjm.BDJFrame.
		Container top = scene;
		while (top.getParent() != null)
			top = top.getParent();
		System.out.println("XLET scene showing=" + scene.isShowing() + " in " + top.getClass().getName());
		UserEventRepository keys = new UserEventRepository("keys");
		// Only arrow codes reach userEventReceived (the test posts 38, UP); codes such as 403 and
		// 415 arrive only through keyPressed on the focused button.
		keys.addAllArrowKeys();
		EventManager.getInstance().addUserEventListener(this, keys);
		// Printed after every listener is registered, so the test sends its first key only once
		// this line appears.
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

	public void actionPerformed(ActionEvent e)
	{
		System.out.println("XLET action " + e.getActionCommand());
	}

	public void keyPressed(KeyEvent e)
	{
		System.out.println("XLET keyPressed " + e.getKeyCode());
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}
}
