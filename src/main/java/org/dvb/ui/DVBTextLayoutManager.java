package org.dvb.ui;

import com.pelvodor.microlog.Logger;
import com.pelvodor.util.LinkedList;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.Vector;

import org.havi.ui.HTextLayoutManager;
import org.havi.ui.HVisible;

/**
 * Lays out MarkupString style items as horizontal lines. render reads alignment, wrapping, line
 * space, letter space, tab spacing and insets. Orientation and start corner take effect only
 * through the alignments that setStartCorner assigns.
 */
public class DVBTextLayoutManager implements HTextLayoutManager {

	/**
	 * Horizontal Text Alignment.
	 * Constant specifying that text should be aligned to the 
	 * left-hand edge of a HVisible. 
	 */
	public static final int HORIZONTAL_START_ALIGN = 1;
	
	/**
	 * Horizontal text alignment.
	 * Constant specifying that text should be aligned to the 
	 * right-hand edge of a HVisible. 
	 */
	public static final int HORIZONTAL_END_ALIGN = 2;
	
	/**
	 * Horizontal text alignment.
	 * Constant specifying that text should be centered horizontally within a HVisible. 
	 */
	public static final int HORIZONTAL_CENTER = 3;
	
	/**
	 * Vertical text alignment.
	 * Constant specifying that text should be aligned to the 
	 * upper edge of a HVisible. 
	 */
	public static final int VERTICAL_START_ALIGN = 4;
	
	/**
	 * Vertical text alignment. 
	 * Constant specifying that text should be aligned to the 
	 * lower edge of a HVisible. 
	 */
	public static final int VERTICAL_END_ALIGN = 5;
	
	/**
	 * Vertical text alignment. 
	 * Constant specifying that text should be centered vertically within a HVisible.
	 */
	public static final int VERTICAL_CENTER = 6;
	
	/**
	 * Line orientation. 
	 * Constant specifying that text should be 
	 * oriented horizontally from the left.
	 */
	public static final int LINE_ORIENTATION_HORIZONTAL = 10;

	/**
	 * Line orientation. 
	 * Constant specifying that text should be oriented vertically from the top.
	 */
	public static final int LINE_ORIENTATION_VERTICAL = 11;

	/**
	 * Text start corner. 
	 * Constant specifying that text should start at top left-hand corner.
	 */
	public static final int START_CORNER_UPPER_LEFT = 20;

	/**
	 * Text start corner. 
	 * Constant specifying that text should begin at the center of the HVisible.
	 */
	private static final int START_CORNER_CENTER = 24;

	/**
	 * Text start corner. 
	 * Constant specifying that text should start at top right-hand corner.
	 */
	public static final int START_CORNER_UPPER_RIGHT = 21;

	/**
	 * Text start corner. 
	 * Constant specifying that text should start at lower left-hand corner.
	 */
	public static final int START_CORNER_LOWER_LEFT = 22;
	
	/**
	 * Text start corner. 
	 * Constant specifying that text should start at lower right-hand corner.
	 */
	public static final int START_CORNER_LOWER_RIGHT = 23;

	private int horizontalAlign = HORIZONTAL_START_ALIGN;

	private int verticalAlign = VERTICAL_START_ALIGN;

	private int lineOrientation = LINE_ORIENTATION_HORIZONTAL;

	private int startCorner = START_CORNER_UPPER_LEFT;

	private boolean textWrapping = true;

	/**
	 * Any value of 0 or less means the font height is used as the line height.
	 */
	private int lineSpace = -1;

	private int letterspace = 0;

	/**
	 * Tab stops fall every this many pixels. A value of 0 or less disables tab snapping.
	 */
	private int horizontalTabSpace = 56;

	private Insets fInsets = new Insets(0, 0, 0, 0);
	
	private LinkedList overflowListeners;

	private MarkupString fmarkupString;
	
	private TextRenderContext trc;
	
	private Vector styleItemsVec = new Vector();
	
	class TextRenderContext{
		int lineHeight;
		HVisible v;
		Graphics2D g2d;
		Graphics2D g2d_alt;
		FontMetrics fontMetrics;
		FontMetrics fontMetrics_alt;
		int maxWidth;
		int maxHeight;
	}
	
