package org.havi.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Look for HSinglelineEntry.
 * */
public class HSinglelineEntryLook implements HExtendedLook {
	/**
	 * Text origin, caret offset and blink state live in fields, so one look instance should serve
	 * one entry at a time.
	 */
	public HSinglelineEntryLook() {
		
	}

	public int startY = 0;
	public int startX = 0;
	public int caretPosition = 0;
	public int counter = 0;
	public int rMarg;
	public int lMarg;
	public int tMarg;
	public int bMarg;
	private int minWdith = 100;
	private int minHeight = 100;
	private int maxWdith = 1000;
	private int maxHeight = 1000;
	private int caretHeight = 0;
	public int validHeight = 0;
	public int validWidth = 0;
	private int winkCount = 0;
	private int OldCaretPoition = 0;
	public boolean firstSet = false;
	/**
	 * The same Insets object is used by fill, borders, text origin and sizing, and getInsets
	 * returns it directly, so changing it affects all of them. clone gives the copy its own Insets.
	 */
	public Insets insets = new Insets(10, 10, 10, 10);
	public boolean inputState = false;
	private boolean wink = false;
	private String OldString;
	private Color setCaretColor = null;
	protected int CaretWidth = 4;
	protected Color color;
	protected ThreadCaret caretColor;

	/**
	 * Fills the area inside the insets with the background color.
	 * 
	 * @param graphics
	 *            Graphics
	 * @param component
	 *            HVisible
	 * @param state
	 *            int
	 */
	public void fillBackground(Graphics graphics, HVisible component, int state) {

		if (component.getBackgroundMode() == HVisible.BACKGROUND_FILL) {
			Color bgColor = component.getBackground();
			// The fill covers only the area inside the insets; e.g. a 200 pixel wide component
			// with 10 pixel left and right insets fills 180 pixels from x 10.
			int width = component.getWidth()
					- (insets.left + insets.right);
			int height = component.getHeight()
					- (insets.top + insets.bottom);
			if (bgColor != null) {
				graphics.setColor(bgColor);
				graphics.fillRect(insets.left, insets.top, width, height);
			}
		}
	}

	public void renderBorders(Graphics g, HVisible comp, int state) {
		HVisible.renderBorders(g, comp, state, insets);
	}

	/**
	 * Shows the contents of the single line entry.
	 * 
	 * @param graphics
	 * @param component
	 * @param state
	 */
	public void renderVisible(Graphics graphics, HVisible component, int state) {
		lMarg = insets.left;
		rMarg = insets.right;
		tMarg = insets.top;
		bMarg = insets.bottom;
		validHeight = component.getHeight() - (tMarg + bMarg);
		validWidth = component.getWidth() - (lMarg + rMarg);
		// The clip is reset to the whole component so the text and caret are not limited by the
		// clip set by an earlier painter.
		graphics.setClip(0, 0, component.getWidth(), component.getHeight());
		HSinglelineEntry cst = (HSinglelineEntry) component;
		String singleString = cst.getTextContentEX(state);
		// With no text for this state, nothing is drawn and the previous string and caret index
		// are kept.
		if (singleString == null)
			return;
		// to set the text font Order:1
		graphics.setFont(component.getFont());
		FontMetrics fm = graphics.getFontMetrics(component.getFont());
		setCaretColor(component);
		// the text start point is only set on the first render
		if (firstSet == false) {

			startX = lMarg;
			// The baseline sits one full line below the top inset; e.g. tMarg 10, ascent 12,
			// leading 2 and descent 4 give startY 28.
			startY = tMarg + fm.getAscent() + fm.getLeading()
					+ fm.getDescent();

		}
		// The origin stays fixed until setFirstState is called, so later font or inset changes do
		// not move the text.
		firstSet = true;
		// * to set the text color Order:2.
		graphics.setColor(component.getForeground());
		// * to show the text Order:3
		graphics.drawString(singleString, startX, startY);
		// *to show the 'Caret
		caretHeight = fm.getHeight();
		String string = "";
		caretPosition = lMarg;
		if (singleString != null && cst.getCaretCharPosition() >= 0)
			string = singleString.substring(0, (cst.getCaretCharPosition()));
		// The caret offset is relative to startX: it is the pixel width of the text before the
		// caret, e.g. the width of "ab" for caret index 2 in "abc".
		caretPosition = fm.stringWidth(string);
		// to get the String under caret; by this String will redraw caret when
		// new character was input.
		if (this.OldString == singleString) {
			this.inputState = false;
		} else {
			this.inputState = true;
		}
		// This result replaces the one above, so inputState ends true only when the caret index
		// changed since the last render.
		if (this.OldCaretPoition != cst.getCaretCharPosition()) {
			this.inputState = true;
		} else {

			this.inputState = false;
		}
		this.OldString = singleString;
		this.OldCaretPoition = cst.getCaretCharPosition();
		// The caret is drawn only while the entry is selected.
		if (cst.isSelected()) {
			drawCaret(graphics, singleString, component);
		} else {
			if (caretColor != null && !caretColor.isAlive()) {
				caretColor.setDaemon(true);
			}
		}
	}

