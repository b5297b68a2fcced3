package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvodor.si.SampleDisc;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The platform started through bin/start on a disc written here: the title change for the title's
 * BDJO starts its AUTOSTART xlet (player.disc.StartXlet, from BDMV/JAR/00001.jar), whose HScene shows
 * in the BDJ main frame, and a key posted as message 2 reaches the xlet's UserEventListener; keys also
 * reach the focused button as the window system delivers them, the playback keys once (the module posts
 * those itself). An xlet
 * (player.disc.AttachXlet) reads a JAR of its title's cache through DSM-CC and gets a stream event
 * of it when the playing playlist passes the event's mark.
 */
public class StartPathTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final StringBuffer output = new StringBuffer();
	private final LinkedBlockingQueue lines = new LinkedBlockingQueue();
	private Process p;

	@Test
	public void titleStartsXletThatShowsItsSceneAndGetsKeys() throws Exception
	{
		File disc = tmp.newFolder("disc");
		write(disc, "BDMV/BDJO/00001.bdjo", bdjo("player.disc.StartXlet", new String[] { "00001" }, null));
		write(disc, "BDMV/JAR/00001.jar", jar(new Object[] { "player/disc/StartXlet.class", compiled("player/disc/StartXlet.class") }));
		start(disc);
		await("XLET initXlet", 90);
		await("XLET scene showing=true in com.pelvodor.bdjm.BDJFrame", 30);
		await("XLET startXlet", 30);
		command("key 38 pressed");
		await("XLET key 38 type 401", 30);
		// DOWN moves the focus to the second button, which takes the colour key and ENTER
		command("key 40 pressed\nkey 40 released\nkey 403 pressed\nkey 10 pressed");
		await("XLET keyPressed 403", 30);
		await("XLET action two", 30);
		command("key 415 pressed");
		await("XLET keyPressed 415", 30);
		command("key 404 pressed");
		await("XLET keyPressed 404", 30);
		assertEquals(1, output.toString().split("XLET keyPressed 415\n", -1).length - 1);
		command("shutdown");
		assertTrue("the platform did not stop:\n" + output, p.waitFor(30, TimeUnit.SECONDS));
	}

	@Test
	public void xletReadsAnAttachedJarAndGetsItsStreamEvent() throws Exception
	{
		File disc = tmp.newFolder("disc");
		write(disc, "BDMV/BDJO/00001.bdjo", bdjo("player.disc.AttachXlet", new String[] { "00001", "00002" }, "00001"));
		write(disc, "BDMV/PLAYLIST/00001.mpls", SampleDisc.mpls(2, true, 0).toByteArray());
		write(disc, "BDMV/JAR/00001.jar", jar(new Object[] { "player/disc/AttachXlet.class", compiled("player/disc/AttachXlet.class") }));
		write(disc, "BDMV/JAR/00002.jar", jar(new Object[] { "data.txt", "data of 00002".getBytes("UTF-8"), "events", events() }));
		write(disc, "BDMV/JAR/00003.jar", jar(new Object[] { "data.txt", "data 3".getBytes("UTF-8") }));
		start(disc);
		await("XLET list [META-INF, data.txt, events]", 90);
		await("XLET data.txt data of 00002", 30);
		await("XLET 00003 org.dvb.dsmcc.DSMCCException", 30);
		await("XLET subscribed", 30);
		// the playlist may have ended while the xlet started: play it again, just before its mark at 11 s
		command("uop 33554432");
		command("uop 33 10500");
		await("XLET event go 7", 30);
	}

	/** Starts bin/start on the disc (title 1 and First Playback: BDJO 00001) with a home of its own. */
	private void start(File disc) throws IOException
	{
		write(disc, "BDMV/index.bdmv", SampleDisc.index(new int[] { 3, 0, 3 }, new String[] { "00001", null, "00001" }));
		write(disc, "CERTIFICATE/id.bdmv", SampleDisc.id(1, "00000000000000000000000000000001"));
		ProcessBuilder pb = new ProcessBuilder("bash", "bin/start", disc.getPath(), "1", "1");
		pb.environment().put("BDJ_HOME", tmp.newFolder("home").getPath());
		p = pb.redirectErrorStream(true).start();
		new Thread() {
			public void run()
			{
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
					for (String line; (line = in.readLine()) != null;) {
						output.append(line).append('\n');
						lines.add(line);
					}
				} catch (IOException e) {
				}
			}
		}.start();
	}

	@After
	public void stop()
	{
		if (p != null) {
			p.descendants().forEach(ProcessHandle::destroyForcibly);
			p.destroyForcibly();
		}
	}

	private void command(String line) throws IOException
	{
		OutputStream commands = p.getOutputStream();
		commands.write((line + "\n").getBytes());
		commands.flush();
	}

	private void await(String line, int seconds) throws InterruptedException
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		for (Object l; (l = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
			if (l.equals(line))
				return;
		throw new AssertionError("no \"" + line + "\" within " + seconds + " s; output:\n" + output);
	}

	private static void write(File disc, String name, byte[] data) throws IOException
	{
		File f = new File(disc, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
	}

	/**
	 * A BDJO with the jars in its cache, access to all playlists, the playlist started (none when
	 * null) and one AUTOSTART xlet (from jar 00001).
	 */
	private static byte[] bdjo(String xlet, String[] jars, String playlist) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeBytes("BDJO0200");
		d.write(new byte[40]);
		// terminal info: no font, HAVi configuration 1 (1920x1080)
		d.writeInt(10);
		d.writeBytes("*****");
		d.writeByte(0x10);
		d.writeInt(0);
		// application cache
		d.writeInt(2 + 12 * jars.length);
		d.writeByte(jars.length);
		d.writeByte(0);
		for (int i = 0; i < jars.length; i++) {
			d.writeByte(1);
			d.writeBytes(jars[i] + "eng");
			d.write(new byte[3]);
		}
		// accessible playlists: all, and the one auto-started
		if (playlist == null) {
			d.writeInt(4);
			d.writeInt(0x00100000);
		} else {
			d.writeInt(10);
			d.writeInt(0x00380000);
			d.writeBytes(playlist + "\0");
		}
		// application management table
		ByteArrayOutputStream a = new ByteArrayOutputStream();
		DataOutputStream app = new DataOutputStream(a);
		app.writeByte(1);
		app.writeByte(0);
		app.writeByte(1);
		app.writeByte(0x01);
		app.writeInt(1);
		app.writeShort(0x4001);
		app.writeByte(0);
		app.writeByte(0);
		ByteArrayOutputStream ds = new ByteArrayOutputStream();
		DataOutputStream desc = new DataOutputStream(ds);
		desc.writeInt(0);
		desc.writeByte(0x10);
		desc.writeByte(0);
		desc.writeShort(1);
		desc.writeInt(0x01000000);
		desc.writeByte(100);
		desc.writeByte(0xF0);
		desc.writeShort(8);
		desc.writeBytes("eng");
		desc.writeByte(4);
		desc.writeBytes("test");
		desc.writeShort(0);
		desc.writeShort(0);
		desc.writeByte(5);
		desc.writeBytes("00001");
		desc.writeShort(0);
		desc.writeByte(xlet.length());
		desc.writeBytes(xlet);
		if (xlet.length() % 2 == 0)
			desc.writeByte(0);
		desc.writeShort(0);
		app.writeInt(ds.size());
		ds.writeTo(app);
		d.writeInt(a.size());
		a.writeTo(d);
		// key interest table, file access table
		d.writeInt(0);
		d.writeShort(0);
		return b.toByteArray();
	}

	/** A jar of the entries: pairs of name and data. */
	private static byte[] jar(Object[] entries) throws IOException
	{
		Manifest m = new Manifest();
		m.getMainAttributes().putValue("Manifest-Version", "1.0");
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		JarOutputStream j = new JarOutputStream(b, m);
		for (int i = 0; i < entries.length; i += 2) {
			j.putNextEntry(new JarEntry((String) entries[i]));
			j.write((byte[]) entries[i + 1]);
		}
		j.close();
		return b.toByteArray();
	}

	/** A compiled test class. */
	private static byte[] compiled(String entry) throws IOException
	{
		return Files.readAllBytes(new File("target/test-classes", entry).toPath());
	}

	/**
	 * A DSM-CC stream-event object (the layout DSMCCStreamEvent.parseFile reads): one event "go",
	 * id 7, fired by mark 1 (11 s) of playlist 00001.
	 */
	private static byte[] events() throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.write(new byte[6]);
		d.writeShort(1);
		d.writeByte(2);
		d.writeBytes("go");
		d.writeByte(0);         // to an even offset
		d.writeShort(7 << 2);
		d.writeShort(1);
		d.writeBytes("00001");
		d.writeByte(0);
		d.writeShort(1);
		d.writeByte(0);         // no payload
		d.writeByte(0);
		return b.toByteArray();
	}
}
