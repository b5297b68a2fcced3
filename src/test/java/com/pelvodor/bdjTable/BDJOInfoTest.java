/*
 * Builds a version 0200 BDJO byte by byte and writes it as BDMV/BDJO/00001.bdjo under a temporary
 * disc root installed as the process file system. It then checks the tables TableInfoForOutside
 * hands back after InitParse in VFS mode. The whole file must yield every table with the values
 * bdjo() wrote. A file cut short, or one with a wrong type tag, must leave the tables it does not
 * reach empty instead of failing. bdjo() writes the AMT and descriptor lengths as zero and patches
 * them once the end offset is known, while align() keeps the descriptors on even offsets.
 */
package com.pelvodor.bdjTable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvodor.bdjm.TableInfoForOutside;
import com.pelvodor.vfs.DiscFileSystem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.dvb.application.AppID;
import org.junit.Before;
import org.junit.Test;

/**
 * A .bdjo file read as the platform reads it at a title change: TableInfoForOutside, BDJParser,
 * BDJOInfo and the table parsers, through the process file system.
 */
public class BDJOInfoTest {

	private File disc;

	@Before
	public void setUp() throws IOException {
		// Each test gets a fresh directory, so the .bdjo a test writes never outlives it.
		disc = Files.createTempDirectory("bdjo").toFile();
		new File(disc, "BDMV/BDJO").mkdirs();
		// Routes the platform's disc reads to this directory; it must run before parse, whose
		// InitParse reads the file in VFS mode.
		DiscFileSystem.install(disc);
	}

	/**
	 * Each call overwrites the same 00001.bdjo before building and parsing a new
	 * TableInfoForOutside for it.
	 */
	private TableInfoForOutside parse(byte[] bdjo) throws IOException {
		Files.write(new File(disc, "BDMV/BDJO/00001.bdjo").toPath(), bdjo);
		TableInfoForOutside tables = new TableInfoForOutside("00001");
		tables.InitParse(TableInfoForOutside.VFSMode);
		return tables;
	}

	@Test
	public void readsEveryTable() throws IOException {
		TableInfoForOutside tables = parse(bdjo());

		assertEquals("0200", tables.getVersionOfBDJO());

		BDJTerminal terminal = tables.getBDJTerminal();
		assertEquals("00000", terminal.getDefaultfontName());
		assertEquals(1, terminal.getDefaultHaviConfig());
		assertEquals(1, terminal.IsMenuCallPermitted());
		assertEquals(0, terminal.IsTitleSearchPermitted());

		AppCacheInfo.JarInfo jar = (AppCacheInfo.JarInfo) ((AppCacheInfo) tables.getAppCacheInfo()).getJarInfo().get(0);
		assertEquals("00001", jar.getJar_file_name());
		assertEquals("eng", jar.getLanguage_code());
		assertEquals(1, jar.getEntry_type());

		PlayListInfo playLists = tables.getPlayListInfo();
		// The playlist names 00001 and 00004 come back as the numbers 1 and 4.
		assertArrayEquals(new int[] {1, 4}, playLists.getPlayLists());
		assertTrue(playLists.isAutoPlayList());
		assertEquals(1, playLists.getFirstPlayList());
		assertFalse(playLists.isAccessToAllFlag());

		ApplicationManagementTable amt = (ApplicationManagementTable) ((BDJOInfo) tables.getBDJParser().getBDJOInfo())
				.getTableInfobyID(com.pelvodor.util.bdxml.Constants.TableName.AMTTable);
		assertEquals(1, amt.getAppInfo().size());
		ApplicationManagementTable.AppInfo app = (ApplicationManagementTable.AppInfo) amt.getAppInfo().get(0);
		assertEquals(1, app.getApplication_control_code());
		// The organization id is the writeInt and the application id the writeShort in the AMT
		// entry bdjo() writes.
		assertEquals(0x56789abc, app.getAppIdentifier().getOrganization_id());
		assertEquals(0x4001, app.getAppIdentifier().getApplication_id());
		assertTrue(tables.HasThisApplication(new AppID(0x56789abc, 0x4001)));
		AppDescriptor d = app.getAppDescriptor();
		AppDescriptor.AppProfiles profile = (AppDescriptor.AppProfiles) d.getAppProfiles().get(0);
		assertEquals(1, profile.getApplication_Profile());
		assertEquals(1, profile.getVersion_Major());
		assertEquals(2, d.getApplication_priority());
		assertEquals(1, d.getApplication_binding());
		assertEquals(3, d.getVisibility());
		AppDescriptor.AppName name = (AppDescriptor.AppName) d.getAppName().get(0);
		assertEquals("eng", name.getApp_Language());
		// The name was written as UTF-8, so the ü must come back as one character, not as its two
		// bytes.
		assertEquals("Menü", name.getApp_Name());
		assertEquals("00001", d.getBase_Directory());
		assertEquals("test.MainXlet", d.getInitXletPath());
		assertEquals(Arrays.asList("a", "bc"), d.getParameter());

		// 0x82200000 has bits 31, 25 and 21 set; counted from the top, they are entries 0, 6 and
		// 10 of the 11-entry key table.
		assertArrayEquals(new int[] {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1}, tables.getKeyTable());

		FileAccessInfo files = (FileAccessInfo) tables.getFileAccessInfo();
		assertEquals(Arrays.asList("dir1", "dir2"), files.getDirectory());
	}

