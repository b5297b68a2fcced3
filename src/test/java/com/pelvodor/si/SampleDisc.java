package com.pelvodor.si;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import com.pelvodor.util.pce.PlaybackControlEngine;

import org.bluray.ti.DiscManager;

/**
 * A small disc written into a temporary folder, read by the engine stand-in (index.bdmv, MPLS) and
 * by the platform (id.bdmv, BDJO):
 * first play HDMV movie, top menu HDMV interactive, title 1 BD-J interactive (BDJO 00001: playlists
 * 00001 and 00004, auto-start), title 2 HDMV movie; playlist 00001 with two play items of one video,
 * two audio (eng, fra), two subtitle (PG eng, text deu) and one IG stream, masking no UO; playlist
 * 00003 with one play item and no streams, masking chapter search (UO 2). Playlist 00001 has entry marks at 0 s and 11 s; each play item lasts 10 s.
 * BDMV/AUXDATA/sound.bdmv holds one interactive sound of 0.2 s. Disc id 0000123456789abcdef0123456789abc.
 */
public class SampleDisc {
	public static final String DISC_ID = "0000123456789abcdef0123456789abc";
	private static File root;

	/** Writes the disc once and makes it the current one. */
	public static synchronized File insert() throws IOException {
		if (root == null) {
			root = Files.createTempDirectory("si-disc").toFile();
			write("CERTIFICATE/id.bdmv", id(0, DISC_ID));
			write("BDMV/index.bdmv", index(new int[] { 0, 1, 3, 0 }, new String[] { null, null, "00001", null }));
			write("BDMV/PLAYLIST/00001.mpls", mpls(2, true, 0));
			write("BDMV/PLAYLIST/00003.mpls", mpls(1, false, 1L << 61));
			write("BDMV/BDJO/00001.bdjo", bdjo());
			write("BDMV/AUXDATA/sound.bdmv", sound());
		}
		System.setProperty("BDJ_DISC", root.getPath());
		System.setProperty("bluray.vfs.root", root.getPath());
		System.setProperty("bluray.disc.root", root.getPath());
		PlaybackControlEngine.getInstance();
		((DiscManagerImpl) DiscManager.getDiscManager()).CreateDiscID();
		return root;
	}

	private static void write(String path, ByteArrayOutputStream data) throws IOException {
		write(path, data.toByteArray());
	}

	private static void write(String path, byte[] data) throws IOException {
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
	}