	public DVBTextLayoutManager() {
		this.horizontalAlign = DVBTextLayoutManager.HORIZONTAL_CENTER;
		this.verticalAlign = DVBTextLayoutManager.VERTICAL_CENTER;
		this.lineOrientation = DVBTextLayoutManager.LINE_ORIENTATION_HORIZONTAL;
		this.letterspace = 0;
		this.startCorner = DVBTextLayoutManager.START_CORNER_CENTER;
		this.textWrapping = true;
		this.fmarkupString = new MarkupString();
	}
	
	/**
	 * Arguments are stored as given, without the range checks the setters apply.
	 */
	public DVBTextLayoutManager(int horizontalAlign, int verticalAlign,
			int lineOrientation, int startCorner, boolean textWrapping,
			int lineSpace, int letterspace, int horizontalTabSpacing) {
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
		this.lineOrientation = lineOrientation;
		this.startCorner = startCorner;
		this.textWrapping = textWrapping;
		this.lineSpace = lineSpace;
		this.letterspace = letterspace;
		this.horizontalTabSpace = horizontalTabSpacing;
		this.fmarkupString = new MarkupString();
	}
	
	/**
	 * Works on a copy of the caller's Graphics, so font and colour changes here stay local. The
	 * alternate context uses a bold font of the same family and size.
	 */
	TextRenderContext buildTextRenderContext(String format, Graphics g, HVisible v, Insets insets){
		TextRenderContext text = new TextRenderContext();
		Graphics gs = g.create();
		Font f = v.getFont();
		Font f_alt = new Font(f.getFamily(), Font.BOLD, f.getSize());
		gs.setColor(v.getForeground());
		gs.setFont(f);
		text.v = v;
		text.g2d = (Graphics2D)gs;
		text.g2d_alt = (Graphics2D)((Graphics2D)gs).create();
		text.g2d_alt.setFont(f_alt);
		
		text.fontMetrics = gs.getFontMetrics();
		text.fontMetrics_alt = text.g2d_alt.getFontMetrics();
		
		text.maxWidth = v.getWidth() - insets.left - insets.right;
		text.maxHeight = v.getHeight() - insets.top - insets.bottom;
		text.lineHeight = text.fontMetrics.getHeight();
		
		// A positive lineSpace replaces the font height even when smaller. That only logs a
		// warning, and lines may then overlap.
		if (lineSpace > 0) {
			if(lineSpace < text.lineHeight){
				Logger.warn("linespace was smaller than lineHeight");
			}
			text.lineHeight = lineSpace;
		}
		return text;
		
	}

	public void render(String s, Graphics g, HVisible v, Insets insets){
		boolean horizontalOvr = false;
		boolean verticalOvr = false;
		
		// Null insets are allowed and fall back to fInsets. The other arguments are required.
		if (v == null || s == null || g == null){
			throw new NullPointerException("");
		}
		
		if(insets == null){
			insets = this.fInsets;
		}
		
		this.fmarkupString.setText(s);
		// Must run before wrapping and measuring, because breakItems and itemsWidth read trc.
		this.trc = this.buildTextRenderContext(s, g, v, insets);
 		int maxHeight = trc.maxHeight;
		int lineHeight = trc.lineHeight;

		// Integer division drops partial lines. With maxHeight 100 and lineHeight 24, 4 lines fit.
		int maxNumLines = maxHeight / lineHeight;
		int lineStart = 0;
		int top=0;
		this.styleItemsVec = this.fmarkupString.getStyleItemstVector(this.horizontalAlign == DVBTextLayoutManager.HORIZONTAL_START_ALIGN);

		if(this.textWrapping){
			this.styleItemsVec = this.breakItems(this.styleItemsVec);
		}
		
		
		// Lines beyond maxNumLines are not drawn. They are only reported as vertical overflow.
		if (maxNumLines < this.styleItemsVec.size()) {
			verticalOvr = true;
		}
		
		// With wrapping on, a line can still be too wide when a single word exceeds the width. The
		// scan stops at the first such line.
		for (int i = 0; i < this.styleItemsVec.size(); ++i) {
			Vector itemsVec = (Vector) this.styleItemsVec.elementAt(i);
			int width = this.itemsWidth(itemsVec);

			if (trc.maxWidth < width) {
				// Notify... horizontal overflow.
				horizontalOvr = true;
				break;
			}
		}
		int lineCount = Math.min(maxNumLines, this.styleItemsVec.size());
		int usedHeight = lineCount * lineHeight;

		switch (verticalAlign) {
		case VERTICAL_START_ALIGN:
			lineStart = 0;
			top = insets.top;
			break;
		case VERTICAL_END_ALIGN:
			// End alignment shows the last lineCount lines and drops the first ones. The other
			// modes drop the trailing lines.
			lineStart = this.styleItemsVec.size() - lineCount;
			top = insets.top + maxHeight - usedHeight;
			break;
		case VERTICAL_CENTER:
			lineStart = 0;
			// Example: maxHeight 100, three lines of 24 (used 72), top inset 0 gives top = 14.
			top = insets.top + (maxHeight - usedHeight) / 2;
			break;
		}
		// Each line adds lineHeight before drawing, so the first baseline sits at top + lineHeight
		// - descent. Example: 14 + 24 - 5 = 33.
		int y = top - trc.fontMetrics.getDescent();
		for (int k = lineStart; k < lineStart + lineCount; ++k) {
			Vector itemsVec = (Vector) this.styleItemsVec.elementAt(k);
			y += lineHeight;
			this.itemsDraw(itemsVec, y, insets, trc);
		}
		trc.g2d_alt.dispose();
		trc.g2d.dispose();
		// Listeners hear about overflow once per render, after drawing.
		if (verticalOvr || horizontalOvr) {
			notifyTextOverflowListener(s, v, horizontalOvr, verticalOvr);
		}
	}
	
