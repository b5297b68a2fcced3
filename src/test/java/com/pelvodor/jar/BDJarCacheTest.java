package com.pelvodor.jar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvodor.vfs.DiscFileSystem;
import com.pelvodor.vfs.JarVerifyException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.junit.Before;
import org.junit.Test;

/**
 * A disc jar read through its bd://JAR: URL (the bd: protocol handler, BDConnection and the
 * process file system) into the jar cache.
 */
public class BDJarCacheTest {

	private static final byte[] CLASS = {(byte) 0xCA, (byte) 0xFE, 0, 1};
	private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G'};

	private File disc;

	@Before
	public void setUp() throws IOException {
		// as BDJModule.InitBDJProperty sets it
		System.setProperty("java.protocol.handler.pkgs", "com.pelvodor.protocol");
		disc = Files.createTempDirectory("jar").toFile();
		new File(disc, "BDMV/JAR").mkdirs();
		DiscFileSystem.install(disc);
	}

	@Test
	public void readsADiscJarIntoTheCache() throws Exception {
		File jar = writeJar("00001", false, null);
		BDJarCache cache = new BDJarCache(new URL("bd://JAR:00001"), false);

		assertEquals(jar.length(), cache.getTotalSize());
		assertArrayEquals(CLASS, cache.getResource("00001/Main.class"));
		assertArrayEquals(IMAGE, cache.getResource("/00001/images/a.png"));
		assertTrue(cache.isDirectory("00001/images"));
		assertEquals(Arrays.asList("a.png"), Arrays.asList(cache.list("00001/images")));
		assertEquals(IMAGE.length, cache.getSize("00001/images/a.png"));
		assertFalse(cache.getSigned());
		assertFalse(cache.getVerified());
		try {
			cache.getResource("00001/Other.class");
			fail("an entry the jar lacks");
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void manifestDigestsDecideWhetherASignedJarIsVerified() throws Exception {
		writeJar("00002", true, null);
		BDJarCache good = new BDJarCache(new URL("bd://JAR:00002"), false);
		assertTrue(good.getSigned());
		assertTrue(good.getVerified());

		writeJar("00003", true, "00001/Main.class");
		BDJarCache tampered = new BDJarCache(new URL("bd://JAR:00003"), false);
		assertTrue(tampered.getSigned());
		assertFalse(tampered.getVerified());
		assertTrue(new BDJarCache(new URL("bd://JAR:00003"), true).getVerified());

		try {
			new BDJarCache(new URL("bd://JAR:00009"), false);
			fail("a jar the disc lacks");
		} catch (JarVerifyException expected) {
		}
	}

	/**
	 * Writes BDMV/JAR/<name>.jar. A signed jar has a manifest with the Base64 SHA-1 of every entry
	 * and a signature file; the digest of the entry named wrong does not match its bytes.
	 */
	private File writeJar(String name, boolean signed, String wrong) throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		if (signed) {
			digest(manifest, "00001/Main.class", "00001/Main.class".equals(wrong) ? IMAGE : CLASS);
			digest(manifest, "00001/images/a.png", IMAGE);
		}
		File file = new File(disc, "BDMV/JAR/" + name + ".jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest);
		entry(out, "00001/Main.class", CLASS);
		entry(out, "00001/images/a.png", IMAGE);
		if (signed) {
			entry(out, "META-INF/SIG.SF", "Signature-Version: 1.0\r\n\r\n".getBytes("US-ASCII"));
		}
		out.close();
		return file;
	}

	private static void digest(Manifest manifest, String entry, byte[] data) throws Exception {
		Attributes a = new Attributes();
		a.putValue("SHA1-Digest", Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data)));
		manifest.getEntries().put(entry, a);
	}

	private static void entry(JarOutputStream out, String name, byte[] data) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(data);
		out.closeEntry();
	}
}