	/** id.bdmv of the organisation and the disc id (32 hex digits). */
	public static byte[] id(int org, String discId) {
		byte[] b = new byte[60];
		System.arraycopy("BDID0200".getBytes(), 0, b, 0, 8);
		for (int i = 0; i < 4; i++)
			b[40 + i] = (byte) (org >>> 24 - 8 * i);
		for (int i = 0; i < 16; i++)
			b[44 + i] = (byte) Integer.parseInt(discId.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	/**
	 * index.bdmv of first play, top menu, then the titles: object i has the type types[i] (0..3, as
	 * getTitleType) and is HDMV (movie object 0) when bdjos[i] is null, else BD-J with that BDJO.
	 */
	public static byte[] index(int[] types, String[] bdjos) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBytes("INDX0200");
		o.writeInt(78);
		o.writeInt(0);
		o.write(new byte[24]);
		o.writeInt(34);
		o.write(new byte[34]);
		o.writeInt(12 * types.length + 2);
		for (int i = 0; i < types.length; i++) {
			if (i == 2)
				o.writeShort(types.length - 2);
			object(o, types[i], bdjos[i]);
		}
		return b.toByteArray();
	}

	/** An index object: HDMV (movie object 0) when bdjo is null, else BD-J; type 0..3 as getTitleType. */
	private static void object(DataOutputStream o, int type, String bdjo) throws IOException {
		o.writeInt((bdjo == null ? 1 : 2) << 30);
		o.writeShort(type << 14);
		if (bdjo == null) {
			o.writeShort(0);
			o.writeInt(0);
		} else {
			o.writeBytes(bdjo);
			o.writeByte(0);
		}
	}

	/** An MPLS whose AppInfoPlayList masks the UOs of uo (UO 0 the highest bit). */
	public static ByteArrayOutputStream mpls(int items, boolean streams, long uo) throws IOException {
		ByteArrayOutputStream stn = new ByteArrayOutputStream();
		DataOutputStream s = new DataOutputStream(stn);
		s.writeShort(0);
		s.write(streams ? new byte[] { 1, 2, 2, 1, 0, 0, 0 } : new byte[7]);
		s.write(new byte[5]);
		if (streams) {
			stream(s, 0x1011, 0x1B, new byte[] { 0x61, 0, 0, 0 });
			stream(s, 0x1100, 0x81, audio("eng"));
			stream(s, 0x1101, 0x80, audio("fra"));
			stream(s, 0x1200, 0x90, ("eng\0").getBytes("US-ASCII"));
			stream(s, 0x1800, 0x92, ("\1deu").getBytes("US-ASCII"));
			stream(s, 0x1400, 0x91, ("eng\0").getBytes("US-ASCII"));
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		int list = 58, mark = list + 4 + 6 + items * (2 + 32 + 2 + stn.size()), marks = streams ? 2 : 0;
		o.writeBytes("MPLS0200");
		o.writeInt(list);
		o.writeInt(mark);
		o.writeInt(0);
		o.write(new byte[20]);
		o.writeInt(14);
		o.write(new byte[] { 0, 1 });
		o.writeShort(0);
		o.writeLong(uo);
		o.writeShort(0);
		o.writeInt(mark - list - 4);
		o.writeShort(0);
		o.writeShort(items);
		o.writeShort(0);
		for (int i = 0; i < items; i++) {
			o.writeShort(32 + 2 + stn.size());
			o.writeBytes("00001M2TS");
			o.writeShort(1);
			o.writeByte(0);
			o.writeInt(27000000 + i * 450000);
			o.writeInt(27450000 + i * 450000);
			o.write(new byte[12]);
			o.writeShort(stn.size());
			stn.writeTo(o);
		}
		o.writeInt(2 + 14 * marks);
		o.writeShort(marks);
		for (int i = 0; i < marks; i++) {   // entry marks: item 0 at its start, item 1 one second in
			o.writeByte(0);
			o.writeByte(1);
			o.writeShort(i);
			o.writeInt(27000000 + i * 495000);
			o.write(new byte[6]);
		}
		return b;
	}

	/** sound.bdmv: one 48 kHz, 16-bit stereo sound of 0.2 s. */
	private static ByteArrayOutputStream sound() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBytes("BCLK0200");
		o.writeInt(56);
		o.write(new byte[28]);
		o.writeInt(12);
		o.writeByte(0);
		o.writeByte(1);
		o.writeByte(0x31);
		o.writeByte(0x40);
		o.writeInt(0);
		o.writeInt(38400);
		o.write(new byte[38400]);
		return b;
	}

	private static byte[] audio(String lang) throws IOException {
		return ("\u0031" + lang).getBytes("US-ASCII");
	}

	/** A main-clip stream entry and its attributes (coding type, then 4 bytes). */
	private static void stream(DataOutputStream o, int pid, int coding, byte[] attr) throws IOException {
		o.writeByte(9);
		o.writeByte(1);
		o.writeShort(pid);
		o.write(new byte[6]);
		o.writeByte(5);
		o.writeByte(coding);
		o.write(attr);
	}

	private static ByteArrayOutputStream bdjo() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBytes("BDJO0200");
		o.write(new byte[40]);
		o.writeInt(10);              // terminal info: no default font
		o.writeBytes("*****");
		o.write(new byte[5]);
		o.writeInt(2);               // application cache: no entry
		o.write(new byte[2]);
		o.writeInt(16);              // accessible playlists: 2, not all, auto-start the first
		o.write(new byte[] { 0, 0x48, 0, 0 });
		o.writeBytes("00001\0" + "00004\0");
		o.writeInt(2);               // application management table: no application
		o.write(new byte[2]);
		o.writeInt(0);               // key interest table
		o.write(new byte[64]);       // file access info and spare
		return b;
	}
}
