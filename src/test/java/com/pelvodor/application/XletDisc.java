package com.pelvodor.application;

import com.pelvodor.bdjm.BDJCacheManager;
import com.pelvodor.bdjm.BDJProperties;
import com.pelvodor.security.permission.AppPolicy;
import com.pelvodor.vfs.DiscFileSystem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Policy;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.dvb.application.AppID;
import org.dvb.lang.DVBClassLoader;
import org.dvb.lang.DVBClassLoaderImpl;

/**
 * A disc folder, made the process file system's disc, whose BDMV/JAR jars hold xlet classes
 * compiled from source when the test runs: no class-path loader knows them, so only the disc's
 * class loader defines them. Each jar's manifest carries the digest of every entry, and a signature
 * file without a signature block: the jar counts as signed but not verified.
 */
public class XletDisc {

	/** Xlet code that runs the action (a Supplier) it is given: the action's calls are made by xlet code. */
	public static final String PROBE = "package xlet;\n"
			+ "public class Probe implements java.util.function.Function {\n"
			+ "  public Object apply(Object action) { return ((java.util.function.Supplier) action).get(); }\n"
			+ "}\n";

	public final File root;

	public XletDisc() throws IOException {
		root = Files.createTempDirectory("xletdisc").toFile();
		new File(root, "BDMV/JAR").mkdirs();
		new File(root, "BDMV/BDJO").mkdirs();
		// as BDJModule.InitBDJProperty and BDJtoModuleManager set them
		System.setProperty("java.protocol.handler.pkgs", "com.pelvodor.protocol");
		if (BDJProperties.getInstance().getProperties("bd.jar.verify") == null)
			BDJProperties.getInstance().setProperties("bd.jar.verify", "true");
		install();
	}

	/**
	 * Installs the platform's policy, as BDJModule.InitModule does before any xlet runs; its
	 * records go to pelvodor.root, a temporary folder unless set.
	 */
	public static void installPolicy() throws IOException {
		if (!(Policy.getPolicy() instanceof AppPolicy)) {
			if (System.getProperty("pelvodor.root") == null)
				System.setProperty("pelvodor.root", Files.createTempDirectory("pelvodor").toFile().getPath());
			Policy.setPolicy(new AppPolicy());
		}
	}

	/** Makes this folder the disc the process file system reads. */
	public void install() {
		DiscFileSystem.install(root);
	}

