package org.dvb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelvodor.vfs.DiscFileSystem;

import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Fonts of the disc: FontFactory reads BDMV/AUXDATA/dvb.fontindex and makes the fonts it names from
 * their files, drawn with the file's glyphs (needs fonts-dejavu-core).
 */
public class FontFactoryTest {

	@Test
	public void fontsOfTheIndexAreMadeFromTheirFiles() throws Exception {
		File disc = Files.createTempDirectory("fontdisc").toFile();
		File auxdata = new File(disc, "BDMV/AUXDATA");
		auxdata.mkdirs();
		Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf"), new File(auxdata, "00001.otf").toPath());
		Files.write(new File(auxdata, "dvb.fontindex").toPath(), ("<fontdirectory><font><name>DiscSerif</name>"
				+ "<fontformat>otf</fontformat><filename>00001.otf</filename></font></fontdirectory>").getBytes());
		DiscFileSystem.install(disc);

		FontFactory factory = new FontFactory();
		Font font = factory.createFont("DiscSerif", Font.PLAIN, 24);
		assertEquals("DejaVu Serif", font.getFamily());
		assertEquals("DejaVu Serif", font.deriveFont(30f).getFamily());
		try {
			factory.createFont("DiscSerif", Font.BOLD, 24);
			fail("a style the index lacks was made");
		} catch (FontNotAvailableException expected) {
		}
	}
}
