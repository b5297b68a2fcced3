/*
 * Stand-in for the native player's playback control engine, which the machines here lack. The bridge
 * stubs/native/IviBDBridge.c hands each native of com.pelvodor.util.pce.PlaybackControlEngine that the
 * project calls to the static method of the same name and signature below. It shows no video and plays
 * no sound: it keeps the engine's state and works on the disc folder (BDJ_DISC, a system property or
 * the environment: BDMV/index.bdmv, BDMV/PLAYLIST/*.mpls, BDMV/BDJO, BDMV/AUXDATA/sound.bdmv, read with
 * the published Blu-ray layouts) and a writable home (BDJ_HOME: the pelvodor, binding-unit and VFS
 * roots; the entries of each disc JAR are laid out as files under <pelvodor root>/JAR/<jar id>/, the
 * platform's DSM-CC mount root, as the player's JAR file system shows them). Its media clock runs in
 * real time; engine messages go out on its own message thread through the MessageDispatcher given to
 * initialize, and title changes through BDJtoModuleManager.PostMessage.
 */
package player;

import com.pelvodor.bdjm.BDJtoModuleManager;
import com.pelvodor.bdjm.GPIDefFromBDMV;
import com.pelvodor.bdjm.ModuleEvent;
import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.LPCMSOUNDINFO;
import com.pelvodor.microlog.Level;
import com.pelvodor.microlog.Logger;
import com.pelvodor.si.STNTable;
import com.pelvodor.si.StreamAttributes;
import com.pelvodor.si.StreamAudioAttr;
import com.pelvodor.si.StreamEntry;
import com.pelvodor.si.StreamEntryMain;
import com.pelvodor.si.StreamEntrySubPath;
import com.pelvodor.si.StreamEntrySubPath7;
import com.pelvodor.si.StreamIGAttr;
import com.pelvodor.si.StreamInfo;
import com.pelvodor.si.StreamPGAttr;
import com.pelvodor.si.StreamVideoAttr;
import com.pelvodor.util.pce.MessageDispatcher;