	/**
	 * Writes BDMV/JAR/&lt;name&gt;.jar.
	 *
	 * @param sources pairs of class name and source text, compiled against the class path
	 * @param files pairs of entry name and text (or bytes), stored as they are
	 */
	public void jar(String name, String[] sources, Object[] files) throws Exception {
		File src = Files.createTempDirectory("xletsrc").toFile();
		List args = new ArrayList();
		args.add("-d");
		args.add(src.getPath());
		args.add("-cp");
		args.add(System.getProperty("java.class.path"));
		for (int i = 0; i < sources.length; i += 2) {
			File f = new File(src, sources[i].replace('.', '/') + ".java");
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), sources[i + 1].getBytes("UTF-8"));
			args.add(f.getPath());
		}
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, (String[]) args.toArray(new String[0])) != 0)
			throw new IllegalStateException("xlet sources do not compile");
		List entries = new ArrayList();
		collect(src, "", entries);
		for (int i = 0; i < files.length; i += 2) {
			entries.add(files[i]);
			entries.add(files[i + 1] instanceof byte[] ? files[i + 1] : ((String) files[i + 1]).getBytes("UTF-8"));
		}
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		for (int i = 0; i < entries.size(); i += 2) {
			Attributes a = new Attributes();
			a.putValue("SHA1-Digest", Base64.getEncoder().encodeToString(
					MessageDigest.getInstance("SHA-1").digest((byte[]) entries.get(i + 1))));
			manifest.getEntries().put((String) entries.get(i), a);
		}
		JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(root, "BDMV/JAR/" + name + ".jar")), manifest);
		for (int i = 0; i < entries.size(); i += 2) {
			out.putNextEntry(new ZipEntry((String) entries.get(i)));
			out.write((byte[]) entries.get(i + 1));
			out.closeEntry();
		}
		out.putNextEntry(new ZipEntry("META-INF/SIG.SF"));
		out.write("Signature-Version: 1.0\r\n\r\n".getBytes("US-ASCII"));
		out.closeEntry();
		out.close();
	}

	/**
	 * The class loader of an application whose class path is the one jar, with the application's
	 * context, as AppProxyImpl.setUp makes them.
	 */
	public static DVBClassLoaderImpl loader(String jar, AppID id, String discID) throws MalformedURLException {
		URL url = new URL("bd://JAR:" + jar);
		DVBClassLoaderImpl loader = (DVBClassLoaderImpl) DVBClassLoader.newInstance(new URL[] {url},
				XletDisc.class.getClassLoader());
		AppContextImpl context = new AppContextImpl(loader);
		context.setBaseDirectory(jar);
		context.setCacheManager(BDJCacheManager.getInstance(discID));
		context.setXletURL(url);
		context.setAppID(id.getAID());
		context.setOrgID(id.getOID());
		loader.setAppContext(context);
		loader.setApplicationID(id);
		loader.setDiscID(discID);
		return loader;
	}

	private static void collect(File dir, String prefix, List entries) throws IOException {
		File[] list = dir.listFiles();
		for (int i = 0; i < list.length; i++) {
			if (list[i].isDirectory()) {
				collect(list[i], prefix + list[i].getName() + "/", entries);
			} else if (list[i].getName().endsWith(".class")) {
				entries.add(prefix + list[i].getName());
				entries.add(Files.readAllBytes(list[i].toPath()));
			}
		}
	}

	/**
	 * Writes BDMV/BDJO/&lt;name&gt;.bdjo (version 0200) whose application management table holds
	 * one xlet: present (control code 2), disc bound, named "Probe" in English.
	 */
	public void bdjo(String name, int orgId, int appId, String baseDirectory, String initialClass) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBytes("BDJO0200");
		o.write(new byte[40]);
		o.writeInt(10);              // terminal info: font 00000, HAVi configuration 1
		o.writeBytes("00000");
		o.writeByte(0x10);
		o.write(new byte[4]);
		o.writeInt(2);               // application cache: no entry
		o.write(new byte[2]);
		o.writeInt(4);               // accessible playlists: none
		o.write(new byte[4]);
		int amt = b.size();
		o.writeInt(0);
		o.writeByte(1);              // one application
		o.writeByte(0);
		o.writeByte(2);              // control code: present
		o.writeByte(1);              // type: BD-J
		o.writeInt(orgId);
		o.writeShort(appId);
		o.writeShort(0);
		int descriptor = b.size();
		o.writeInt(0);
		o.writeInt(0);
		o.writeByte(1 << 4);         // one profile
		align(o);
		o.writeShort(1);
		o.write(new byte[] {1, 0, 0, 0});
		o.writeByte(2);              // priority
		o.writeByte(1 << 6 | 1 << 4); // disc bound, visibility 1
		o.writeShort(4 + 5);
		o.writeBytes("eng");
		o.writeByte(5);
		o.writeBytes("Probe");
		align(o);
		o.writeByte(0);              // icon locator
		align(o);
		o.writeShort(0);             // icon flags
		o.writeByte(baseDirectory.length());
		o.writeBytes(baseDirectory);
		align(o);
		o.writeByte(0);              // class path extension
		align(o);
		o.writeByte(initialClass.length());
		o.writeBytes(initialClass);
		align(o);
		o.writeByte(2);              // parameters: "a"
		o.writeByte(1);
		o.writeBytes("a");
		align(o);
		int end = b.size();
		o.writeInt(0);               // key interest
		o.writeShort(0);             // file access
		byte[] data = b.toByteArray();
		putInt(data, amt, end - amt - 4);
		putInt(data, descriptor, end - descriptor - 4);
		Files.write(new File(root, "BDMV/BDJO/" + name + ".bdjo").toPath(), data);
	}

	private static void align(DataOutputStream o) throws IOException {
		if (o.size() % 2 == 1)
			o.writeByte(0);
	}

	private static void putInt(byte[] data, int at, int value) {
		for (int i = 0; i < 4; i++)
			data[at + i] = (byte) (value >>> (24 - 8 * i));
	}
}
