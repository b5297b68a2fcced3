/*
 * Stand-in for the native player's host part, which the machines here lack: it boots the platform as
 * the player does and then turns one command a line from standard input into the player's messages.
 *   java player.Host TITLE BDJO   (the disc folder comes to the engine as env BDJ_DISC; see bin/start)
 * Commands: key CODE pressed|released, uop MASK [ARG [Y]], title N [BDJO], eject, insert, bdmv, shutdown.
 * End of input shuts down as well. A key also reaches the AWT focus owner, as the player's window system
 * delivers it (see awtKey).
 */
package player;

import com.pelvodor.bdjm.BDJtoModuleManager;
import com.pelvodor.bdjm.ModuleEvent;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Host
{
	public static void main(String[] args) throws IOException
	{
		BDJtoModuleManager.getInstance(true);
		BDJtoModuleManager.ResetBDJModule();
		Engine.disc(true);
		post(3, ModuleEvent.DISC_CHANGE_INSERT, -1, -1, -1);
		title(Integer.decode(args[0]).intValue(), Integer.decode(args[1]).intValue());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = (line.trim() + " -1 -1").split("\\s+");
			try {
				if (w[0].equals("key")) {
					post(2, 0, Integer.decode(w[1]).intValue(), w[2].equals("released") ? 257 : 256, -1);
					awtKey(Integer.decode(w[1]).intValue(), w[2].equals("released"));
				}
				else if (w[0].equals("uop"))
					post(1, 0, Long.decode(w[1]).longValue(), Integer.decode(w[2]).intValue(), Integer.decode(w[3]).intValue());
				else if (w[0].equals("title")) {
					int t = Integer.decode(w[1]).intValue(), bdjo = Integer.decode(w[2]).intValue();
					title(t, bdjo < 0 ? Engine.getBDJO(t) : bdjo);
				} else if (w[0].equals("eject")) {
					Engine.disc(false);
					post(3, ModuleEvent.DISC_CHANGE_EJECT, -1, -1, -1);
				} else if (w[0].equals("insert")) {
					Engine.load();
					Engine.disc(true);
					post(3, ModuleEvent.DISC_CHANGE_INSERT, -1, -1, -1);
				} else if (w[0].equals("bdmv"))
					post(3, ModuleEvent.BDMV_CHANGE, -1, -1, -1);
				else if (w[0].equals("shutdown"))
					break;
				else if (!w[0].equals("-1"))
					System.err.println("unknown command: " + line);
			} catch (NumberFormatException e) {
				System.err.println("bad number: " + line);
			}
		}
		post(3, ModuleEvent.SHUT_DOMN, -1, -1, -1);
		System.exit(0);
	}

	static void title(int title, int bdjo)
	{
		Engine.changeTitle(title, bdjo, -1);
	}

	/** The keys that the module itself posts to AWT (EventManager.fireUserEvent). */
	static final int[] PLAYBACK_KEYS = { 425, 424, 415, 413, 417, 412, 19, 462, 463, 464, 465 };

	private static long lastWhen;

	/**
	 * Posts the key to the AWT focus owner as the window system does: pressed, then typed for a key with a
	 * character (digits, letters, ENTER, SPACE, BACK_SPACE), or released. Each key gets a later time than the
	 * one before, so AWT holds keys that follow a focus move for the new focus owner.
	 */
	static void awtKey(int code, boolean released)
	{
		for (int i = 0; i < PLAYBACK_KEYS.length; i++)
			if (PLAYBACK_KEYS[i] == code)
				return;
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (owner == null)
			return;
		boolean typed = code >= '0' && code <= '9' || code >= 'A' && code <= 'Z' || code == '\n' || code == ' ' || code == '\b';
		char c = typed ? (char) code : KeyEvent.CHAR_UNDEFINED;
		long when = lastWhen = Math.max(System.currentTimeMillis(), lastWhen + 1);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(owner, released ? KeyEvent.KEY_RELEASED : KeyEvent.KEY_PRESSED, when, 0, code, c));
		if (typed && !released)
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(owner, KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, c));
	}

	static void post(int msg, int sub, long title, int bdjo, int playlist)
	{
		BDJtoModuleManager.PostMessage(new ModuleEvent(msg, sub, title, bdjo, playlist, true));
	}
}
