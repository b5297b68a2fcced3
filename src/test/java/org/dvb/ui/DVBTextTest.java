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
	private static final String BOLD = "\u001bB\u0001";
	private static final String BOLD_END = "\u001bb";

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

	@Test
	public void boldRunsAreDrawnBoldAndColouredRunsInTheirColourOnly() throws Exception {
		HStaticText v = text();
		DVBTextLayoutManager layout = startAligned();
		int plain = v.getFontMetrics(v.getFont()).stringWidth("MMMM");
		int bold = v.getFontMetrics(v.getFont().deriveFont(Font.BOLD)).stringWidth("MMMM");

		int[] drawn = extent(layout, v, BOLD + "MMMM" + BOLD_END, 0xFFFFFF);
		assertTrue("bold run " + drawn[1] + " px, plain " + plain + ", bold " + bold, drawn[1] > plain && drawn[1] <= bold);
		drawn = extent(layout, v, RED + "MMMM" + COLOR_END, 0xFF0000);
		assertTrue("red run " + drawn[1] + " px, plain " + plain, drawn[1] <= plain);
	}

	@Test
	public void lineBrokenInsideARunKeepsTheSpaceBeforeTheNextRun() throws Exception {
		HStaticText v = text();
		v.setSize(v.getFontMetrics(v.getFont()).stringWidth("one two three") - 1, 120);

		// "one two" on the first line, "three " and the red "four" on the second
		int[] red = extent(startAligned(), v, "one two three " + RED + "four" + COLOR_END, 0xFF0000);
		int after = v.getFontMetrics(v.getFont()).stringWidth("three ");
		assertTrue("red starts at " + red[0] + ", not after " + after, red[0] >= after - 1);
	}

	private static HStaticText text() {
		HStaticText v = new HStaticText();
		v.setSize(400, 120);
		v.setFont(new Font("SansSerif", Font.PLAIN, 24));
		v.setForeground(Color.WHITE);
		return v;
	}

	private static DVBTextLayoutManager startAligned() {
		return new DVBTextLayoutManager(DVBTextLayoutManager.HORIZONTAL_START_ALIGN,
				DVBTextLayoutManager.VERTICAL_START_ALIGN, DVBTextLayoutManager.LINE_ORIENTATION_HORIZONTAL,
				DVBTextLayoutManager.START_CORNER_UPPER_LEFT, true, -1, 0, 56);
	}

	/** The leftmost x and the width of the pixels of colour rgb that the layout draws of s into v's size. */
	private static int[] extent(DVBTextLayoutManager layout, HStaticText v, String s, int rgb) {
		BufferedImage image = new BufferedImage(v.getWidth(), v.getHeight(), BufferedImage.TYPE_INT_RGB);
		layout.render(s, image.getGraphics(), v, new Insets(0, 0, 0, 0));
		int left = v.getWidth(), right = -1;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
					left = Math.min(left, x);
					right = x;
				}
		assertTrue("nothing drawn in " + Integer.toHexString(rgb), right >= 0);
		return new int[] { left, right - left + 1 };
	}
}
