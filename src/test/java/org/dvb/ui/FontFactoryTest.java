/*
 * Checks that FontFactory builds fonts from a disc's font index. Each test writes a BDMV/AUXDATA
 * directory holding a copied TrueType file and a dvb.fontindex naming it, asks a FontFactory for
 * the indexed name, and compares the family of the returned font. The first test installs the
 * directory as the disc with DiscFileSystem and also checks that a style the index lacks is
 * refused. The second packs a jar with its own index and font file, installs a security manager
 * and the xlet policy, and runs both lookups through a class loaded by the xlet's loader. The
 * families compared are those stored in the copied font files, not the names the index gives.
 */
package org.dvb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelvodor.application.XletDisc;
import com.pelvodor.security.AppSecurityManager;
import com.pelvodor.vfs.DiscFileSystem;

import java.awt.Font;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Function;
import java.util.function.Supplier;

import org.dvb.application.AppID;
import org.dvb.lang.DVBClassLoaderImpl;
import org.junit.Test;

/**
 * Fonts of the disc: FontFactory reads BDMV/AUXDATA/dvb.fontindex and makes the fonts it names from
 * their files, drawn with the file's glyphs (needs fonts-dejavu-core).
 */
public class FontFactoryTest {

	/**
	 * Directory the fonts are copied from; both tests need these two files to exist on the
	 * machine.
	 */
	private static final String FONTS = "/usr/share/fonts/truetype/dejavu";

	@Test
	public void fontsOfTheIndexAreMadeFromTheirFiles() throws Exception {
		// The disc root is a new temporary directory, and the index and font go under
		// BDMV/AUXDATA, where dvb.fontindex is read from.
		File disc = Files.createTempDirectory("fontdisc").toFile();
		File auxdata = new File(disc, "BDMV/AUXDATA");
		auxdata.mkdirs();
		Files.copy(Paths.get(FONTS, "DejaVuSerif.ttf"), new File(auxdata, "00001.otf").toPath());
		// DiscSerif is listed twice over the same file, once with no style element and once as
		// italic; plain and italic each match one entry, and no entry is bold.
		Files.write(new File(auxdata, "dvb.fontindex").toPath(), ("<fontdirectory><font><name>DiscSerif</name>"
				+ "<fontformat>otf</fontformat><filename>00001.otf</filename></font><font><name>DiscSerif</name>"
				+ "<fontformat>otf</fontformat><filename>00001.otf</filename><style>italic</style></font></fontdirectory>").getBytes());
		// Installed before the FontFactory below is made, so the factory reads this directory's
		// index.
		DiscFileSystem.install(disc);

		FontFactory factory = new FontFactory();
		Font font = factory.createFont("DiscSerif", Font.PLAIN, 24);
		// The family comes from the font file, not from the index name DiscSerif, and a font
		// derived at another size keeps it.
		assertEquals("DejaVu Serif", font.getFamily());
		assertEquals("DejaVu Serif", font.deriveFont(30f).getFamily());
		assertEquals(Font.ITALIC, factory.createFont("DiscSerif", Font.ITALIC, 24).getStyle());
		// Bold has no entry, so createFont must throw FontNotAvailableException rather than give a
		// font of another style.
		try {
			factory.createFont("DiscSerif", Font.BOLD, 24);
			fail("a style the index lacks was made");
		} catch (FontNotAvailableException expected) {
		}
	}

	@Test
	public void anXletMakesTheFontsOfTheDiscIndexAndOfAnIndexInItsJar() throws Exception {
		XletDisc disc = new XletDisc();
		File auxdata = new File(disc.root, "BDMV/AUXDATA");
		auxdata.mkdirs();
		Files.copy(Paths.get(FONTS, "DejaVuSerif.ttf"), new File(auxdata, "00001.otf").toPath());
		Files.write(new File(auxdata, "dvb.fontindex").toPath(), index("DiscSerif", "00001.otf").getBytes());
		// Jar 00077 carries the probe class and, under xlet/fonts, a second index with its own
		// font file; the disc index does not list JarMono.
		disc.jar("00077", new String[] {"xlet.Probe", XletDisc.PROBE}, new Object[] {"xlet/fonts/dvb.fontindex",
				index("JarMono", "mono.otf"), "xlet/fonts/mono.otf", Files.readAllBytes(Paths.get(FONTS, "DejaVuSansMono.ttf"))});
		// The security manager and the policy are in force before the xlet's loader is made, so
		// both lookups below run with them.
		System.setSecurityManager(new AppSecurityManager());
		XletDisc.installPolicy();
		DVBClassLoaderImpl loader = XletDisc.loader("00077", new AppID(0x56789abc, 0x27), "f1-fonts");
		// The probe is used as a Function taking a Supplier, so each lookup runs inside code
		// loaded by the xlet's loader.
		Function xlet = (Function) loader.loadClass("xlet.Probe").getDeclaredConstructor().newInstance();
		// The jar's own index, found through the xlet's loader; it is handed to FontFactory(URL)
		// for the second lookup.
		final URL jarIndex = loader.getResource("xlet/fonts/dvb.fontindex");

		// A null URL makes family use the no-argument factory, which reads the disc index.
		assertEquals("DejaVu Serif", xlet.apply((Supplier) () -> family(null, "DiscSerif")));
		assertEquals("DejaVu Sans Mono", xlet.apply((Supplier) () -> family(jarIndex, "JarMono")));
	}

	/** An index as discs carry it, with the DOCTYPE of the DVB font directory. */
	private static String index(String name, String file) {
		// Unlike the first test's index, this one begins with the XML declaration and a DOCTYPE
		// line, which the factory has to read past.
		return "<?xml version=\"1.0\"?>\n<!DOCTYPE fontdirectory PUBLIC \"-//DVB//DTD Font Directory 1.0//EN\" "
				+ "\"http://www.dvb.org/mhp/dtd/fontdirectory-1-0.dtd\">\n<fontdirectory><font><name>" + name
				+ "</name><fontformat>otf</fontformat><filename>" + file + "</filename></font></fontdirectory>\n";
	}

	/** The family of the font the disc's index (or the one at the URL) names, made at size 30. */
	private static String family(URL index, String name) {
		try {
			return (index == null ? new FontFactory() : new FontFactory(index)).createFont(name, Font.PLAIN, 30).getFamily();
		} catch (Exception e) {
			// Any failure, FontNotAvailableException included, becomes unchecked so the lambda
			// handed to the xlet can call this method.
			throw new IllegalStateException(e);
		}
	}
}