	/**
	 * Makes the next render recompute the text origin from the current insets and font.
	 */
	public void setFirstState(HVisible component) {
		HSinglelineEntry cst = (HSinglelineEntry) component;
		this.firstSet = false;
		this.counter = 0;
	}

	/**
	 * Draws the caret.
	 * 
	 * @param graphics
	 * @param component
	 */
	private void drawCaret(Graphics graphics, String string, HVisible component) {
		// A new ThreadCaret is started only when the previous one has slept. Its 200 ms sleep
		// happens off the calling thread, and after it the thread asks for the caret repaint.
		if (this.caretColor == null || this.caretColor.done) {
			this.caretColor = new ThreadCaret();
			this.caretColor.setPriority(4);
			this.caretColor.setDaemon(true);
			this.caretColor.component = component;
			this.caretColor.start();
		}
		
		
		Color c = this.caretColor.getColor();
		// Only the caret color phase is drawn. During the red phase nothing is painted, so the
		// area the thread has repainted shows no caret.
		if(c != getCaretColor())return;
		graphics.setColor(c);
		// The caret is CaretWidth one-pixel vertical lines; with width 4 they fill x from
		// caretPosition+startX to caretPosition+startX+3.
		for (int i = 0; i < CaretWidth; i++) {
			graphics.drawLine(caretPosition + startX + i, tMarg, caretPosition
					+ startX + i, caretHeight + tMarg);
		}
	}

	/**
	 * repaintCaret
	 */
	public void repaintCaret(HVisible component) {
		// The repaint area matches the area drawCaret paints.
		component.repaint(caretPosition + startX, tMarg, CaretWidth,
				caretHeight);
	}

	/**
	 * showLook
	 * 
	 * @param graphics
	 * @param component
	 * @param state
	 */
	public void showLook(Graphics graphics, HVisible component, int state) {
		// Background first, then text, then borders, so borders paint over the text.
		if (component.getBackgroundMode() == HVisible.BACKGROUND_FILL) {
			fillBackground(graphics, component, state);
		}
		renderVisible(graphics, component, state);
		if (component.getBordersEnabled()) {
			renderBorders(graphics, component, state);
		}
	}

	/**
	 * Any change repaints the whole component.
	 * 
	 * @param component
	 *            HVisible
	 * @param changes
	 *            HChangeData[]
	 */
	public void widgetChanged(HVisible component, HChangeData[] changes) {
		component.repaint();
	}

	/**
	 * getMaximumSize
	 * 
	 * @param component
	 *            HVisible
	 * @return Dimension
	 */
	public Dimension getMaximumSize(HVisible component) {
		// 32767 is the largest short value; it stands for no upper limit when there is neither a
		// default size nor text.
		if ((component.getDefaultSize() == HVisible.NO_DEFAULT_SIZE)
				&& (component.getTextContent(HState.NORMAL_STATE) == null))
			return new Dimension(32767, 32767);
		else
			return getPreferredSize(component);
	}