	private int itemsWidth(Vector itemsVec) {
		return itemsWidth(itemsVec, itemsVec.size());
	}

	/**
	 * Width of the first len items, each measured in the font it is drawn in. Letter space adds
	 * n-1 gaps per item.
	 */
	private int itemsWidth(Vector itemsVec, int len) {
		int width = 0;
		for (int i = 0; i < len; ++i) {
			StyleItem item = (StyleItem) itemsVec.elementAt(i);
			
			if (item.tab) {
				width = nextTabStop(width);
			}
			
			width += metrics(item).charsWidth( item.runs, 0, item.runs.length);
			
			
			if (this.letterspace > 0) {
				width += this.letterspace * (item.runs.length - 1);
			}
		}
		return width;
	}

	/**
	 * Always advances to the next multiple, even from an exact stop. With spacing 56: 0 gives 56,
	 * 56 gives 112, and 60 gives 112.
	 */
	private int nextTabStop(int width) {
		int spaceW = this.horizontalTabSpace;
		if (spaceW > 0) {
			width = ((width + spaceW) / spaceW) * spaceW;
		}
		return width;
	}

	/**
	 * Bold items are measured in the bold font of the alternate context.
	 */
	private FontMetrics metrics(StyleItem item) {
		return item.bold ? trc.fontMetrics_alt : trc.fontMetrics;
	}

	@SuppressWarnings("unused")
	private int itemsHeight(Vector itemsVec) {
		return trc.fontMetrics.getHeight();
	}

	private void itemsDraw(Vector itemsVec, int y, Insets insets, TextRenderContext trc) {
		int x = 0;
		
		FontMetrics fm = trc.fontMetrics;
		Graphics2D g = trc.g2d;
		Graphics2D g_alt = trc.g2d_alt;

		int width = this.itemsWidth(itemsVec);
		int lineWidth = trc.maxWidth;
		
		switch (this.horizontalAlign) {
		case HORIZONTAL_START_ALIGN:
			x = insets.left;
			break;
		case HORIZONTAL_END_ALIGN:
			x = insets.left + lineWidth - width;
			break;
		case HORIZONTAL_CENTER:
			x = insets.left + (lineWidth - width) / 2;
			break;
		}
		
		int lineX = x;
		for (int k = 0; k < itemsVec.size(); ++k) {
			StyleItem item = (StyleItem) itemsVec.elementAt(k);
			char[] runChars = item.runs;
			// Bold items are drawn through the alternate context; each item sets its own colour.
			Graphics2D gg = item.bold ? g_alt : g;
			fm = metrics(item);
			gg.setColor((item.textColor != null) ? item.textColor : trc.v.getForeground());
			if (item.tab) {
				x = lineX + nextTabStop(x - lineX);
			}
			
			if(this.letterspace > 0){
				for (int i = 0; i < runChars.length; i++) {
					gg.drawChars(runChars, i, 1, x, y);
					x = x + fm.charWidth(runChars[i]) + ((i < runChars.length - 1) ? this.letterspace : 0);
				}
				
			}else{
				gg.drawChars(runChars, 0, runChars.length, x, y);
				x += fm.charsWidth(runChars, 0, runChars.length);
			}

		}
	}

