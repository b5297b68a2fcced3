/*
 * Stand-in for the native player's host part, which the machines here lack: it boots the platform as
 * the player does and then turns one command a line from standard input into the player's messages.
 *   java player.Host TITLE BDJO   (the disc folder comes to the engine as env BDJ_DISC; see bin/start)
 * Commands: key CODE pressed|released, uop MASK [ARG [Y]], title N [BDJO], eject, insert, bdmv, shutdown.
 * End of input shuts down as well.
 */
package player;

import com.pelvodor.bdjm.BDJtoModuleManager;
import com.pelvodor.bdjm.ModuleEvent;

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
				if (w[0].equals("key"))
					post(2, 0, Integer.decode(w[1]).intValue(), w[2].equals("released") ? 257 : 256, -1);
				else if (w[0].equals("uop"))
					post(1, 0, Long.decode(w[1]).longValue(), Integer.decode(w[2]).intValue(), Integer.decode(w[3]).intValue());
				else if (w[0].equals("title")) {
					int t = Integer.decode(w[1]).intValue(), bdjo = Integer.decode(w[2]).intValue();
					title(t, bdjo < 0 ? Engine.getBDJO(t) : bdjo);
				} else if (w[0].equals("eject")) {
					Engine.disc(false);
					post(3, ModuleEvent.DISC_CHANGE_EJECT, -1, -1, -1);
				} else if (w[0].equals("insert")) {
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

	static void post(int msg, int sub, long title, int bdjo, int playlist)
	{
		BDJtoModuleManager.PostMessage(new ModuleEvent(msg, sub, title, bdjo, playlist, true));
	}
}