	public Dimension getMinimumSize(HVisible component) {
		if (component.getDefaultSize() != HVisible.NO_DEFAULT_SIZE) {
			return getPreferredSize(component);
		} else {
			// Without a default size, the minimum is just the insets.
			return new Dimension(insets.left + insets.right, insets.top
					+ insets.bottom);
		}
	}

	/**
	 * getPreferredSize
	 * 
	 * @param component
	 *            HVisible
	 * @return Dimension
	 */
	public Dimension getPreferredSize(HVisible component) {
		Dimension d = new Dimension();
		if (component.getDefaultSize() != HVisible.NO_DEFAULT_SIZE) {
			Dimension defSize = component.getDefaultSize();
			d = new Dimension(defSize.width + insets.left + insets.right,
					defSize.height + insets.top + insets.bottom);
		} else {
			String s = component.getTextContent(HState.NORMAL_STATE);
			if (s != null) {
				Font defaultFont = component.getFont();
				FontMetrics fm = component.getFontMetrics(defaultFont);
				// E.g. text 80 pixels wide with 10 pixel insets on each side gives a width of 100.
				int w = fm.stringWidth(s) + insets.left + insets.right;
				int h = fm.getHeight() + insets.top + insets.bottom;
				d.width = w;
				d.height = h;
			} else {
				d = component.getSize();
			}
		}
		return d;
	}

	/**
	 * isOpaque
	 * 
	 * @param component
	 *            HVisible
	 * @return boolean
	 */
	public boolean isOpaque(HVisible component) {
		Color c = component.getBackground();
		if (c == null) {
			return false;
		}
		if (component.getBackgroundMode() != HVisible.BACKGROUND_FILL) {
			return false;
		}
		if (insets.left > 0 || insets.top > 0 || insets.right > 0 || insets.bottom > 0) {
			return false;
		}
		int a = c.getAlpha();
		// Only a filled background with a fully opaque color and no insets makes the component opaque.
		if (a < 0xff) {
			return false;
		}
		return true;
	}

	/**
	 * getInsets
	 * 
	 * @param component
	 *            HVisible
	 * @return Insets
	 */
	public Insets getInsets(HVisible component) {
		return insets;
	}

	/**
	 * Chooses black caret on a white background, white otherwise.
	 */
	protected void setCaretColor(HVisible component) {
		// The colors are compared by value, so any white background gives a black caret.
		if(Color.white.equals(component.getBackground())){
			this.setCaretColor = Color.black;
		}else{
			setCaretColor = Color.white;
		}
	}

	/**
	 * Returns the caret color, white if none was set.
	 */
	protected Color getCaretColor() {
		// White until setCaretColor has run.
		return this.setCaretColor == null ? Color.white : setCaretColor;
		
	}

	/**
	 * @return a copy of this Object instance.
	 */
	public Object clone() {
		HSinglelineEntryLook clone = null;
		try {
			clone = (HSinglelineEntryLook) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		clone.insets = (Insets) insets.clone();
		clone.caretPosition = caretPosition;
		clone.startX = startX;
		clone.startY = startY;
		clone.maxHeight=this.maxHeight;
		clone.maxWdith=this.maxWdith;
		clone.minHeight=this.minHeight;
		clone.minWdith=this.minWdith;
		return clone;
	}

	class ThreadCaret extends Thread {
		HVisible component;
		volatile boolean done;

		public void run() {
			this.yield();
			if (inputState) {
				wink = true;
			} else {
				// When there is no input, the blink phase toggles on every third call and the
				// counter is reset.
				if (winkCount % 3 == 0) {
					wink = !wink;
					winkCount = 0;
				}
			}
			try {
				sleep(200);
				winkCount++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			done = true;
			repaintCaret(component);
		}

		public Color getColor() {
			if (wink) {
				return getCaretColor();
			} else {
				// Red is the off phase; drawCaret skips drawing for it.
				return Color.red;
			}
		}
	}
}