	/**
	 * Returns how many leading characters measure strictly less than width. With 10-pixel
	 * characters and width 35 it returns 3. It returns 0 if even the first character does not fit,
	 * and the full length if all fit.
	 */
	private int calcLineBreakIndex(char[] runChars, int width, FontMetrics fm) {
		int i = 1;
		while (i <= runChars.length) {
			int chw = fm.charsWidth(runChars, 0, i);
			if (width > chw) {
				i++;
			} else {
				break;
			}
		}
		return i - 1;
	}

	@SuppressWarnings("boxing")
	private void breakItem(StyleItem item, StyleItem[] brokenItem, int width,
			boolean noTabbedWord) {
		char[] runChars = item.runs;
		
		int i = calcLineBreakIndex(runChars, width, metrics(item));
		
		// Backs up to whitespace so a word is not split. If there is no space before the break,
		// this reaches 0.
		while (i > 0 && i < runChars.length
				&& !Character.isWhitespace(runChars[i])) {
			--i;
		}
		
		// When this is the line's first item, an unbreakable first word is kept whole even though
		// it overflows. Without that, the line would never shrink and wrapping would not progress.
		if (i == 0 && noTabbedWord) {
			while (i < runChars.length && !Character.isWhitespace(runChars[i])) {
				++i;
			}

		}

		// Each half is trimmed at the break only, so spaces next to the other items stay. An empty
		// half leaves its slot in brokenItem null.
		String s = String.valueOf(runChars, 0, i).stripTrailing();
		String ss = String.valueOf(runChars, i, runChars.length - i).stripLeading();

		if (s.length() > 0) {
			brokenItem[0] = new StyleItem();
			brokenItem[0].bold = item.bold;
			brokenItem[0].tab = item.tab;
			brokenItem[0].textColor = item.textColor;
			brokenItem[0].runs = s.toCharArray();
		}
		if (ss.length() > 0) {
			brokenItem[1] = new StyleItem();
			brokenItem[1].bold = item.bold;
			// The remainder starts a new line, so it does not repeat the tab.
			brokenItem[1].tab = false;
			brokenItem[1].textColor = item.textColor;
			brokenItem[1].runs = ss.toCharArray();
		}
	}

	/**
	 * Splits each too-wide line at item k, the first item that does not fit whole. The remainder
	 * replaces the line and i is stepped back, so it is split again until it fits.
	 */
	@SuppressWarnings("unchecked")
	private Vector breakItems(Vector styleItemsVec) {
		Vector vec = new Vector();
		// Replacing remainders in the clone leaves the caller's vector unchanged.
		Vector ssvec = (Vector) styleItemsVec.clone();
		for (int i = 0; i < ssvec.size(); ++i) {
			Vector itemsVec = (Vector) ssvec.elementAt(i);
			if (itemsWidth(itemsVec) > trc.maxWidth) {
				// where to break.
				int k = 0;
				Vector firstVec = new Vector();
				Vector secondVec = new Vector();
				StyleItem[] twoItems = new StyleItem[2];
				// The whole line is wider than maxWidth, so k stops below size and item k exists.
				while ((k < itemsVec.size())
						&& itemsWidth(itemsVec, k + 1) <= trc.maxWidth) {
					++k;
				}
				int prew = itemsWidth(itemsVec, k);
				StyleItem item = (StyleItem) itemsVec.elementAt(k);
				if (item.tab) {
					prew = nextTabStop(prew);
				}
				breakItem(item, twoItems, trc.maxWidth - prew, k == 0);
				for (int j = 0; j < k; ++j) {
					firstVec.add(itemsVec.get(j));
				}
				if (twoItems[0] != null) {
					firstVec.add(twoItems[0]);
				}
				if (twoItems[1] != null) {
					secondVec.add(twoItems[1]);
				}
				for (int j = k + 1; j < itemsVec.size(); ++j) {
					secondVec.add(itemsVec.get(j));
				}

				if (firstVec.size() > 0) {
					vec.add(firstVec);
					if (secondVec.size() > 0) {
						ssvec.set(i, secondVec);
						--i;
					}
				} else {
					if (secondVec.size() > 0) {
						ssvec.set(i, secondVec);
						--i;
					}
				}
			} else {
				vec.add(itemsVec);
			}
		}

		return vec;
	}
	
