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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The platform started through bin/start on a disc written here: the title change for the title's
 * BDJO starts its AUTOSTART xlet (player.disc.StartXlet, from BDMV/JAR/00001.jar), whose HScene shows
 * in the BDJ main frame, and a key posted as message 2 reaches the xlet's UserEventListener; keys also
 * reach the focused button as the window system delivers them, the playback keys once (the module posts
 * those itself).
 */
public class StartPathTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final StringBuffer output = new StringBuffer();
	private final LinkedBlockingQueue lines = new LinkedBlockingQueue();

	@Test
	public void titleStartsXletThatShowsItsSceneAndGetsKeys() throws Exception
	{
		File disc = tmp.newFolder("disc");
		write(disc, "BDMV/index.bdmv", SampleDisc.index(new int[] { 3, 0, 3 }, new String[] { "00001", null, "00001" }));
		write(disc, "BDMV/BDJO/00001.bdjo", bdjo("player.disc.StartXlet"));
		write(disc, "BDMV/JAR/00001.jar", jar("player/disc/StartXlet.class"));
		write(disc, "CERTIFICATE/id.bdmv", SampleDisc.id(1, "00000000000000000000000000000001"));

		ProcessBuilder pb = new ProcessBuilder("bash", "bin/start", disc.getPath(), "1", "1");
		pb.environment().put("BDJ_HOME", tmp.newFolder("home").getPath());
		final Process p = pb.redirectErrorStream(true).start();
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
		OutputStream commands = p.getOutputStream();
		try {
			await("XLET initXlet", 90);
			await("XLET scene showing=true in com.pelvodor.bdjm.BDJFrame", 30);
			await("XLET startXlet", 30);
			commands.write("key 38 pressed\n".getBytes());
			commands.flush();
			await("XLET key 38 type 401", 30);
			// DOWN moves the focus to the second button, which takes the colour key and ENTER
			commands.write("key 40 pressed\nkey 40 released\nkey 403 pressed\nkey 10 pressed\n".getBytes());
			commands.flush();
			await("XLET keyPressed 403", 30);
			await("XLET action two", 30);
			commands.write("key 415 pressed\n".getBytes());
			commands.flush();
			await("XLET keyPressed 415", 30);
			commands.write("key 404 pressed\n".getBytes());
			commands.flush();
			await("XLET keyPressed 404", 30);
			assertEquals(1, output.toString().split("XLET keyPressed 415\n", -1).length - 1);
			commands.write("shutdown\n".getBytes());
			commands.flush();
			assertTrue("the platform did not stop:\n" + output, p.waitFor(30, TimeUnit.SECONDS));
		} finally {
			p.descendants().forEach(ProcessHandle::destroyForcibly);
			p.destroyForcibly();
		}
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

	/** index.bdmv: First Playback and title 1 are the BD-J interactive title of 00001.bdjo. */
	/** A BDJO with jar 00001 in its cache, access to all playlists and one AUTOSTART xlet. */
	private static byte[] bdjo(String xlet) throws IOException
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
		// application cache: one jar
		d.writeInt(14);
		d.writeByte(1);
		d.writeByte(0);
		d.writeByte(1);
		d.writeBytes("00001eng");
		d.write(new byte[3]);
		// accessible playlists: all, none started
		d.writeInt(4);
		d.writeInt(0x00100000);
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

	/** The xlet's jar, from the compiled test classes. */
	private static byte[] jar(String entry) throws IOException
	{
		Manifest m = new Manifest();
		m.getMainAttributes().putValue("Manifest-Version", "1.0");
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		JarOutputStream j = new JarOutputStream(b, m);
		j.putNextEntry(new JarEntry(entry));
		j.write(Files.readAllBytes(new File("target/test-classes", entry).toPath()));
		j.close();
		return b.toByteArray();
	}
}
