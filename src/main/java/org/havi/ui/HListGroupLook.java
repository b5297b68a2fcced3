/*
 * Paints an HListGroup as rows of optional icon plus label, and handles the mouse input that
 * scrolls those rows. renderVisible lays out every row from the font and label size, highlights
 * the current index, draws selected rows in green and sets flag1 (rows overflow vertically) and
 * flag2 (rows overflow horizontally), which decide whether drawScrollBar paints the bars. The
 * mouse methods read the bar geometry left by the last paint (cx, cy, cx1, cy1, scrollBarX,
 * scrollBarY, thumb lengths), move the thumbs and change the list's scroll position or the
 * horizontal text offset, then repaint. hitTest and getValue turn a point into a row index through
 * listGroup, which only renderVisible sets, so a paint must come first.
 */
package org.havi.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class HListGroupLook implements HExtendedLook, HAdjustableLook {

	private int minWidth = 100;

	private int minHeight = 100;

	private int maxWidth = 1000;

	private int maxHeight = 1000;

	/**
	 * Right edge, in pixels, of the widest row drawn so far (label width plus startX plus icon
	 * width); a horizontal bar is needed once it exceeds the component width.
	 */
	private int maxLine = 0;

	/**
	 * Pixels the text shifts for each pixel the horizontal thumb moves.
	 */
	private int hOffset = 20;
	
	/**
	 * Pixels the horizontal thumb moves per arrow-button click, so one click shifts the text by
	 * hOffset * 5 = 100 pixels.
	 */
	private int hScrollBarOffset = 5;

	/**
	 * Thickness of both scrollbar tracks; also the start value of the arrow-button size.
	 */
	private int whith = 30;

	/**
	 * Length of the vertical thumb, recomputed on each paint and held at 1 or more.
	 */
	private int vHeigth = 0;

	public int smallWidth = whith;

	public int smallHeigth = whith;

	/**
	 * Left edge of the vertical bar; cx1 is the horizontal thumb's left edge, cy the vertical
	 * thumb's top and cy1 the horizontal bar's top.
	 */
	public int cx = 0;

	private int cx1 = 0;

	private int cy = 0;

	public int cy1 = 0;
	
	public int count = 0;

	/**
	 * Added to the x of every icon and label; zero or negative, it scrolls the rows left.
	 */
	private int hTOffset = 0;

	/**
	 * Added to the y of every row; only ever reset to 0 here, since the drag step size is 0.
	 */
	private int VOffset = 0;

	/**
	 * While true, the next paint puts the thumb at its alignment's default place; each paint
	 * clears them, so later paints keep the thumb where the mouse left it.
	 */
	private boolean counterX = true;

	private boolean counterY = true;

	/**
	 * Length of the horizontal thumb, held at 1 or more.
	 */
	private int hHeigth = 0;

	private int iconWidth = 0;

	private int iconHeight = 0;

	private int stringHeight = 0;

	/**
	 * Rows that fit on screen, fewer when a horizontal bar takes space.
	 */
	public int lineNumes = 0;

	public int rMarg, lMarg, tMarg, bMarg;

	public int validHeight = 0, validWidth = 0;

	/**
	 * Left/top edge of the right and bottom arrow buttons, set only by drawScrollBar and read by
	 * the mouse handlers.
	 */
	public int scrollBarY = 0, scrollBarX = 0;

	private int startX = 0;

	public int startY = 0;

	public int firstSetY = 0;

	public int textHeight = 0;

	/**
	 * Room for the bars and buttons taken off the vertical thumb: one button, or two when a
	 * horizontal bar is present.
	 */
	private int smallNum = 0;

	/**
	 * Pixels the vertical thumb moves per row scrolled; the thumb shrinks by the same amount per
	 * hidden row, so for top alignment its travel is exactly cyoffset times the hidden rows.
	 */
	private int cyoffset = 10;

	/**
	 * Set when a press lands on a thumb, cleared on release; only then does a drag move that
	 * thumb.
	 */
	private boolean VneedDragged = false;

	private boolean HneedDragged = false;

	/**
	 * flag1 means a vertical bar is shown, flag2 a horizontal one; both hold the result of the
	 * last paint.
	 */
	public boolean flag1, flag2;

	/**
	 * Passed as the "raised" argument of fill3DRect; a press clears one so its button looks pushed
	 * in until release.
	 */
	public boolean VBlockBoolean = true,

	HSmallLeftBoolean = true,

	HSmallRightBoolean = true,

	VSmallTopBoolean = true;

	/**
	 * The last list painted; hitTest and getValue read it.
	 */
	private HListGroup listGroup = null;

	protected Insets insets = new Insets(10, 10, 10, 10);

	private Color highLigth = Color.white;

	private Color arrowheadColor = Color.black;

	private Color scrollBarColor = new Color(0, 128, 255);

	private Color scrollBarBg = new Color(0, 100, 160);

	/**
	 * The background goes first so the rows and bars paint over it.
	 */
	@Override
	public void showLook(Graphics g, HVisible c, int state) {
		fillBackground(g, c, state);
		renderVisible(g, c, state);
		renderBorders(g, c, state);
	}

	@Override
	public void fillBackground(Graphics g, HVisible c, int state) {
		// The fill starts at the origin and is sized to the area inside the insets.
		if (c.getBackgroundMode() == HVisible.BACKGROUND_FILL) {
			Color background = c.getBackground();
			int cWidth = c.getWidth() - insets.left - insets.right;
			int cHeight = c.getHeight() - insets.top - insets.bottom;
			if (background != null) {
				g.setColor(background);
				g.fillRect(0, 0, cWidth, cHeight);
			}
		}
	}

	@Override
	public void renderVisible(Graphics g, HVisible c, int state) {
		// The insets are fixed at 10 on each side, so the usable area is 20 pixels narrower and
		// shorter than the component.
		lMarg = insets.left;
		rMarg = insets.right;
		tMarg = insets.top;
		bMarg = insets.bottom;
		validHeight = c.getHeight() - tMarg - bMarg;
		validWidth = c.getWidth() - lMarg - rMarg;

		HListGroup list = (HListGroup) c;
		listGroup = list;
		HListElement[] listElements = list.getListContent();
		// flag1 and flag2 here still hold the previous paint's result; if either bar was absent,
		// or the list is empty, the scroll state is reset first.
		if (listElements == null || (listElements.length == 0) || !flag2
				|| !flag1) {
			setFirstState(c);
		}

		g.setFont(c.getFont());
		FontMetrics fontMetrics = g.getFontMetrics(g.getFont());
		iconWidth = list.getIconSize().width;
		iconHeight = list.getIconSize().height;

		int s1 = fontMetrics.getHeight();
		stringHeight = s1;

		// A row is as tall as the taller of the font line and the label size.
		if (stringHeight < (list.getLabelSize()).height) {
			stringHeight = (list.getLabelSize()).height;
		}

		// With no content nothing is drawn and the flags keep their previous values.
		if (listElements == null) {
			return;
		}

		textHeight = listElements.length * stringHeight;

		// getNumVisible also recomputes stringHeight from the component's font, and that value is
		// the row height used below.
		lineNumes = getNumVisible(c);
		// With a horizontal scrollbar, its height is taken off the usable
		// height.
		if (flag2) {
			// Example: usable height 280, bar 30, row 20 gives 12 rows.
			lineNumes = ((validHeight - whith) / stringHeight);
		}

		// Both bars sit flush with the right and bottom edges.
		cx = c.getWidth() - smallWidth;
		cy1 = c.getHeight() - smallHeigth;
		maxLine = 0;
		// Cleared so each paint decides afresh whether bars are needed.
		flag1 = false;
		flag2 = false;
		Image[] img = new Image[listElements.length];
		// Icons are loaded one at a time and each wait blocks until that image has loaded; an
		// interrupt is printed and the row is still drawn.
		MediaTracker mt = new MediaTracker(list);

		for (int index = 0; index < listElements.length; index++) {

			int w = fontMetrics.stringWidth(listElements[index].getLabel());
			if (listElements[index].getIcon() != null) {
				img[index] = listElements[index].getIcon();
				mt.addImage(img[index], index);
				try {
					mt.waitForID(index);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
			// The row's x follows the horizontal alignment; on the first layout the horizontal
			// thumb is placed at the matching end or middle.
			switch (c.getHorizontalAlignment()) {
			case HVisible.HALIGN_RIGHT:
				startX = validWidth - w - iconWidth - smallWidth;
				if (counterX) {
					cx1 = c.getWidth() - 2 * smallWidth - hHeigth;
				}
				break;
			case HVisible.HALIGN_CENTER:
				startX = validWidth / 2 - w / 2;
				if (counterX) {
					cx1 = (c.getWidth() - 2 * smallWidth - hHeigth) / 2;
				}
				break;
			case HVisible.HALIGN_LEFT:
				startX = lMarg;
				if (counterX) {
					cx1 = smallWidth;
				}
				break;
			// Handled exactly as the centre case.
			case 3:
				startX = validWidth / 2 - w / 2;
				if (counterX) {
					cx1 = (c.getWidth() - 2 * smallWidth - hHeigth) / 2;
				}
				break;
			default:
			    break; 
			}

			// maxLine only grows, so once a row overflows the width the horizontal bar stays for
			// the rest of the rows.
			if ((w + startX + iconWidth) > maxLine) {
				maxLine = w + startX + iconWidth;
			}
			if (maxLine > c.getWidth()) {
				smallNum = 2 * smallWidth;
				flag2 = true;

				if (maxLine != 0) {
					// The thumb shrinks by one pixel per hOffset pixels of overflow. Example:
					// width 300, maxLine 500, icon 20, button 30 gives 300 - 220/20 - 90 = 289.
					hHeigth = c.getWidth()
							- ((iconWidth + maxLine - c.getWidth()) / hOffset)
							- 3 * smallWidth;
				}

				if (hHeigth < 1) {
					hHeigth = 1;
				}

			} else {
				flag2 = false;
				smallNum = smallWidth;
			}

			switch (c.getVerticalAlignment()) {

			case HVisible.VALIGN_TOP:
				// Baseline of row index counted from the top margin, with the text centred
				// vertically when the row is taller than the font line.
				startY = tMarg + (index * stringHeight)
						+ fontMetrics.getAscent() + fontMetrics.getLeading()
						+ (stringHeight - s1) / 2;

				// Each hidden row takes cyoffset pixels off the thumb. Example: height 300, 20
				// rows, 9 visible, no horizontal bar: 300 - 110 - 30 - 30 = 130.
				vHeigth = c.getHeight() - (listElements.length - lineNumes)
						* (cyoffset) - smallNum - smallHeigth;

				if (vHeigth < 1) {
					vHeigth = 1;
				}

				if (counterY) {
					// The thumb starts below the top button, shifted for any scroll position
					// already set.
					cy = smallHeigth + list.getScrollPosition()
							* stringHeight
							/ cyoffset;

					firstSetY = tMarg + fontMetrics.getAscent()
							+ fontMetrics.getLeading()
							+ (stringHeight - s1) / 2;
				}
				break;

			case HVisible.VALIGN_CENTER:

				// Rows start from the middle of the usable height, and half the visible rows count
				// against the thumb length.
				startY = ((validHeight) / 2) + index * stringHeight;
				vHeigth = c.getHeight() - (listElements.length - lineNumes / 2)
						* (cyoffset) - smallNum;
				if (vHeigth < 1) {
					vHeigth = 1;
				}

				if (counterY) {
					cy = smallHeigth;
					firstSetY = (validHeight) / 2;
				}
				break;

			case HVisible.VALIGN_BOTTOM:
				// To make the default word at the bottom of the selection
				// block.
				startY = validHeight - textHeight + fontMetrics.getDescent()
						+ index * stringHeight;

				// The thumb loses cyoffset pixels per row of text height beyond the component
				// height, plus one.
				vHeigth = c.getHeight()
						- ((textHeight - c.getHeight()) / stringHeight + 1)
						* (cyoffset) - smallNum;
				if (vHeigth < 1) {
					vHeigth = 1;
				}

				if (counterY) {
					// The thumb starts at the bottom, just above the bottom button, or above both
					// button rows when a horizontal bar is present.
					if (!flag2) {
						cy = c.getHeight() - 2 * smallHeigth - vHeigth;
						firstSetY = validHeight - textHeight
								+ fontMetrics.getDescent();
					} else {
						cy = c.getHeight() - 3 * smallHeigth - vHeigth;
						firstSetY = startY;
					}
				}
				break;

			// Handled exactly as the vertical centre case.
			case 12:
				startY = ((validHeight) / 2) + index * stringHeight;
				vHeigth = c.getHeight() - (listElements.length - lineNumes / 2)
						* (cyoffset) - smallNum;
				if (vHeigth < 1) {
					vHeigth = 1;
				}

				if (counterY) {
					cy = smallHeigth;
					firstSetY = (validHeight) / 2;
				}
				break;
			default:
			    break; 

			}
			// The current row gets a full-width white band; every row moves up by scroll position
			// times row height.
			if (index == list.getCurrentIndex()) {
				g.setColor(highLigth);
				g.fillRect(0, startY + VOffset - fontMetrics.getAscent()
						- (stringHeight - s1) / 2 - list.getScrollPosition()
						* stringHeight, maxLine + c.getWidth(), stringHeight);
			}
			if (c.getForeground() != null) {
				g.setColor(c.getForeground());
			}

			// Selection colour wins over the foreground colour.
			if (list.isItemSelected(index)) {
				g.setColor(Color.green);
			}
			// The icon's top is aligned with the row top, shifted by the same scroll amount as its
			// label.
			if (img[index] != null) {
				AlphaComposite alphaComposite = AlphaComposite.getInstance(3);
				((Graphics2D) g).setComposite(alphaComposite);
				((Graphics2D) g).drawImage(img[index], startX + hTOffset,
						startY + VOffset - fontMetrics.getAscent()
								- fontMetrics.getLeading()
								- (stringHeight - s1) / 2
								- list.getScrollPosition() * stringHeight,
						iconWidth, iconHeight, null);
			}

			// The label follows its icon, with both shifted by the horizontal offset.
			g.drawString(listElements[index].getLabel(), startX + hTOffset
					+ iconWidth, startY + VOffset
					- list.getScrollPosition() * stringHeight);
			// Every alignment case above sets startY again on the next row, so this step only
			// carries over into the default case.
			startY += stringHeight;

		}
		// A vertical bar is needed when the text is taller than the component minus one row.
		if (this.textHeight > (c.getHeight() - stringHeight)) {
			flag1 = true;
		} else {

			flag1 = false;
		}
		if (flag1 || flag2) {
			drawScrollBar(g, c, state);
		}

		// Thumb positions set here stay as they are on later paints until setFirstState sets the
		// flags again.
		counterY = false;
		counterX = false;

	}

	/**
	 * Resets the scroll state so that the scrollbars are placed at their
	 * default location.
	 * 
	 * @param c
	 *            the component to render
	 */
	public void setFirstState(HVisible c) {
		HListGroup temp = (HListGroup) c;
		startX = 0;
		startY = 0;

		vHeigth = 0;

		count = 0;
		hHeigth = 0;
		this.scrollBarY = 0;
		this.scrollBarX = 0;

		// The horizontal thumb and text offset are reset only if the last paint had no horizontal
		// bar.
		if (!flag2) {

			counterX = true;
			hTOffset = 0;
		}

		// The vertical thumb and scroll position are reset only if the last paint had no vertical
		// bar, so a list that still overflows keeps its position.
		if (!flag1) {

			counterY = true;
			if (temp.getListContent() != null && temp.getScrollPosition() != 0) {
				temp.setScrollPosition(0);
			}

		}

	}

	/**
	 * Draws the scrollbars, in accord with cx,cy and cx1,cy1.
	 * 
	 * @param g
	 *            the Graphics object to use for rendering
	 * @param c
	 *            the component to render
	 * @param state
	 *            the state of the component
	 */
	private void drawScrollBar(Graphics g, HVisible c, int state) {
		// Pixels inside the component: vertical bar at cx, horizontal bar at cy1, with arrow
		// triangles inset 10 pixels into each button.
		if (flag1) {

			// The vertical ScrollBar.
			g.setColor(scrollBarBg);
			g.fillRect(cx, 0, whith, c.getHeight());
			g.setColor(scrollBarColor);

			g.fill3DRect(cx, cy, whith, vHeigth, true); // The block.

			g.draw3DRect(cx, cy, whith, vHeigth, true); // The block.

			g.fill3DRect(cx, 0, smallWidth, smallHeigth, VSmallTopBoolean); // The
																			// top
																			// button.

			g.draw3DRect(cx, 0, smallWidth, smallHeigth, true); // The top
																// button.

			if (flag2) {
				// With both bars, the bottom button moves up one button height so the bottom-right
				// corner is left for the corner square.
				scrollBarY = c.getHeight() - 2 * smallHeigth;
			} else {
				scrollBarY = c.getHeight() - smallHeigth;
			}

			g.fill3DRect(cx, scrollBarY, smallWidth, smallHeigth, VBlockBoolean); // The
																					// bottom
																					// button.

			g.draw3DRect(cx, scrollBarY, smallWidth, smallHeigth, true); // The
																			// bottom
																			// button.

			// In the top small.
			int upX[] = { cx + 10, cx + smallWidth / 2, cx + smallWidth - 10 };
			// The up arrow points to the top edge; the down arrow mirrors it.
			int upY[] = { smallHeigth - 10, 10, smallHeigth - 10 };
			// In the bottom small.
			int downX[] = { cx + 10, cx + smallWidth / 2, cx + smallWidth - 10 };
			int downY[] = { scrollBarY + 10, scrollBarY + smallHeigth - 10,
					scrollBarY + 10 };

			g.setColor(arrowheadColor);
			g.drawPolygon(upX, upY, 3); // The top button.
			g.fillPolygon(upX, upY, 3);
			g.drawPolyline(upX, upY, 3);

			g.drawPolygon(downX, downY, 3);
			g.fillPolygon(downX, downY, 3);
			g.drawPolyline(downX, downY, 3);

		}

		if (flag2) {

			// The horizontal ScrollBar.
			g.setColor(scrollBarBg);
			// The horizontal track spans the full width; the left button stays at x 0.
			g.fillRect(0, cy1, c.getWidth(), whith);
			g.setColor(scrollBarColor);

			g.fill3DRect(cx1, cy1, hHeigth, whith, true); // The block.

			g.draw3DRect(cx1, cy1, hHeigth, whith, true); // The block.

			g.fill3DRect(0, cy1, smallWidth, smallHeigth, HSmallLeftBoolean); // The
																				// left
																				// button.

			g.draw3DRect(0, cy1, smallWidth, smallHeigth, true); // The left
																	// button.

			if (flag1) {
				// With both bars, the right button moves left to clear the corner square.
				scrollBarX = c.getWidth() - 2 * smallWidth;
			} else {
				scrollBarX = c.getWidth() - smallWidth;
			}

			g.fill3DRect(scrollBarX, cy1, smallHeigth, smallWidth,
					HSmallRightBoolean); // The right button.

			g.draw3DRect(scrollBarX, cy1, smallHeigth, smallWidth, true); // The
																			// right
																			// button.

			// The right arrow.
			int lightX[] = { scrollBarX + 10, scrollBarX + 10,
					scrollBarX + smallWidth - 10 };
			int lightY[] = { cy1 + 10, cy1 + smallHeigth - 10,
					cy1 + smallHeigth / 2 };
			// The left arrow.
			int darkX[] = { 10, smallWidth - 10, smallWidth - 10 };
			int darkY[] = { cy1 + smallHeigth / 2, cy1 + 10,
					cy1 + smallHeigth - 10 };

			g.setColor(arrowheadColor);
			g.drawPolygon(lightX, lightY, 3);
			g.fillPolygon(lightX, lightY, 3);
			g.drawPolygon(darkX, darkY, 3);
			g.fillPolygon(darkX, darkY, 3);

		}

		// Fills the square where both bars meet.
		if (flag1 && flag2) {

			g.setColor(scrollBarColor);
			g.fill3DRect(c.getWidth() - smallWidth, cy1, smallHeigth,
					smallWidth, true); // The bottom right corner.
			g.draw3DRect(c.getWidth() - smallWidth, cy1, smallHeigth,
					smallWidth, true); // The bottom right corner.

		}

	}

	/**
	 * 
	 * @param temp
	 *            pick up the specified list group.
	 */
	public void repaintScrollBar(HVisible temp) {

		// Repaints only the strips of the bars that are shown: the vertical column at cx and the
		// horizontal row at cy1.
		if (flag1)
			temp.repaint(0, cx, 0, whith, temp.getHeight());
		if (flag2)
			temp.repaint(0, cy1, temp.getWidth(), whith);
	}

	@Override
	public void renderBorders(Graphics g, HVisible c, int state) {
	}

	@Override
	public void widgetChanged(HVisible c, HChangeData[] changeList) {
		c.repaint();
	}

	@Override
	public Dimension getMinimumSize(HVisible c) {

		return new Dimension(minWidth, minHeight);
	}

	@Override
	public Dimension getPreferredSize(HVisible c) {

		// Prefers whatever size the component already has.
		return new Dimension(c.getWidth(), c.getHeight());
	}

	@Override
	public Dimension getMaximumSize(HVisible c) {

		return new Dimension(maxWidth, maxHeight);
	}

	@Override
	public boolean isOpaque(HVisible c) {

		// Opaque only with a fill background whose alpha is 255.
		if (c.getBackgroundMode() != HVisible.BACKGROUND_FILL)
			return false;
		if (c.getBackground().getAlpha() < 255)
			return false;
		else
			return true;
	}

	@Override
	public Insets getInsets(HVisible c) {
		return insets;
	}

	public void processMouseHandleListGroup(HVisible c, MouseEvent myevent) {

		// Clicks step the thumbs, presses mark buttons pushed or start a drag, and releases clear
		// both.
		switch (myevent.getID()) {

		case MouseEvent.MOUSE_CLICKED: {
			// Only clicks strictly inside the horizontal bar's height count here.
			if (flag2
					&& (myevent.getY() > cy1 && myevent.getY() < cy1
							+ smallHeigth)) // Horizontal.
			{
				// Left button: step left while the thumb is right of the button, otherwise pin it
				// to the left end and restore the text offset.
				if ((myevent.getX() < smallWidth) && myevent.getX() > 0) {
					if (cx1 > smallWidth) {
						HScrollBarMoveToLeft(c);
					} else {
						cx1 = smallWidth;
						hTOffset = 0;
					}

				}
				// Right button: step right while the thumb has room before the right button,
				// otherwise pin it there.
				if ((myevent.getX() > scrollBarX && myevent.getX() < scrollBarX
						+ smallWidth)) {
					if (cx1 < scrollBarX - hHeigth) {
						HScrollBarMoveToRight(c);
					} else {
						cx1 = scrollBarX - hHeigth;
					}
				}
			}

			// A click outside the vertical column only repaints, which also skips the steps below.
			if (flag1) {
				// Outside the vertical scrollbar.
				if (cx > myevent.getX() || myevent.getX() > cx + smallWidth) {
					c.repaint();
					return;
				}

				// The top-end pin and bottom-end pin below run on any click in the column, not
				// only on the buttons.
				if (cy > smallHeigth) {
					if ((myevent.getY() < smallHeigth)
							&& (myevent.getY() > 0)) {
						VScrollBarMoveToTop(c);

					}
				} else {
					cy = smallHeigth;
					VOffset = 0;
				}

				// Room is left while the thumb ends above the bottom button.
				if (cy < scrollBarY - vHeigth) {
					if ((myevent.getY() > scrollBarY && myevent.getY() < scrollBarY
							+ smallHeigth)) {
						VScrollBarMoveToBottom(c);

					}
				} else {
					cy = scrollBarY - vHeigth;
				}

			}

			c.repaint();
			break;
		}
		case MouseEvent.MOUSE_PRESSED: {

			// Pressing a button clears its raised flag, and pressing inside a thumb arms dragging.
			if (flag2
					&& (myevent.getY() > cy1 && myevent.getY() < cy1
							+ smallHeigth)) // Horizontal.
			{

				if (myevent.getX() > 0 && (myevent.getX() < smallWidth)) {
					HSmallLeftBoolean = false;
				}

				if ((myevent.getX() > scrollBarX && myevent.getX() < scrollBarX
						+ smallWidth)) {
					HSmallRightBoolean = false;
				}

				if ((myevent.getX() > cx1 && myevent.getX() < cx1 + hHeigth)) {
					HneedDragged = true;
				}
			}
			if (flag1
					&& (myevent.getX() > cx && myevent.getX() < cx + smallWidth)) {
				// Button height is tested with smallWidth, which equals smallHeigth while both
				// keep their start value.
				if (myevent.getY() > 0 && (myevent.getY() < smallWidth)) {
					VSmallTopBoolean = false;
				}

				if ((myevent.getY() > scrollBarY && myevent.getY() < scrollBarY
						+ smallWidth)) {
					VBlockBoolean = false;
				}

				if ((myevent.getY() > cy && myevent.getY() < cy + vHeigth)) {
					VneedDragged = true;
				}
			}

			repaintScrollBar(c);
			break;
		}
		case MouseEvent.MOUSE_RELEASED: {
			// Any release restores every button and ends every drag.
			VSmallTopBoolean = true;
			VBlockBoolean = true;
			HSmallLeftBoolean = true;
			HSmallRightBoolean = true;
			HneedDragged = false;
			VneedDragged = false;

			repaintScrollBar(c);
			break;
		}

		default: {
			break;
		}
		}

	}

	public void processMouseMotionHandleListGroup(HVisible c,
			MouseEvent myevent) {

		// The text offset follows the thumb by hOffset pixels per thumb pixel, and the scroll
		// position by one row per cyoffset pixels.
		int temp = 0;
		int moveDistance = 0;
		// Always 0, so the drag loops leave VOffset unchanged.
		int stepSize = 0;

		HListGroup me = (HListGroup) c;

		switch (myevent.getID()) {
		case MouseEvent.MOUSE_DRAGGED: {

			if (this.HneedDragged) {

				temp = cx1;

				// The thumb is centred on the pointer.
				if (!((this.cx1 + hHeigth / 2) == myevent.getX())) {
					this.cx1 = myevent.getX() - hHeigth / 2;
				}
				// At the left end temp is moved too, so the offset is reset rather than shifted.
				if (cx1 < smallWidth) { // If cx1 reaches the left end
					this.cx1 = smallWidth;
					hTOffset = 0;
					temp = this.cx1;
				}

				if (cx1 > scrollBarX - hHeigth) {
					// If cx1 reaches the right end
					this.cx1 = scrollBarX - hHeigth;

				}

				moveDistance = this.cx1 - temp; // The distance moved.

				// Example: the thumb moves 3 pixels right, so hTOffset drops by 60.
				if (moveDistance >= 0) { // To the right.
					for (int i = 0; i < moveDistance; i++) {
						hTOffset = hTOffset - hOffset;
					}
				} else {
					for (int i = 0; i < -moveDistance; i++) { // To the left.
						hTOffset = hTOffset + hOffset;
					}
				}

			}

			if (this.VneedDragged) {

				// The thumb is centred on the pointer, then held between the top button and the
				// bottom button.
				temp = this.cy;

				if (!((this.cy + vHeigth / 2) == myevent.getY())) {
					this.cy = myevent.getY() - vHeigth / 2;
				}
				if (cy < smallHeigth) { // If cy reaches the top
					this.cy = smallHeigth;
					VOffset = 0;
					count = 0;
				}

				if (cy > this.scrollBarY - vHeigth) { // If cy reaches the bottom
					this.cy = this.scrollBarY - vHeigth;
					// count is set only when a drag hits either end: 0 at the top, and the number
					// of rows that do not fit at the bottom.
					count = me.getListContent().length - lineNumes;
				}

				me.getScrollPosition();

				moveDistance = this.cy - temp;
				// The move is rounded up to a multiple of cyoffset by nudging cy down the screen.
				// Example: 40 to 67 becomes 40 to 70, a move of 30.
				while (moveDistance % cyoffset != 0) {
					cy = cy + 1;
					moveDistance = this.cy - temp;
				}
				// No whole-row move returns without a repaint.
				if (moveDistance == 0) {
					return;
				} else if (moveDistance > 0) {
					for (int j = 0; j < moveDistance; j++) {
						VOffset = VOffset - stepSize;
					}
					// The rounded move of 30 scrolls 3 rows.
					me.setScrollPosition(me.getScrollPosition() + moveDistance
							/ cyoffset);

				} else {
					for (int j = 0; j < -moveDistance; j++) {// To the top.
						VOffset = VOffset + stepSize;
					}
					me.setScrollPosition(me.getScrollPosition() + moveDistance
							/ cyoffset);

				}

			}

			c.repaint();
			break;
		}

		default: {
			break;
		}
		}

	}

	/**
	 * Moves the horizontal scrollbar to the right.
	 * 
	 */
	private void HScrollBarMoveToRight(HVisible c) {

		// The cx1 drawn should be cx1+hScrollBarOffset(=5).
		cx1 = cx1 + hScrollBarOffset;
		// Moving the thumb right shifts the text left, 100 pixels per click.
		hTOffset = hTOffset - hOffset * hScrollBarOffset;

	}

	private void HScrollBarMoveToLeft(HVisible c) {

		// The cx1 drawn should be cx1-hScrollBarOffset(=5).
		cx1 = cx1 - hScrollBarOffset;
		hTOffset = hTOffset + hOffset * hScrollBarOffset;

	}

	public void VScrollBarMoveToTop(HVisible c) {

		HListGroup me = (HListGroup) c;
		// One row up the list per click, and the thumb rises cyoffset pixels to match.
		cy = cy - cyoffset;

		me.setScrollPosition(me.getScrollPosition() - 1);
	}

	public void VScrollBarMoveToBottom(HVisible c) {
		HListGroup me = (HListGroup) c;

		cy = cy + cyoffset;
		me.setScrollPosition(me.getScrollPosition() + 1);
	}

	@Override
	public int hitTest(HOrientable o, Point p) {

		int value = 0;

		// For orientation 0, the row height is the same as in getNumVisible; any other orientation
		// gives -1.
		switch (o.getOrientation()) {
		case 0: {

			FontMetrics fontMetrics = listGroup
					.getFontMetrics(listGroup.getFont());
			int s1 = fontMetrics.getAscent() + fontMetrics.getDescent()
					+ fontMetrics.getLeading();

			int num = listGroup.getLabelSize().height;
			if (num > s1) {
				s1 = num;
			}
			int temp = 0;
			// Gives the smallest value with value * s1 >= p.y. For s1 = 20 and p.y = 45 this is 3,
			// and after adding the scroll position and subtracting 1 it is 2 plus the scroll
			// position. When p.y is 0 or less, value stays 0 and the result is the scroll position - 1.
			while (temp < p.y) {
				value++;
				temp = value * s1;
			}
			value = value + listGroup.getScrollPosition();
			break;
		}
		default:
			break;
		}

		// The one-based count becomes a zero-based index.
		return (value - 1);
	}

	@Override
	public Integer getValue(HOrientable o, Point p) {

		int temp = 0;
		int value = 0;

		// Uses the list from the last paint, not the orientable passed in.
		HListGroup me = listGroup;
		// Judge if the Point is in the list,if not,return null.

		if (p.x < 0 || p.x > me.getWidth() || p.y < 0 || p.y > me.getHeight()) {
			// Points off the component, or over a shown bar, are not a row; the horizontal strip's
			// height is taken as smallWidth.
			return null;
		} else if (flag1 && p.x > me.getWidth() - smallWidth) {
			return null;
		} else if (flag2 && p.y > me.getHeight() - smallWidth) {
			return null;
		} else {

			// Same row arithmetic as hitTest; for any other orientation the result is -1.
			switch (o.getOrientation()) {
			case 0: {

				FontMetrics fontMetrics = me.getFontMetrics(me.getFont());
				int s1 = fontMetrics.getAscent() + fontMetrics.getDescent()
						+ fontMetrics.getLeading();

				int num = me.getLabelSize().height;
				if (num > s1) {
					s1 = num;
				}

				while (temp < p.y) {
					value++;
					temp = value * s1;
				}
				value = value + me.getScrollPosition();

				break;
			}

			default:
				break;
			}

			return new Integer(value - 1);
		}

	}

	@Override
	public Insets getElementInsets() {

		// Gives no element insets.
		return null;
	}

	/**
	 * 
	 * @param c
	 *            the list group
	 * @return the number of visible elements.
	 */
	public int getNumVisible(HVisible c) {

		// Uses the component's own font metrics and also overwrites stringHeight.
		FontMetrics fontMetrics = c.getFontMetrics(c.getFont());
		stringHeight = (fontMetrics.getAscent() + fontMetrics.getDescent() + fontMetrics
				.getLeading());
		HListGroup temp = (HListGroup) c;
		if (stringHeight < (temp.getLabelSize()).height) {
			stringHeight = (temp.getLabelSize()).height;
		}
		// Counts rows over the full component height, insets included. Example: height 300 with
		// 20-pixel rows gives 15.
		return (c.getHeight() / stringHeight);
	}

	public Object clone() {
		HListGroupLook temp = null;
		try {
			// If cloning fails the trace is printed and the next line dereferences null.
			temp = (HListGroupLook) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// super.clone already copies these fields, so the reassignments change nothing. The
		// listGroup field is shared with the original; the insets are copied.
		temp.insets = (Insets) this.insets.clone();
		temp.count = this.count;
		temp.counterX = this.counterX;
		temp.counterY = this.counterY;
		temp.cx = this.cx;
		temp.cx1 = this.cx1;
		temp.cy = this.cy;
		temp.cy1 = this.cy1;
		temp.flag1 = this.flag1;
		temp.flag2 = this.flag2;
		temp.vHeigth = this.vHeigth;
		temp.hHeigth = this.hHeigth;
		temp.highLigth = this.highLigth;
		temp.hOffset = this.hOffset;
		temp.HSmallLeftBoolean = this.HSmallLeftBoolean;
		temp.HSmallRightBoolean = this.HSmallRightBoolean;
		temp.hTOffset = this.hTOffset;
		temp.iconHeight = this.iconHeight;
		temp.iconWidth = this.iconWidth;
		temp.lineNumes = this.lineNumes;
		temp.listGroup = this.listGroup;
		temp.maxLine = this.maxLine;
		temp.smallHeigth = this.smallHeigth;
		temp.smallWidth = this.smallWidth;
		temp.stringHeight = this.stringHeight;
		temp.VBlockBoolean = this.VBlockBoolean;
		temp.VOffset = this.VOffset;
		temp.VSmallTopBoolean = this.VSmallTopBoolean;
		temp.whith = this.whith;

		return temp;
	}

}