	/**
	 * Set horizontal alignment style.
	 * 
	 * @param align
	 *            the horizontal alignment style.
	 * 
	 * @see HTextLayoutManager#getHorizontalAlign()
	 */
	public void setHorizontalAlign(int align) {
		// Values outside the three constants are ignored silently.
		if (align == HORIZONTAL_START_ALIGN
				|| align == HORIZONTAL_END_ALIGN
				|| align == HORIZONTAL_CENTER) {
			this.horizontalAlign = align;
		}
	}
	
	
	/**
	 * Set vertical alignment style
	 * 
	 * @param align
	 *            the vertical alignment style
	 * 
	 * @see HTextLayoutManager#getVerticalAlign()
	 */	
	public void setVerticalAlign(int align) {
		
		if (align == VERTICAL_START_ALIGN
				|| align == VERTICAL_END_ALIGN
				|| align == VERTICAL_CENTER) {
			this.verticalAlign = align;
		}
	}
	
	/**
	 * Sets the line's orientation.
	 * 
	 * @param lineOrient
	 *            the line's orientation.
	 * 
	 * @see HTextLayoutManager#getLineOrientation()
	 */
	public void setLineOrientation(int lineOrient) {
		if (lineOrient == LINE_ORIENTATION_HORIZONTAL
				|| lineOrient == LINE_ORIENTATION_VERTICAL) {
			this.lineOrientation = lineOrient;
		}
	}

	/**
	 * Sets the view's start corner.
	 * 
	 * @param corner
	 *            the view's start corner.
	 * 
	 * @see HTextLayoutManager#getStartCorner()
	 */
	public void setStartCorner(int corner) {
		if (corner == START_CORNER_UPPER_LEFT
				|| corner == START_CORNER_UPPER_RIGHT
				|| corner == START_CORNER_LOWER_LEFT
				|| corner == START_CORNER_LOWER_RIGHT
				|| corner == START_CORNER_CENTER) {
			this.startCorner = corner;
		}
		// A recognised corner overwrites both alignments. Any other value changes nothing.
		switch (corner) {
		case START_CORNER_UPPER_LEFT:
			this.verticalAlign = VERTICAL_START_ALIGN;
			this.horizontalAlign = HORIZONTAL_START_ALIGN;
			break;
		case START_CORNER_UPPER_RIGHT:
			this.verticalAlign = VERTICAL_START_ALIGN;
			this.horizontalAlign = HORIZONTAL_END_ALIGN;
			break;
		case START_CORNER_LOWER_LEFT:
			this.verticalAlign = VERTICAL_END_ALIGN;
			this.horizontalAlign = HORIZONTAL_START_ALIGN;
			break;
		case START_CORNER_LOWER_RIGHT:
			this.verticalAlign = VERTICAL_END_ALIGN;
			this.horizontalAlign = HORIZONTAL_END_ALIGN;
			break;
		case START_CORNER_CENTER:
			this.verticalAlign = VERTICAL_CENTER;
			this.horizontalAlign = HORIZONTAL_CENTER;
			break;
		}
	}

	/**
	 * Sets text wrapping.
	 * 
	 * @param wrap
	 *            true if text should wrap, false otherwise.
	 * 
	 * @see HTextLayoutManager#getTextWrapping()
	 */
	public void setTextWrapping(boolean wrap) {
		this.textWrapping = wrap;
	}

	/**
	 * Set the distance between line bases.
	 * 
	 * @param lineSpacing
	 *            the distance between line bases.
	 * 
	 * @see HTextLayoutManager#getLineSpace()
	 */
	public void setLineSpace(int lineSpacing) {
		this.lineSpace = lineSpacing;
	}

	/**
	 * Sets extra space between characters.
	 * 
	 * @param pixels
	 *            extra space between characters.
	 * 
	 * @see HTextLayoutManager#getLetterSpace()
	 */
	public void setLetterSpace(int pixels) {
		this.letterspace = pixels;
	}