	@Test
	public void damagedFilesLeaveTheTablesTheyDoNotReachEmpty() throws IOException {
		byte[] whole = bdjo();
		// cut inside the application descriptor: the tables before it stay read
		TableInfoForOutside cut = parse(Arrays.copyOf(whole, 150));
		assertArrayEquals(new int[] {1, 4}, cut.getPlayListInfo().getPlayLists());
		assertEquals("00000", cut.getBDJTerminal().getDefaultfontName());
		// An all-zero 11-entry array, because the key interest word after the AMT is never
		// reached.
		assertArrayEquals(new int[11], cut.getKeyTable());
		assertNull(((FileAccessInfo) cut.getFileAccessInfo()).getDirectory());
		cut.Release();

		// not a BDJO file at all
		byte[] other = whole.clone();
		// Offset 3 holds the O of BDJO, so the type tag no longer matches: the version comes back
		// empty and no table is filled.
		other[3] = 'X';
		TableInfoForOutside wrong = parse(other);
		assertEquals("", wrong.getVersionOfBDJO());
		assertEquals(0, wrong.getPlayListInfo().getPlayListCount());
		assertArrayEquals(new int[11], wrong.getKeyTable());
		wrong.Release();
	}

	/** A BDJO of version 0200 with one auto-start xlet; descriptors aligned on even file offsets. */
	static byte[] bdjo() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		// The 8-byte type and version tag, then 40 zero bytes, so the terminal info starts at
		// offset 48.
		o.writeBytes("BDJO0200");
		o.write(new byte[40]);
		// terminal info: font 00000, HAVi configuration 1, menu call masked, title search not
		o.writeInt(10);
		o.writeBytes("00000");
		o.writeByte(0x18);
		o.write(new byte[4]);
		// application cache: jar 00001, language eng
		o.writeInt(14);
		o.writeByte(1);
		o.writeByte(0);
		o.writeByte(1);
		o.writeBytes("00001eng");
		o.write(new byte[3]);
		// accessible playlists: 00001 and 00004, not all, auto-start the first
		o.writeInt(16);
		o.writeByte(0);
		// 2<<5 | 1<<3 is 0x48, which must read back as auto-play set and access-to-all clear.
		o.writeByte(2 << 5 | 1 << 3);
		o.write(new byte[2]);
		o.writeBytes("00001");
		o.writeByte(0);
		o.writeBytes("00004");
		o.writeByte(0);
		// application management table: one autostart xlet 0x56789abc/0x4001
		int amt = b.size();
		o.writeInt(0);
		o.writeByte(1);
		o.writeByte(0);
		o.writeByte(1);
		o.writeByte(1);
		o.writeInt(0x56789abc);
		o.writeShort(0x4001);
		o.writeByte(0);
		o.writeByte(0);
		// The descriptor length is patched the same way and also runs to end, so the descriptor
		// closes the AMT.
		int descriptor = b.size();
		o.writeInt(0);
		o.writeInt(0);
		o.writeByte(1 << 4);
		align(o);
		o.writeShort(1);
		o.write(new byte[] {1, 0, 0, 0});
		o.writeByte(2);
		o.writeByte(1 << 6 | 3 << 4);
		// Menü is 5 bytes in UTF-8, so the name block length is 4 + 5 = 9: the 3-byte language,
		// the name length byte and the name.
		byte[] name = "Menü".getBytes("UTF-8");
		o.writeShort(4 + name.length);
		o.writeBytes("eng");
		o.writeByte(name.length);
		o.write(name);
		align(o);
		o.writeByte(0);
		align(o);
		o.writeShort(0);
		o.writeByte(5);
		o.writeBytes("00001");
		align(o);
		o.writeByte(0);
		align(o);
		o.writeByte(13);
		o.writeBytes("test.MainXlet");
		align(o);
		// A parameter block of 5 bytes: length 1 with a, then length 2 with bc.
		o.writeByte(5);
		o.writeByte(1);
		o.writeBytes("a");
		o.writeByte(2);
		o.writeBytes("bc");
		align(o);
		// The AMT and its descriptor end here, before the key interest word.
		int end = b.size();
		// key interest: VK_PLAY, VK_PAUSE and the PG/textST key
		o.writeInt(0x82200000);
		// file access
		o.writeShort(9);
		o.writeBytes("dir1;dir2");
		byte[] data = b.toByteArray();
		// Each length counts the bytes after its own 4-byte field up to end; for the AMT at 100
		// that is end - 100 - 4.
		putInt(data, amt, end - amt - 4);
		putInt(data, descriptor, end - descriptor - 4);
		return data;
	}

	/**
	 * Pads with one zero byte when the count written so far is odd; o.size() matches b.size()
	 * because both started empty.
	 */
	private static void align(DataOutputStream o) throws IOException {
		if (o.size() % 2 == 1) {
			o.writeByte(0);
		}
	}

	/**
	 * Writes value big-endian into the four bytes from at, in the same byte order writeInt uses.
	 */
	private static void putInt(byte[] data, int at, int value) {
		for (int i = 0; i < 4; i++) {
			data[at + i] = (byte) (value >>> (24 - 8 * i));
		}
	}
}