import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Engine
{
	/** A play item: IN/OUT time (45 kHz), angle count, the streams of its STN table. */
	static class Item
	{
		long in, out;
		int angles = 1;
		Stream[] streams;
	}

	/** A stream of an STN table: its STNTable slot, stream_entry and stream_attributes fields. */
	static class Stream
	{
		int slot, entryType, subPath, subClip, pid, coding, format, rate;
		String lang;
	}

	/**
	 * A playlist: its play items, marks ({mark_type, ref_to_PlayItem_id, mark_time_stamp}) and the
	 * UO_mask_table of its AppInfoPlayList (the table's first bit is the highest).
	 */
	static class Playlist
	{
		int number;
		Item[] items;
		long[][] marks;
		long uo;

		/** Start of a play item on the playlist's time line, in ms. */
		long start(int item)
		{
			long t = 0;
			for (int i = 0; i < item; i++)
				t += (items[i].out - items[i].in) / 45;
			return t;
		}

		int itemAt(long ms)
		{
			int i = 0;
			while (i < items.length - 1 && start(i + 1) <= ms)
				i++;
			return i;
		}

		long markTime(int m)
		{
			int i = (int) marks[m][1];
			return start(i) + (marks[m][2] - items[i].in) / 45;
		}
	}

	/** An interactive sound: 48 kHz LPCM, its mixing values and the task that reports its end. */
	static class Sound
	{
		byte[] pcm = new byte[0];
		int channels = 2, bits = 16;
		boolean mute;
		float level = 1, fading = 1, balance;
		long db;
		TimerTask end;
	}

	static final String home = path(env("BDJ_HOME", System.getProperty("java.io.tmpdir") + "/bdj-home"));
	static final String disc = path(env("BDJ_DISC", home + "/disc"));
	/** pelvodor root, binding-unit root, VFS root, disc root */
	static final String[] roots = { home + "/pelvodor", home + "/bindingunit", home + "/vfs", disc };

	/** index.bdmv: [0] top menu, [1..n] titles, [n + 1] first playback, each {playback type 0..3, BDJO}. */
	static int[][] titles = new int[0][];
	static final TreeMap playlists = new TreeMap();
	/** VFS files (relative to the VFS root) that lead to binding-unit files instead of the disc. */
	static final HashMap links = new HashMap();

	static final int[] psr = new int[128], gpr = new int[4096];
	static volatile MessageDispatcher callback;
	static int title = -1;
	static Playlist playlist;
	/** current item, speed × 1000, status of message 32789 (0 play, 1 backward, 2 forward, 3 pause, 4 stop) */
	static int item = -1, speed = 1000, status = 4, style;
	/** media time in ms on the playlist's time line, and the wall clock it was taken at */
	static long pos, wall;
	static int videoWidth = 1920, videoHeight = 1080;
	static boolean mute;
	static float level = 0.4f, frontRear, leftRight;
	/** settings of the video, Java graphics and background planes */
	static final HashMap planes = new HashMap();
	static final HashMap sounds = new HashMap();
	static int lastSound;

	/** The playlist a title change started, while the platform takes the change (3/501). */
	static Playlist starting;

	/** UO_mask_table bits (0 = the table's first) and the engine's UOP bits that permit each. */
	static final long[][] uops = { { 2, GPIDefFromBDMV.GPI_UOP_PTT_SEARCH }, { 3, GPIDefFromBDMV.GPI_UOP_TIME_SEARCH },
		{ 4, GPIDefFromBDMV.GPI_UOP_NEXTPG_SEARCH }, { 5, GPIDefFromBDMV.GPI_UOP_PREVTOPPG_SEARCH }, { 6, GPIDefFromBDMV.GPI_UOP_PLAY },
		{ 7, GPIDefFromBDMV.GPI_UOP_STOP }, { 8, GPIDefFromBDMV.GPI_UOP_PAUSE_ON }, { 10, GPIDefFromBDMV.GPI_UOP_STILL_OFF },
		{ 11, GPIDefFromBDMV.GPI_UOP_FORWARD_SCAN }, { 12, GPIDefFromBDMV.GPI_UOP_BACKWARD_SCAN }, { 13, GPIDefFromBDMV.GPI_UOP_RESUME },
		{ 14, GPIDefFromBDMV.GPI_UOP_MOVE_UP_SELECT_EXT }, { 15, GPIDefFromBDMV.GPI_UOP_MOVE_DOWN_SELECT_EXT },
		{ 16, GPIDefFromBDMV.GPI_UOP_MOVE_LEFT_SELECT_EXT }, { 17, GPIDefFromBDMV.GPI_UOP_MOVE_RIGHT_SELECT_EXT },
		{ 18, GPIDefFromBDMV.GPI_UOP_MOVE_SELECT_SELECT_EXT }, { 19, GPIDefFromBDMV.GPI_UOP_MOVE_ACTIVATE_SELECT_EXT },
		{ 20, GPIDefFromBDMV.GPI_UOP_MOVE_SELECT_AND_ACTIVTE_SELECT_EXT }, { 21, GPIDefFromBDMV.GPI_UOP_AUDIO_CHANGE },
		{ 23, GPIDefFromBDMV.GPI_UOP_ANGLE_CHANGE }, { 24, GPIDefFromBDMV.GPI_UOP_POPUP_ON }, { 25, GPIDefFromBDMV.GPI_UOP_POPUP_OFF },
		{ 27, GPIDefFromBDMV.GPI_UOP_SP_CHANGE } };

	static final LinkedBlockingQueue messages = worker("Engine messages"), titleChanges = worker("Engine titles");
	static final Timer clock = new Timer("Engine clock", true);

	static
	{
		psr[1] = 1;
		psr[2] = 1;
		psr[3] = 1;
		psr[4] = 0xFFFF;
		psr[5] = 0xFFFF;
		psr[13] = 255;
		psr[16] = psr[17] = psr[18] = 0x656E67;
		psr[19] = 0x7573;
		load();
		clock.schedule(new TimerTask() {
			public void run()
			{
				tick();
			}
		}, 200, 200);
	}

	static String env(String name, String fallback)
	{
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.length() == 0 ? fallback : v;
	}

	/** Absolute path with '/' separators; both separators are accepted. */
	static String path(String p)
	{
		return new File(p.replace('\\', '/')).getAbsolutePath();
	}

	static LinkedBlockingQueue worker(final String name)
	{
		final LinkedBlockingQueue q = new LinkedBlockingQueue();
		Thread t = new Thread(name) {
			public void run()
			{
				for (;;)
					try {
						((Runnable) q.take()).run();
					} catch (InterruptedException e) {
					} catch (Throwable e) {
						Logger.warn(name, e);
					}
			}
		};
		t.setDaemon(true);
		t.start();
		return q;
	}

	/** Queues an engine message for the dispatcher given to initialize. */
	static void send(final int msg, final long p1, final long p2)
	{
		messages.add(new Runnable() {
			public void run()
			{
				MessageDispatcher d = callback;
				if (d != null)
					d.dispatch(msg, (int) p1, (int) p2);
			}
		});
	}

	static Object privileged(PrivilegedExceptionAction a) throws IOException
	{
		try {
			return AccessController.doPrivileged(a);
		} catch (PrivilegedActionException e) {
			throw (IOException) e.getException();
		}
	}

	// ---- disc data

	static int u8(byte[] b, int p)
	{
		return b[p] & 0xFF;
	}

	static int u16(byte[] b, int p)
	{
		return u8(b, p) << 8 | u8(b, p + 1);
	}

	static long u32(byte[] b, int p)
	{
		return (long) u16(b, p) << 16 | u16(b, p + 2);
	}

	static String text(byte[] b, int p, int n)
	{
		return new String(b, p, n, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/** Reads the disc's titles and playlists and mirrors the disc in the VFS root. */
	static synchronized void load()
	{
		playlists.clear();
		try {
			byte[] b = Files.readAllBytes(Paths.get(disc, "BDMV", "index.bdmv"));
			int p = (int) u32(b, 8), n = u16(b, p + 28);
			titles = new int[n + 2][];
			titles[0] = entry(b, p + 16);
			titles[n + 1] = entry(b, p + 4);
			for (int i = 0; i < n; i++)
				titles[i + 1] = entry(b, p + 30 + 12 * i);
		} catch (Exception e) {
			Logger.warn("Engine: no titles from index.bdmv: " + e);
		}
		File[] f = new File(disc, "BDMV/PLAYLIST").listFiles();
		for (int i = 0; f != null && i < f.length; i++)
			try {
				if (f[i].getName().matches("\\d{5}\\.mpls")) {
					Playlist pl = playlist(Files.readAllBytes(f[i].toPath()));
					pl.number = Integer.parseInt(f[i].getName().substring(0, 5));
					playlists.put(Integer.valueOf(pl.number), pl);
				}
			} catch (Exception e) {
				Logger.warn("Engine: unreadable playlist " + f[i] + ": " + e);
			}
		try {
			for (int i = 0; i < 3; i++)
				new File(roots[i]).mkdirs();
			clear(new File(roots[2]));
			mirror(new File(disc), new File(roots[2]));
			unpack(new File(disc, "BDMV/JAR"), new File(roots[0], "JAR"));
		} catch (IOException e) {
			Logger.warn("Engine: VFS root not built", e);
		}
	}

	/** A FirstPlayback, TopMenu or Title entry of index.bdmv; null when it names no object. */
	static int[] entry(byte[] b, int p)
	{
		int object = u8(b, p) >> 6;
		if (object != 1 && object != 2)
			return null;
		return new int[] { u8(b, p + 4) >> 6, object == 2 ? Integer.parseInt(text(b, p + 6, 5)) : -1 };
	}

	static Playlist playlist(byte[] b)
	{
		Playlist pl = new Playlist();
		int p = (int) u32(b, 8), m = (int) u32(b, 12);
		pl.uo = u32(b, 48) << 32 | u32(b, 52);
		pl.items = new Item[u16(b, p + 6)];
		for (int i = 0, q = p + 10; i < pl.items.length; q += 2 + u16(b, q), i++) {
			Item it = pl.items[i] = new Item();
			it.in = u32(b, q + 14);
			it.out = u32(b, q + 18);
			int s = q + 34;
			if ((b[q + 12] & 0x10) != 0) {
				it.angles = u8(b, s);
				s += 2 + 10 * (it.angles - 1);
			}
			it.streams = stn(b, s);
		}
		pl.marks = new long[u16(b, m + 4)][];
		for (int i = 0; i < pl.marks.length; i++) {
			int q = m + 6 + 14 * i;
			pl.marks[i] = new long[] { u8(b, q + 1), u16(b, q + 2), u32(b, q + 4) };
		}
		return pl;
	}

	/**
	 * The streams of an STN table, in file order: primary video, primary audio, PG/textST then PiP
	 * PG/textST, IG, secondary audio and secondary video (the last two followed by their reference lists).
	 */
	static Stream[] stn(byte[] b, int s)
	{
		ArrayList list = new ArrayList();
		int p = s + 16;
		for (int k = 0; k < 6; k++) {
			int n = u8(b, s + 4 + k) + (k == 2 ? u8(b, s + 10) : 0);
			for (int i = 0; i < n; i++) {
				Stream st = new Stream();
				st.slot = k == 2 && i >= u8(b, s + 6) ? 6 : k;
				st.entryType = u8(b, p + 1);
				st.subPath = u8(b, p + 2);
				st.subClip = u8(b, p + 3);
				st.pid = u16(b, p + (st.entryType == 1 ? 2 : st.entryType == 2 ? 4 : 3));
				p += 1 + u8(b, p);
				st.coding = u8(b, p + 1);
				st.format = u8(b, p + 2) >> 4;
				st.rate = u8(b, p + 2) & 15;
				if (k == 1 || k == 4 || st.coding == 0x92)
					st.lang = text(b, p + 3, 3);
				else if (k == 2 || k == 3)
					st.lang = text(b, p + 2, 3);
				p += 1 + u8(b, p);
				if (k >= 4)
					p = references(b, p);
				if (k == 5)
					p = references(b, p);
				list.add(st);
			}
		}
		return (Stream[]) list.toArray(new Stream[0]);
	}

	static int references(byte[] b, int p)
	{
		int n = u8(b, p);
		return p + 2 + n + (n & 1);
	}

	static int[] titleEntry(int t)
	{
		int n = titles.length - 2;
		if (t == 0xFFFF)
			return n >= 0 ? titles[n + 1] : null;
		return t >= 0 && t <= n ? titles[t] : null;
	}

	/** The first playlist of a BD-J title whose BDJO asks for it to start, else -1. */
	static int autoPlaylist(int t)
	{
		int[] e = titleEntry(t);
		if (e == null || e[1] < 0)
			return -1;
		try {
			byte[] b = (byte[]) privileged(() -> Files.readAllBytes(Paths.get(disc, "BDMV", "BDJO", String.format("%05d.bdjo", e[1]))));
			int p = 48;
			p += 4 + (int) u32(b, p);
			p += 4 + (int) u32(b, p);
			if ((b[p + 5] & 0x08) != 0 && u16(b, p + 4) >> 5 > 0)
				return Integer.parseInt(text(b, p + 8, 5));
		} catch (Exception ex) {
			Logger.warn("Engine: BDJO of title " + t + ": " + ex);
		}
		return -1;
	}

	static Playlist playlist(long number)
	{
		return (Playlist) playlists.get(Integer.valueOf((int) number));
	}

	/** The index-th playlist of the disc, in number order. */
	static Playlist playlistAt(long index)
	{
		return index >= 0 && index < playlists.size() ? (Playlist) playlists.values().toArray()[(int) index] : null;
	}

	// ---- the VFS root: the disc mirrored by symbolic links

	static void mirror(File from, File to) throws IOException
	{
		to.mkdirs();
		File[] f = from.listFiles();
		for (int i = 0; f != null && i < f.length; i++) {
			File t = new File(to, f[i].getName());
			if (f[i].isDirectory())
				mirror(f[i], t);
			else
				Files.createSymbolicLink(t.toPath(), f[i].getAbsoluteFile().toPath());
		}
	}

	static void clear(File dir)
	{
		File[] f = dir.listFiles();
		for (int i = 0; f != null && i < f.length; i++) {
			if (Files.isDirectory(f[i].toPath(), LinkOption.NOFOLLOW_LINKS))
				clear(f[i]);
			f[i].delete();
		}
	}

	/** The JAR mount root: the entries of each disc JAR NNNNN.jar as files under to/NNNNN/. */
	static void unpack(File from, File to) throws IOException
	{
		clear(to);
		File[] f = from.listFiles();
		for (int i = 0; f != null && i < f.length; i++) {
			if (!f[i].getName().matches("\\d{5}\\.jar"))
				continue;
			File dir = new File(to, f[i].getName().substring(0, 5));
			dir.mkdirs();
			ZipInputStream in = new ZipInputStream(new FileInputStream(f[i]));
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				File t = new File(dir, e.getName());
				t.getParentFile().mkdirs();
				if (e.isDirectory())
					t.mkdirs();
				else
					Files.copy(in, t.toPath());
			}
			in.close();
		}
	}

	/** Points the VFS file rel at target, or removes it when target is null. */
	static void link(final String rel, final String target)
	{
		try {
			privileged(() -> {
				File l = new File(roots[2], rel);
				l.getParentFile().mkdirs();
				Files.deleteIfExists(l.toPath());
				if (target != null)
					Files.createSymbolicLink(l.toPath(), Paths.get(target));
				return null;
			});
		} catch (IOException e) {
			Logger.warn("Engine: VFS link " + rel, e);
		}
	}

	public static synchronized void updateFileMap(String vpPath, String budaPath, int flag)
	{
		String p = path(vpPath);
		for (int i = 3; i >= 2; i--)
			if (p.startsWith(roots[i] + "/")) {
				String rel = p.substring(roots[i].length() + 1);
				links.put(rel, budaPath);
				link(rel, path(budaPath));
				return;
			}
		Logger.warn("Engine: not a virtual package path: " + vpPath);
	}

	public static synchronized void cleanFileMap()
	{
		for (Iterator i = links.keySet().iterator(); i.hasNext();) {
			String rel = (String) i.next();
			File d = new File(disc, rel);
			link(rel, d.isFile() ? d.getAbsolutePath() : null);
		}
		links.clear();
	}

	public static boolean setFileAttribute(final String fileName, final boolean isReadOnly)
	{
		try {
			privileged(() -> Boolean.valueOf(new File(path(fileName)).setWritable(!isReadOnly)));
		} catch (IOException e) {
		}
		return true;
	}

	public static byte[] readFile(final String location) throws FileNotFoundException
	{
		try {
			return (byte[]) privileged(() -> Files.readAllBytes(Paths.get(path(location))));
		} catch (IOException e) {
			throw new FileNotFoundException(location);
		}
	}

	public static long getFreeSpace(String location)
	{
		return space(location, true);
	}

	public static long getTotalSpace(String location)
	{
		return space(location, false);
	}

	private static long space(String location, boolean free)
	{
		File f = new File(path(location));
		return ((Long) AccessController.doPrivileged((PrivilegedAction) () -> Long.valueOf(free ? f.getUsableSpace() : f.getTotalSpace()))).longValue();
	}

	public static String[] getRootPropertys()
	{
		return roots.clone();
	}

	// ---- start

	public static int getLoggerLevel()
	{
		return Level.INFO;
	}

	public static synchronized int initialize(Object callbackobj)
	{
		if (callbackobj instanceof MessageDispatcher)
			callback = (MessageDispatcher) callbackobj;
		return 0;
	}

	public static synchronized int terminate()
	{
		stopVideoLayer();
		return 0;
	}

	public static int open(String device, int backupResponseModeFlag, int StartPlanetoid, int Platanatoid, int Platitia, int Pladura, int IsTopMenuCall)
	{
		return 0;
	}

	public static boolean isOpen()
	{
		return true;
	}

	/** The player's side of a disc insert or eject: DiscManager is told, an eject stops playback. */
	static void disc(boolean inserted)
	{
		if (!inserted)
			stopVideoLayer();
		send(inserted ? GPIMsgContants.GPI_WM_DISC_INSERT : GPIMsgContants.GPI_WM_DISC_EJECT, 0, 0);
	}

	// ---- registers

	public static synchronized long getPSR(int number)
	{
		return number >= 0 && number < psr.length ? psr[number] & 0xFFFFFFFFL : 0xFFFFFFFFL;
	}

	public static synchronized long getGPR(int number)
	{
		return number >= 0 && number < gpr.length ? gpr[number] & 0xFFFFFFFFL : 0xFFFFFFFFL;
	}

	public static synchronized void setGPR(int number, long value)
	{
		if (number >= 0 && number < gpr.length)
			gpr[number] = (int) value;
	}

	public static synchronized void setPSR(int number, long value)
	{
		if (number < 0 || number >= psr.length)
			return;
		psr[number] = (int) value;
		if (number == 13 || number >= 16 && number <= 19)
			send(GPIMsgContants.GPI_WM_BDJ_PSRCHANGE, number, value);
	}

	// ---- titles and playback

	/** The player's side of a title start: the title's playlist, or its BDJO's first one, starts. */
	static synchronized void startTitle(int t, int pl)
	{
		title = psr[4] = t;
		stopVideoLayer();
		playlist = null;
		item = -1;
		if (pl < 0)
			pl = autoPlaylist(t);
		if (pl >= 0)
			play(pl, 0, -1);
		starting = playlist;
	}

	/**
	 * The player's title change: the title starts, then the platform is told (3/501). Until it has
	 * taken the change, the old title's players that it stops leave the new title's playlist playing.
	 */
	static void changeTitle(int t, int bdjo, int pl)
	{
		startTitle(t, pl);
		BDJtoModuleManager.PostMessage(new ModuleEvent(3, ModuleEvent.TITLE_CHANGE, t, bdjo, pl, true));
		synchronized (Engine.class) {
			starting = null;
		}
	}

	public static synchronized int selectTitle(final int titleIndex, final int startIndex, boolean auto)
	{
		final int[] e = titleEntry(titleIndex);
		if (e == null)
			return -1;
		titleChanges.add(new Runnable() {
			public void run()
			{
				changeTitle(titleIndex, e[1], startIndex);
			}
		});
		return 0;
	}

	public static synchronized int menuCall()
	{
		return selectTitle(0, -1, false);
	}

	/** Starts a playlist at a play item (ms < 0) or at a time; -1 when either is not on the disc. */
	static int play(int number, int it, long ms)
	{
		Playlist pl = playlist(number);
		if (pl == null || it < 0 || it >= pl.items.length)
			return -1;
		playlist = pl;
		psr[6] = number;
		item = -1;
		seek(ms < 0 ? pl.start(it) : ms);
		rate(1000);
		return 0;
	}

	static void seek(long ms)
	{
		pos = Math.max(0, Math.min(ms, playlist.start(playlist.items.length)));
		wall = System.currentTimeMillis();
		send(GPIMsgContants.GPI_WM_BDJ_MEDIATIMEPOS_CHANGE, pos, 0);
		update();
	}

	/** Sets the speed (× 1000; 0 pauses) and reports it. */
	static void rate(int s)
	{
		advance();
		int st = s == 0 ? 3 : s == 1000 ? 0 : s > 0 ? 2 : 1;
		if (s != 0 && s != speed)
			send(GPIMsgContants.GPI_WM_BDJ_PLAYBACK_RATE_CHANGE, speed = s, 0);
		if (st != status)
			send(GPIMsgContants.GPI_WM_PLAY_MODE_CHANGE, status = st, 0);
	}

	/** Media time now, in ms. */
	static long current()
	{
		if (playlist == null)
			return 0;
		if (status > 2)
			return pos;
		long t = pos + (System.currentTimeMillis() - wall) * speed / 1000;
		return Math.max(0, Math.min(t, playlist.start(playlist.items.length)));
	}

	/** Moves the media time on to now: marks passed, play item changes, end of the playlist. */
	static void advance()
	{
		long old = pos;
		pos = current();
		wall = System.currentTimeMillis();
		if (playlist == null || status > 2)
			return;
		for (int m = 0; m < playlist.marks.length; m++) {
			long t = playlist.markTime(m);
			if (t > old && t <= pos && playlist.marks[m][0] <= 2)
				send(playlist.marks[m][0] == 1 ? GPIMsgContants.GPI_WM_BDJ_ENTRYMARK_CHANGE : GPIMsgContants.GPI_WM_BDJ_LINKMARK_CHANGE, 0, m);
		}
		update();
		if (speed > 0 && pos >= playlist.start(playlist.items.length)) {
			send(GPIMsgContants.GPI_WM_NOTIFY_BD_PLAYLIST_END, 0, 0);
			send(GPIMsgContants.GPI_WM_PLAY_MODE_CHANGE, status = 4, 0);
		} else if (speed < 0 && pos == 0) {
			send(GPIMsgContants.GPI_WM_BDJ_PLAYBACK_RATE_CHANGE, speed = 1000, 0);
			send(GPIMsgContants.GPI_WM_PLAY_MODE_CHANGE, status = 0, 0);
		}
	}

	/** PSRs 5, 7 and 8 and the play item follow the media time. */
	static void update()
	{
		psr[8] = (int) (pos * 45);
		psr[5] = 0;
		for (int m = 0; m < playlist.marks.length; m++)
			if (playlist.marks[m][0] == 1 && playlist.markTime(m) <= pos)
				psr[5]++;
		int i = playlist.itemAt(pos);
		if (i == item)
			return;
		psr[7] = item = i;
		send(GPIMsgContants.GPI_WM_BD_PLAYITEM_CHANGE, i, 0);
		Stream[] v = streams(0);
		int format = v.length > 0 ? v[0].format : 6;
		int w = new int[] { 1920, 720, 720, 720, 1920, 1280, 1920, 720, 3840 }[format < 9 ? format : 6];
		int h = new int[] { 1080, 480, 576, 480, 1080, 720, 1080, 576, 2160 }[format < 9 ? format : 6];
		if (w != videoWidth || h != videoHeight) {
			videoWidth = w;
			videoHeight = h;
			send(GPIMsgContants.GPI_WM_CONTENT_PROFILE_CHANGED, 0, 0);
		}
		send(streams(2).length > 0 ? GPIMsgContants.GPI_WM_BDJ_SUBTITLEAVAILABLE_CHANGE : GPIMsgContants.GPI_WM_BDJ_SUBTITLENOTAVAILABLE_CHANGE, 0, 0);
	}

	static synchronized void tick()
	{
		if (playlist != null && status <= 2) {
			advance();
			send(GPIMsgContants.GPI_WM_TIMECODE_CHANGE, pos, 0);
		}
	}

	public static synchronized int playListItemPlay(int titleIndex, int playlistIndex)
	{
		return play(titleIndex, playlistIndex, -1);
	}

	public static synchronized int playListMarkPlay(int titleIndex, int markDex)
	{
		Playlist pl = playlist(titleIndex);
		if (pl == null || markDex < 0 || markDex >= pl.marks.length)
			return -1;
		return play(titleIndex, (int) pl.marks[markDex][1], pl.markTime(markDex));
	}

	/** Skips to the next or previous mark of the type (1 entry mark, 2 link point). */
	static int skip(int type, boolean next)
	{
		if (playlist == null)
			return -1;
		advance();
		long now = current(), to = -1;
		for (int m = 0; m < playlist.marks.length; m++) {
			long t = playlist.markTime(m);
			if (playlist.marks[m][0] == type && (next ? t > now && (to < 0 || t < to) : t < now && t > to))
				to = t;
		}
		if (to < 0)
			return -1;
		seek(to);
		return 0;
	}

	public static synchronized int skipToNextMark(int deviation)
	{
		return skip(deviation, true);
	}

	public static synchronized int skipToPrevMark(int deviation)
	{
		return skip(deviation, false);
	}

	public static synchronized int play()
	{
		if (playlist == null)
			return -1;
		if (status == 4 && current() >= playlist.start(playlist.items.length))
			seek(0);
		rate(1000);
		return 0;
	}

	public static synchronized int pauseOn()
	{
		if (playlist == null || status == 4)
			return -1;
		rate(0);
		return 0;
	}

	public static synchronized int pauseOff()
	{
		if (playlist == null || status == 4)
			return -1;
		rate(speed);
		return 0;
	}

	public static synchronized int resume()
	{
		return status == 3 ? pauseOff() : 0;
	}

	public static synchronized int foward(int speedType)
	{
		if (playlist == null)
			return -1;
		rate(speedType);
		return 0;
	}

	public static synchronized int backWard(int speedType)
	{
		return foward(-speedType);
	}

	public static synchronized void setMediaTimePostion(long timePostion)
	{
		if (playlist == null)
			return;
		advance();
		seek(timePostion);
	}

	public static synchronized long getMediaTimePosition()
	{
		return current();
	}

	public static synchronized void stopVideoLayer()
	{
		if (playlist != null && status != 4 && playlist != starting) {
			advance();
			send(GPIMsgContants.GPI_WM_PLAY_MODE_CHANGE, status = 4, 0);
		}
	}

	public static synchronized int getCurrentTitleId()
	{
		return title;
	}

	public static synchronized int getCurrentPlayList()
	{
		return playlist == null ? -1 : playlist.number;
	}

	public static synchronized int getCurPlayItem()
	{
		return item;
	}

	/** The UOP bits of the operations that the current playlist's UO mask table permits (all without a playlist). */
	public static synchronized long getUOP()
	{
		long permitted = 0;
		for (int i = 0; i < uops.length; i++)
			if (playlist == null || (playlist.uo >>> 63 - uops[i][0] & 1) == 0)
				permitted |= uops[i][1];
		return permitted;
	}

	public static long move()
	{
		return 0;
	}

	/** HDMV menus (popup, buttons, mouse, still) are not played: their UOPs are accepted and do nothing. */
	public static int stillOff()
	{
		return 0;
	}

	public static int popupOn()
	{
		return 0;
	}

	public static int popuoOff()
	{
		return 0;
	}

	public static int buttonUp()
	{
		return 0;
	}

	public static int buttonDown()
	{
		return 0;
	}

	public static int buttonLeft()
	{
		return 0;
	}

	public static int buttonRight()
	{
		return 0;
	}

	public static int buttonActivate()
	{
		return 0;
	}

	public static int MouseSelect(Point position)
	{
		return 0;
	}

	// ---- streams of the current play item

	static Stream[] streams(int slot)
	{
		ArrayList l = new ArrayList();
		Stream[] s = playlist == null || item < 0 ? new Stream[0] : playlist.items[item].streams;
		for (int i = 0; i < s.length; i++)
			if (s[i].slot == slot)
				l.add(s[i]);
		return (Stream[]) l.toArray(new Stream[0]);
	}

	static String[] languages(int slot)
	{
		Stream[] s = streams(slot);
		ArrayList l = new ArrayList();
		for (int i = 0; i < s.length; i++)
			if (s[i].lang != null && !l.contains(s[i].lang))
				l.add(s[i].lang);
		return (String[]) l.toArray(new String[0]);
	}

	/** The stream of a slot with a language, else with the language of a PSR, else the first; -1 when none. */
	static int find(int slot, String lang, int register)
	{
		Stream[] s = streams(slot);
		String want = lang != null ? lang : new String(new char[] { (char) (psr[register] >> 16 & 0xFF), (char) (psr[register] >> 8 & 0xFF), (char) (psr[register] & 0xFF) });
		for (int i = 0; i < s.length; i++)
			if (want.equalsIgnoreCase(s[i].lang))
				return i;
		return lang == null && s.length > 0 ? 0 : -1;
	}

	public static synchronized int angleSelect(int jumpAngle)
	{
		if (jumpAngle < 1 || jumpAngle > getAvailabeAngles())
			return -1;
		psr[3] = jumpAngle;
		return 0;
	}

	public static synchronized int getAvailabeAngles()
	{
		return playlist == null || item < 0 ? 0 : playlist.items[item].angles;
	}

	public static synchronized int getCurrentAngle()
	{
		return psr[3];
	}

	public static synchronized int getSubtitleCount()
	{
		return streams(2).length;
	}

	/** Selects subtitle stream number n (1-based) in PSR 2, keeping its display flag. */
	static int subtitle(int n)
	{
		if (n < 1 || n > streams(2).length)
			return -1;
		psr[2] = psr[2] & 0x80000000 | n;
		return 0;
	}

	public static synchronized int selectSubtitleStream(int psn)
	{
		return subtitle(psn + 1);
	}

	public static synchronized int selectSubtiltle(int osn)
	{
		return subtitle(osn);
	}

	public static synchronized int selectSubtitleStreamUi(int psn, int locale)
	{
		return subtitle(psn);
	}

	public static synchronized int selectSubtitleLanguage(String codedLanguage)
	{
		return subtitle(find(2, codedLanguage, 17) + 1);
	}

	public static synchronized String selectDefaultSubtitleLanguage()
	{
		int i = find(2, null, 17);
		return subtitle(i + 1) == 0 ? streams(2)[i].lang : "";
	}

	public static synchronized long getCurrentSubtitleStream()
	{
		return psr[2] & 0xFFF;
	}

	static Stream currentSubtitle()
	{
		Stream[] s = streams(2);
		int n = psr[2] & 0xFFF;
		return n >= 1 && n <= s.length ? s[n - 1] : null;
	}

	public static synchronized String getCurrentSubtitleLanguage()
	{
		Stream s = currentSubtitle();
		return s == null ? null : s.lang;
	}

	public static synchronized String[] getAvailableSubtitleLanguages()
	{
		return languages(2);
	}

	public static synchronized boolean isSubtitleOn()
	{
		return psr[2] < 0;
	}

	public static synchronized void setSubtitleOn(boolean active)
	{
		psr[2] = active ? psr[2] | 0x80000000 : psr[2] & 0x7FFFFFFF;
	}

	/** 0 text subtitle, 1 presentation graphics, -1 none. */
	public static synchronized int getCurrentSubtitleType()
	{
		Stream s = currentSubtitle();
		return s == null ? -1 : s.coding == 0x92 ? 0 : 1;
	}

	public static synchronized int textSubtutleStyleSelect(int psn)
	{
		if (getCurrentSubtitleType() != 0)
			return -1;
		style = psn;
		return 0;
	}

	public static synchronized int getCurrentSubtitleStyle()
	{
		return style;
	}

	public static synchronized int getAudioCount()
	{
		return streams(1).length;
	}

	/** Selects primary audio stream index i (0-based) in PSR 1. */
	public static synchronized int selectAudioLanguageId(int osn)
	{
		if (osn < 0 || osn >= streams(1).length)
			return -1;
		psr[1] = osn + 1;
		return 0;
	}

	public static synchronized int selectAudioLanguage(String codedLanguage)
	{
		return selectAudioLanguageId(find(1, codedLanguage, 16));
	}

	public static synchronized int selectDefaultAudioLanguageId()
	{
		int i = find(1, null, 16);
		return selectAudioLanguageId(i) == 0 ? i : -1;
	}

	public static synchronized String selectDefaultAudioLanguage()
	{
		int i = selectDefaultAudioLanguageId();
		return i < 0 ? "" : streams(1)[i].lang;
	}

	public static synchronized int getCurrentAudioLanguageId()
	{
		return psr[1] - 1;
	}

	public static synchronized String getCurrentAudioLanguage()
	{
		Stream[] s = streams(1);
		return psr[1] >= 1 && psr[1] <= s.length ? s[psr[1] - 1].lang : "";
	}

	public static synchronized String[] getAvailableAudioLanguages()
	{
		return languages(1);
	}

	public static synchronized void setMute(boolean m)
	{
		mute = m;
	}

	public static synchronized boolean getMute()
	{
		return mute;
	}

	public static synchronized boolean setLevel(float l)
	{
		level = l;
		return true;
	}

	public static synchronized float getLevel()
	{
		return level;
	}

	public static synchronized float getFrontRear()
	{
		return frontRear;
	}

	public static synchronized float getLeftRight()
	{
		return leftRight;
	}

	public static synchronized void setFontRear(float f)
	{
		frontRear = f;
	}

	public static synchronized void setLeftRight(float l)
	{
		leftRight = l;
	}

	// ---- planes: the video plane's size, the settings of all three

	public static synchronized int getVideoWidth()
	{
		return videoWidth;
	}

	public static synchronized int getVideoHeight()
	{
		return videoHeight;
	}

	public static int getScreenWidth()
	{
		return 1920;
	}

	public static int getScreenHeight()
	{
		return 1080;
	}

	/** 3072 (16:9) for HD video, 0 (4:3) for SD. */
	public static synchronized int getCurrentVideoRatio()
	{
		return videoWidth > 720 ? 3072 : 0;
	}

	static void plane(String key, Object value)
	{
		synchronized (planes) {
			planes.put(key, value);
		}
	}

	public static void VideoLayerInit()
	{
		plane("video", "init");
	}

	public static void VideoLayerDestroy()
	{
		plane("video", "destroyed");
	}

	public static void VideoLayerSetVisible(boolean isVisible)
	{
		plane("video.visible", Boolean.valueOf(isVisible));
	}

	public static void setVideoNormalizedRect(float left, float top, float right, float bottom)
	{
		if (left <= 1)
			plane("video.rect", new float[] { left, top, right, bottom });
	}

	public static void setVideoNormalizedClipRect(float arg0, float arg1, float arg2, float arg3)
	{
		plane("video.clip", new float[] { arg0, arg1, arg2, arg3 });
	}

	public static void setBackbuffer(int width, int height)
	{
		plane("backbuffer", new int[] { width, height });
	}

	public static void JavaGraphicInit()
	{
		plane("graphics", "init");
	}

	public static void JavaGraphicSetVisible(boolean isVisible)
	{
		plane("graphics.visible", Boolean.valueOf(isVisible));
	}

	public static void JavaGraphicSetFormat(int format)
	{
		plane("graphics.format", Integer.valueOf(format));
	}

	public static void JavaGraphicSetBound(int xleft, int xright, int yleft, int yright)
	{
		plane("graphics.bound", new int[] { xleft, xright, yleft, yright });
	}

	public static void JavaGraphicSetNormalizedRect(float x0, float y0, float x1, float y1)
	{
		plane("graphics.rect", new float[] { x0, y0, x1, y1 });
	}

	public static void JavaGraphicSetNormalizedClipRect(float x0, float y0, float x1, float y1)
	{
		plane("graphics.clip", new float[] { x0, y0, x1, y1 });
	}

	public static void BackgroundLayerInit()
	{
		plane("background", "init");
	}

	public static void BackgroundLayerDestroy()
	{
		plane("background", "destroyed");
	}

	public static void BackgroundLayerWrite(int[] buf)
	{
		plane("background.pixels", buf.clone());
	}

	public static void BackgroundLayerSetBound(int x, int y, int w, int h)
	{
		plane("background.bound", new int[] { x, y, w, h });
	}

	public static void BackgroundLayerSetFormat(int format)
	{
		plane("background.format", Integer.valueOf(format));
	}

	public static void BackgroundLayerSetPitch(int pitch)
	{
		plane("background.pitch", Integer.valueOf(pitch));
	}

	public static void BackgroundLayerSetVisible(boolean isVisble)
	{
		plane("background.visible", Boolean.valueOf(isVisble));
	}

	public static void BackgroundLayerSetNormalizedRect(float x0, float y0, float x1, float y1)
	{
		plane("background.rect", new float[] { x0, y0, x1, y1 });
	}

	public static void BackgroundLayerSetNormalizedClipRect(float x0, float y0, float x1, float y1)
	{
		plane("background.clip", new float[] { x0, y0, x1, y1 });
	}

	// ---- interactive audio

	public static synchronized long initialInterActiveAudio()
	{
		sounds.put(Long.valueOf(++lastSound), new Sound());
		return lastSound;
	}

	static Sound sound(long h)
	{
		return (Sound) sounds.get(Long.valueOf(h));
	}

	public static synchronized void destroyInterActiveAudio(long h)
	{
		stopIAAudioSound(h);
		sounds.remove(Long.valueOf(h));
	}

	/** Raw LPCM data: 48 kHz, 16 bits, stereo. */
	public static synchronized boolean setIAAudioLPCMBuffer(long h, byte[] pLPCMBuffer)
	{
		Sound s = sound(h);
		if (s == null || pLPCMBuffer == null)
			return false;
		s.pcm = pLPCMBuffer;
		s.channels = 2;
		s.bits = 16;
		return true;
	}

	public static synchronized boolean setIAAudioRawLPCMBuffer(long h, LPCMSOUNDINFO info)
	{
		Sound s = sound(h);
		if (s == null || info == null)
			return false;
		s.pcm = info.soundData;
		s.channels = info.channelConfiguration == 1 ? 1 : 2;
		s.bits = info.bitsPerSample == 1 ? 16 : 24;
		return true;
	}

	/** Plays for the length of the sound, then reports its end (61445 with the handle). */
	public static synchronized boolean playIAAudioSound(final long h, boolean isUpdate)
	{
		Sound s = sound(h);
		if (s == null)
			return false;
		if (s.end != null)
			s.end.cancel();
		s.end = new TimerTask() {
			public void run()
			{
				send(GPIMsgContants.GPI_WM_END_OF_SOUND, h, 0);
			}
		};
		clock.schedule(s.end, s.pcm.length * 1000L / (48000 * s.channels * s.bits / 8));
		return true;
	}

	public static synchronized boolean stopIAAudioSound(long h)
	{
		Sound s = sound(h);
		if (s == null)
			return false;
		if (s.end != null)
			s.end.cancel();
		s.end = null;
		return true;
	}

	public static synchronized boolean setIAAudioMute(long h, boolean isMute)
	{
		Sound s = sound(h);
		if (s != null)
			s.mute = isMute;
		return s != null;
	}

	public static synchronized boolean getIAAudioMute(long h)
	{
		Sound s = sound(h);
		return s != null && s.mute;
	}

	public static synchronized boolean setIAAudioLevel(long h, float l)
	{
		Sound s = sound(h);
		if (s != null)
			s.level = l;
		return s != null;
	}

	public static synchronized float getIAAudioLevel(long h)
	{
		Sound s = sound(h);
		return s == null ? 0 : s.level;
	}

	public static synchronized boolean setIAAudioDB(long h, long db)
	{
		Sound s = sound(h);
		if (s != null)
			s.db = db;
		return s != null;
	}

	public static synchronized long getIAAudioDB(long h)
	{
		Sound s = sound(h);
		return s == null ? 0 : s.db;
	}

	public static synchronized boolean setIAAudioFading(long h, float l)
	{
		Sound s = sound(h);
		if (s != null)
			s.fading = l;
		return s != null;
	}

	public static synchronized float getIAAudioFading(long h)
	{
		Sound s = sound(h);
		return s == null ? 0 : s.fading;
	}

	public static synchronized boolean setIAAudioBalance(long h, float l)
	{
		Sound s = sound(h);
		if (s != null)
			s.balance = l;
		return s != null;
	}

	public static synchronized float getIAAudioBalance(long h)
	{
		Sound s = sound(h);
		return s == null ? 0 : s.balance;
	}

	/** Sound soundId of BDMV/AUXDATA/sound.bdmv; null when there is none. */
	public static LPCMSOUNDINFO getIAAudioInfo(int soundId)
	{
		try {
			return sound(readFile(disc + "/BDMV/AUXDATA/sound.bdmv"), soundId);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/** The first sound of data in the sound.bdmv layout. */
	public static LPCMSOUNDINFO getIAAudioInfo(byte[] pData, int len)
	{
		return sound(Arrays.copyOf(pData, len), 0);
	}

	static LPCMSOUNDINFO sound(byte[] b, int id)
	{
		if (b.length < 46 || !"BCLK".equals(text(b, 0, 4)) || id < 0 || id >= u8(b, 45))
			return null;
		int e = 46 + 10 * id, config = u8(b, e) >> 4;
		int start = (int) (u32(b, 8) + u32(b, e + 2));
		int length = (int) u32(b, e + 6);
		LPCMSOUNDINFO info = new LPCMSOUNDINFO((byte) config, Arrays.copyOfRange(b, start, start + length), length);
		info.samplingFrequency = (byte) (u8(b, e) & 15);
		info.bitsPerSample = (byte) (u8(b, e + 1) >> 6);
		info.soundDataStartAddress = start;
		return info;
	}

	// ---- titles and playlists for SI

	public static synchronized int getTitleNum()
	{
		return Math.max(0, titles.length - 2);
	}

	/** 0 HDMV movie, 1 HDMV interactive, 2 BD-J movie, 3 BD-J interactive; -1 no such title. */
	public static synchronized int getTitleType(int titleIndex)
	{
		int[] e = titleEntry(titleIndex);
		return e == null ? -1 : e[0];
	}

	public static synchronized int getBDJO(int titleIndex)
	{
		int[] e = titleEntry(titleIndex);
		return e == null ? -1 : e[1];
	}

	public static synchronized boolean hasAutoPlayList(int titleIndex)
	{
		return autoPlaylist(titleIndex) >= 0;
	}

	public static synchronized int getPlayListNs()
	{
		return playlists.size();
	}

	public static synchronized long getPlayListName(long playListIndex)
	{
		Playlist pl = playlistAt(playListIndex);
		return pl == null ? -1 : pl.number;
	}

	public static synchronized int getPlayListItemNum(long playListIndex)
	{
		Playlist pl = playlistAt(playListIndex);
		return pl == null ? 0 : pl.items.length;
	}

	/** Length in 90 kHz ticks. */
	public static synchronized long GetPlayListDuration(int PlayListId)
	{
		Playlist pl = playlist(PlayListId);
		long t = 0;
		for (int i = 0; pl != null && i < pl.items.length; i++)
			t += 2 * (pl.items[i].out - pl.items[i].in);
		return t;
	}

	public static synchronized STNTable getSTNTable(long playListIndex, long playItemIndex)
	{
		Playlist pl = playlistAt(playListIndex);
		if (pl == null || playItemIndex < 0 || playItemIndex >= pl.items.length)
			return null;
		Stream[] s = pl.items[(int) playItemIndex].streams;
		ArrayList[] slots = new ArrayList[7];
		for (int i = 0; i < 7; i++)
			slots[i] = new ArrayList();
		for (int i = 0; i < s.length; i++) {
			Stream st = s[i];
			StreamEntry entry = st.entryType == 1 ? new StreamEntryMain(1, st.pid) {}
				: st.entryType == 2 ? new StreamEntrySubPath(2, st.subPath, st.subClip, st.pid) {}
				: (StreamEntry) new StreamEntrySubPath7(st.entryType, st.subPath, st.pid) {};
			StreamAttributes attr = st.slot == 0 || st.slot == 5 ? new StreamVideoAttr(st.coding, st.rate) {}
				: st.slot == 1 || st.slot == 4 ? new StreamAudioAttr(st.coding, st.rate, st.format, st.lang) {}
				: st.slot == 3 ? new StreamIGAttr(st.coding) {}
				: (StreamAttributes) new StreamPGAttr(st.coding, st.lang);
			slots[st.slot].add(new StreamInfo(entry, attr));
		}
		STNTable t = new STNTable(slots[0].size(), slots[1].size(), slots[2].size(), slots[3].size(), slots[4].size(), slots[5].size(), slots[6].size());
		for (int i = 0; i < 7; i++)
			t.setStreamInfo(i, (StreamInfo[]) slots[i].toArray(new StreamInfo[0]));
		return t;
	}
}