	/**
	 * Sets horizontal spacing for tab stops.
	 * 
	 * @param pixels
	 *            horizontal spacing for tab stops.
	 * 
	 * @see HTextLayoutManager#getHorizontalTabSpacing()
	 */
	public void setHorizontalTabSpacing(int pixels) {
		this.horizontalTabSpace = pixels;
	}

	/**
	 * Gets the horizontal alignment style.
	 * 
	 * @return the horizontal alignment style.
	 * 
	 * @see HTextLayoutManager#setHorizontalAlign(int)
	 */
	public int getHorizontalAlign() {
		return this.horizontalAlign;
	}

	/**
	 * Gets the vertical alignment style.
	 * 
	 * @return the vertical alignment style.
	 * 
	 * @see HTextLayoutManager#setVerticalAlign(int)
	 */	
	public int getVerticalAlign() {
		return this.verticalAlign;
	}

	/**
	 * Gets the line's orientation.
	 * 
	 * @return the line's orientation.
	 * 
	 * @see HTextLayoutManager#setLineOrientation(int)
	 */
	public int getLineOrientation() {
		return this.lineOrientation;
	}

	/**
	 * Gets the start corner.
	 * 
	 * @return the start corner.
	 * 
	 * @see HTextLayoutManager#setStartCorner(int)
	 */
	public int getStartCorner() {
		return this.startCorner;
	}

	/**
	 * Gets text wrapping.
	 * 
	 * @return text wrapping.
	 * 
	 * @see HTextLayoutManager#setTextWrapping(boolean)
	 */
	public boolean getTextWrapping() {
		return this.textWrapping;
	}

	/**
	 * Gets the distance between line bases.
	 * 
	 * @return the distance between line bases.
	 * 
	 * @see HTextLayoutManager#setLineSpace(int)
	 */
	public int getLineSpace() {
		return this.lineSpace;
	}

	/**
	 * Gets the additional space between characters.
	 * 
	 * @return the additional space between characters.
	 * 
	 * @see HTextLayoutManager#setLetterSpace(int)
	 */
	public int getLetterSpace() {
		return this.letterspace;
	}

	/**
	 * Gets the horizontal space for tab stops.
	 * 
	 * @return the horizontal space for tab stops.
	 * 
	 * @see HTextLayoutManager#setHorizontalTabSpacing(int)
	 */
	public int getHorizontalTabSpacing() {
		return this.horizontalTabSpace;
	}

	/**
	 * Sets the Insets to use when rendering a String on a HVisible.
	 * 
	 * @param newInsets
	 *            the Insets to set
	 * 
	 * @see HTextLayoutManager#getInsets()
	 */
	public void setInsets(Insets newInsets) {
		// Null is ignored, so render always has non-null default insets.
		if (newInsets != null) {
			this.fInsets = newInsets;
		}
	}

	/**
	 * Gets the Insets in use when renderering a String on a HVisible.
	 * 
	 * @return the Insets in use.
	 * 
	 * @see HTextLayoutManager#setInsets()
	 */
	public Insets getInsets() {
		return this.fInsets;
	}

	void notifyTextOverflowListener(String str, HVisible comp,
			boolean horizontalOverflow, boolean verticalOverflow) {
		// Listeners run in list order, on the thread calling render.
		if (this.overflowListeners != null) {
			for (int i = 0; i < overflowListeners.size(); i++) {
				((TextOverflowListener) overflowListeners.get(i))
						.notifyTextOverflow(str, comp, horizontalOverflow,
								verticalOverflow);
			}
		}
	}
	
	 /**
     * Adds the specified text overflow listener to receive text overflow events
     * when this object is rendered.
     * @param l the text overflow listener
     * @see #removeTextOverflowListener
     * @see TextOverflowEvent
     */
	public void addTextOverflowListener(TextOverflowListener l) {
        if (this.overflowListeners == null) {
            // The list is created only on the first registration, so the null check in notify is
            // needed.
            overflowListeners = new LinkedList();
        }
        overflowListeners.add(l);
    }

	 /** 
	  * Removes the specified text overflow listener so that it no longer
	  * receives status change events from this object
	  * @param l the registered text overflow listener
	  * @see #addTextOverflowListener
	  * @see TextOverflowEvent
	  */
	public void removeTextOverflowListener(TextOverflowListener l) {
        if (this.overflowListeners != null) {
            overflowListeners.remove(l);
        }
    }

}
