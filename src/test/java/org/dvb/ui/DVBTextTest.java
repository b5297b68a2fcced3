package org.dvb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import org.havi.ui.HStaticText;
import org.junit.Test;

/**
 * DVB marked-up text drawn by DVBTextLayoutManager into an HVisible (needs a display: Xvfb).
 */
public class DVBTextTest {

	private static final String RED = "\u001bC\u0004\u00ff\u0000\u0000\u00ff";
	private static final String COLOR_END = "\u001bc";

	@Test
	public void markedUpTextIsDrawnInItsColourRunsAtTheEndOfTheLine() throws Exception {
		HStaticText v = new HStaticText();
		v.setSize(400, 60);
		v.setFont(new Font("SansSerif", Font.PLAIN, 24));
		v.setForeground(Color.WHITE);
		DVBTextLayoutManager layout = new DVBTextLayoutManager(DVBTextLayoutManager.HORIZONTAL_END_ALIGN,
				DVBTextLayoutManager.VERTICAL_START_ALIGN, DVBTextLayoutManager.LINE_ORIENTATION_HORIZONTAL,
				DVBTextLayoutManager.START_CORNER_UPPER_RIGHT, false, -1, 0, 56);
		assertEquals(DVBTextLayoutManager.START_CORNER_UPPER_RIGHT, layout.getStartCorner());
		BufferedImage image = new BufferedImage(400, 60, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();

		// the last line ends with the colour end, no line break after it
		layout.render("abc " + RED + "def" + COLOR_END, g, v, new Insets(0, 40, 0, 40));

		int whiteLeft = 400, whiteRight = -1, redLeft = 400, redRight = -1;
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 60; y++) {
				int rgb = image.getRGB(x, y) & 0xFFFFFF;
				if (rgb == 0xFF0000) {
					redLeft = Math.min(redLeft, x);
					redRight = Math.max(redRight, x);
				} else if (rgb == 0xFFFFFF) {
					whiteLeft = Math.min(whiteLeft, x);
					whiteRight = x;
				}
			}
		}
		assertTrue("no text in red", redRight >= 0);
		assertTrue("no text in the foreground colour before the red run", whiteRight >= 0 && whiteRight < redLeft);
		// end alignment: the line, measured as the layout measures it, ends at the right inset
		int start = 400 - 40 - v.getFontMetrics(v.getFont()).stringWidth("abc def");
		assertTrue("the line starts at " + whiteLeft + ", not " + start, whiteLeft >= start && whiteLeft <= start + 3);
	}
}
