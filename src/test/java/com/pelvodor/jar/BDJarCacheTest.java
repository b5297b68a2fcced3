package com.pelvodor.jar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvodor.bdjm.BDJCacheManager;
import com.pelvodor.bdjm.BDJProperties;
import com.pelvodor.vfs.DiscFileSystem;
import com.pelvodor.vfs.JarVerifyException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

import org.junit.Before;
import org.junit.Test;

/**
 * A disc jar read through its bd://JAR: URL (the bd: protocol handler, BDConnection and the
 * process file system) into the jar cache.
 */
public class BDJarCacheTest {

	/**
	 * Entry contents the cache must return byte for byte; the asserts compare only these bytes and
	 * their lengths.
	 */
	private static final byte[] CLASS = {(byte) 0xCA, (byte) 0xFE, 0, 1};
	private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G'};

	private File disc;

	@Before
	public void setUp() throws IOException {
		// as BDJModule.InitBDJProperty sets it
		System.setProperty("java.protocol.handler.pkgs", "com.pelvodor.protocol");
		// A fresh disc root per test, so each test that signs also makes its own key store.
		disc = Files.createTempDirectory("jar").toFile();
		new File(disc, "BDMV/JAR").mkdirs();
		// Routes the reads behind the bd: URLs to this directory.
		DiscFileSystem.install(disc);
	}

	@Test
	public void readsADiscJarIntoTheCache() throws Exception {
		File jar = writeJar("00001", false, null);
		// The cache is filled from the whole jar, so its total size equals the file's length.
		BDJarCache cache = new BDJarCache(new URL("bd://JAR:00001"), false);

		assertEquals(jar.length(), cache.getTotalSize());
		assertArrayEquals(CLASS, cache.getResource("00001/Main.class"));
		// A leading slash names the same entry.
		assertArrayEquals(IMAGE, cache.getResource("/00001/images/a.png"));
		assertTrue(cache.isDirectory("00001/images"));
		assertEquals(Arrays.asList("a.png"), Arrays.asList(cache.list("00001/images")));
		assertEquals(IMAGE.length, cache.getSize("00001/images/a.png"));
		assertFalse(cache.getSigned());
		assertFalse(cache.getVerified());
		// An entry the jar lacks throws FileNotFoundException rather than returning null.
		try {
			cache.getResource("00001/Other.class");
			fail("an entry the jar lacks");
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void eachDiscHasItsCacheManagerWhoseLookupsTakeTheLocatorsPath() throws Exception {
		writeJar("00001", false, null);
		BDJProperties.getInstance().setProperties("bd.jar.verify", "true"); // as BDJtoModuleManager sets it
		// Managers are keyed by disc name: the same name returns the same instance, while another
		// name returns a new one.
		BDJCacheManager one = BDJCacheManager.getInstance("disc-one");
		assertNotSame(one, BDJCacheManager.getInstance("disc-two"));
		assertSame(one, BDJCacheManager.getInstance("disc-one"));
		one.addCache(new URL("bd://JAR:00001"));
		// The path after the jar name addresses a directory inside the jar; exist and getSize join
		// it with the file name.
		URL images = new URL("bd://JAR:00001/00001/images");
		assertTrue(one.exist(images, "a.png"));
		assertEquals(IMAGE.length, one.getSize(images, "a.png"));
	}

	@Test
	public void manifestDigestsDecideWhetherASignedJarIsVerified() throws Exception {
		writeJar("00002", true, null);
		// An unchanged signed jar is signed and verified, and reports the one self-signed
		// certificate.
		BDJarCache good = new BDJarCache(new URL("bd://JAR:00002"), false);
		assertTrue(good.getSigned());
		assertTrue(good.getVerified());
		assertEquals(1, good.getCertificates().length);

		writeJar("00003", true, "00001/Main.class");
		// Main.class gained a newline after signing, so its manifest digest fails: the jar is
		// signed but not verified.
		BDJarCache tampered = new BDJarCache(new URL("bd://JAR:00003"), false);
		assertTrue(tampered.getSigned());
		assertFalse(tampered.getVerified());
		// With true as the second argument, the same tampered jar reads as verified.
		assertTrue(new BDJarCache(new URL("bd://JAR:00003"), true).getVerified());

		// the manifest digests match, but the signature file was changed after signing
		writeJar("00004", true, "META-INF/SIG.SF");
		// The manifest digests still match, but the changed SIG.SF fails the signature check, so
		// no certificate is reported.
		BDJarCache forged = new BDJarCache(new URL("bd://JAR:00004"), false);
		assertTrue(forged.getSigned());
		assertFalse(forged.getVerified());
		assertEquals(0, forged.getCertificates().length);

		try {
			// No 00009.jar was written, and the missing jar surfaces as JarVerifyException.
			new BDJarCache(new URL("bd://JAR:00009"), false);
			fail("a jar the disc lacks");
		} catch (JarVerifyException expected) {
		}
	}

	/**
	 * Writes BDMV/JAR/<name>.jar. A signed jar is signed with SHA-1 as a disc jar is (SIG.SF and
	 * SIG.RSA, a self-signed certificate); then a newline is added to the entry named wrong.
	 */
	private File writeJar(String name, boolean signed, String wrong) throws Exception {
		// Only the manifest version attribute is set; the lookups in the tests rely on the two
		// entries written below.
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		File file = new File(disc, "BDMV/JAR/" + name + ".jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest);
		entry(out, "00001/Main.class", CLASS);
		entry(out, "00001/images/a.png", IMAGE);
		out.close();
		if (signed) {
			File keys = new File(disc, "keys.p12");
			// keytool runs only when keys.p12 is absent, so all signings within one test share one
			// key; a non-zero exit aborts the write.
			if (!keys.exists() && new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keyalg", "RSA", "-alias", "sig", "-dname", "CN=Disc", "-keystore", keys.getPath(), "-storetype",
					"PKCS12", "-storepass", "secret").start().waitFor() != 0)
				throw new IOException("keytool failed");
			KeyStore store = KeyStore.getInstance(keys, "secret".toCharArray());
			ByteArrayOutputStream jar = new ByteArrayOutputStream();
			// SHA-1 digests and signature under signer name SIG give META-INF/SIG.SF and SIG.RSA;
			// the signed jar goes to memory because it is then copied back over the same file.
			try (ZipFile zip = new ZipFile(file)) {
				new JarSigner.Builder((PrivateKey) store.getKey("sig", "secret".toCharArray()),
						CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(store.getCertificateChain("sig"))))
						.digestAlgorithm("SHA1").signatureAlgorithm("SHA1withRSA").signerName("SIG").build().sign(zip, jar);
			}
			ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar.toByteArray()));
			// Opening file again truncates it; the try block above has already closed the ZipFile
			// that read it.
			ZipOutputStream copy = new ZipOutputStream(new FileOutputStream(file));
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				// The new entries carry only the name, so sizes and CRCs are computed afresh,
				// including for the entry that is changed.
				copy.putNextEntry(new ZipEntry(e.getName()));
				copy.write(in.readAllBytes());
				// The newline follows the signed bytes, so the digest recorded for that entry in
				// the manifest or in SIG.SF no longer matches.
				if (e.getName().equals(wrong))
					copy.write('\n');
			}
			copy.close();
		}
		return file;
	}

	private static void entry(ZipOutputStream out, String name, byte[] data) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(data);
		out.closeEntry();
	}
}
