/*
 * Paints a range control, either a plain slider track or a scroll bar with a button at each end,
 * and turns pointer and key input into new values for the range. renderVisible lays the control
 * out from the range's value, min, max, orientation, behavior and thumb offsets, and stores the
 * thumb position and part sizes in instance fields. hitTest, blockClicked and mousedragProcess
 * read those same fields, so their results follow the geometry of the most recent paint.
 * Orientations 0 and 1 run along the width and 2 and 3 along the height, with 1 and 3 measured
 * from the far end. Values set by dragging or by adjustment events are clamped to the range's min
 * and max afterwards.
 */
package org.havi.ui;

import com.pelvodor.util.BigDecimal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.havi.ui.event.HAdjustmentEvent;

/**

 * 这个类负责滑动条的绘制。滑动条采用HAVi的著名的"Look and Feel" 思想，将界面的绘制与组件相分离，提供统一的界面风格。<br>

 */

public class HRangeLook implements HExtendedLook, HAdjustableLook {
	/**
	 * Read only by getMinimumSize: the control is MINWIDTH (20) pixels thick across its axis and
	 * MINHIGHT (100) pixels long along it.
	 */
	private static final int MINWIDTH = 20;

	private static final int MINHIGHT = 100;

	/**
	 * Track background colours; renderVisible uses the darker one for focused states and the plain
	 * one for normal and disabled.
	 */
	private static Color componentbgnormalColor = new Color(0, 100, 160);

	private static Color componentbgfocusedColor = componentbgnormalColor
			.darker();

	/**
	 * Thumb fill colours, picked in renderVisible by component state.
	 */
	private static Color cursornormalColor = new Color(0, 128, 255);

	private static Color cursorfocusedColor = new Color(0, 128, 255);

	/**
	 * Arrow colours for the end buttons; renderVisible copies one of them into its local
	 * blockcolor, which fills the arrow triangles.
	 */
	private static Color normalColor = Color.black;

	private static Color focusedColor = Color.black;

	private static Color disableColor = Color.gray;

	/**
	 * Colour of the filled gauge strip that behavior 0 draws inside the groove, from one end of
	 * the track to the thumb.
	 */
	private static Color guageColor = Color.white;

	/**
	 * Static, so every instance shares it; each paint in renderVisible overwrites it with that
	 * paint's thumb colour, and behavior 1 fills both end buttons with it.
	 */
	private static Color blockColor = new Color(68, 160, 98, 250);

	private static Color enabledBordersColor = Color.darkGray.darker().darker();

	private static Color disabledBordersColor = Color.darkGray;

	/**
	 * One-pixel margin on every side; layout, hit tests and drag maths all subtract it, and
	 * getInsets hands out this same object.
	 */
	private Insets currentInsets = new Insets(1, 1, 1, 1);

	/**
	 * Thumb anchor set by renderVisible; hitTest and blockClicked test points against it, so
	 * before the first paint they test against 0.
	 */
	private int cx = 0;

	private int cy = 0;

	/**
	 * Thickness in pixels of the groove and gauge strip drawn down the middle of the track in
	 * behavior 0.
	 */
	private int sliderWidth = 4;

	/**
	 * Thumb distance along the usable track in pixels, before roundUp turns it into a whole pixel
	 * offset.
	 */
	private double pointValue = 0;

	/**
	 * Unrounded value worked out by the latest mousedragProcess call before it is rounded and
	 * passed to setValue.
	 */
	private double value;

	/**
	 * 控制滑块的宽度
	 */
	private int rectWidth = 10;

	/**
	 * 控制滑块的高度
	 */
	private int rectHight = 20;

	/**
	 * Start at 1 and are replaced from the range in handleHAdjustmentEvent when it is an
	 * HRangeValue; any other range keeps whatever was stored last.
	 */
	private int blockIncrement = 1;

	private int unitIncrement = 1;

	/**
	 * Set by renderVisible for behavior 0: in orientations 0 and 2 it is the gauge length from the
	 * track start, in 1 and 3 it is the coordinate where the gauge begins and runs to the far end.
	 */
	private int sliderLength = 0;

	/**
	 * Passed as the raised argument of draw3DRect: blockClicked clears one of these on a press and
	 * restores all three on release, so the pressed part draws sunken until the button is let go.
	 */
	private boolean lessBlock = true;

	private boolean moreBlock = true;

	private boolean thumb = true;

	/**
	 * 画一个组件，具体的绘制内容根据当前初始化或改变的参数来完成
	* @param g 画笔
	* @param c 组件
	* @param state 假设在不同状态下组件的外观不同，此参数传递当前组件所处的状态（正常，聚焦，禁用）
	 */
	public void showLook(Graphics g, HVisible c, int state) {
		// Background goes first so that the track and thumb paint over it; renderBorders draws
		// nothing here.
		fillBackground(g, c, state);
		renderVisible(g, c, state);
		renderBorders(g, c, state);
	}

	/**填充背景
	* @param g 画笔
	* @param c 组件
	* @param state 假设在不同状态下组件的外观不同，此参数传递当前组件所处的状态（正常，聚焦，禁用）
	 */
	public void fillBackground(Graphics g, HVisible c, int state) {
		// Only the fill mode paints anything; with another mode or a null background the area is
		// left as it was.
		if (c.getBackgroundMode() == HVisible.BACKGROUND_FILL) {
			Color bc = c.getBackground();
			// The filled area is the component size less the insets but starts at 0,0: a 200 by 30
			// component with one-pixel insets gets a 198 by 28 rectangle at the origin.
			int bodyWidth = c.getWidth() - currentInsets.left
					- currentInsets.right;
			int bodyHeight = c.getHeight() - currentInsets.top
					- currentInsets.bottom;
			if (bc != null) {
				g.setColor(bc);
				g.fillRect(0, 0, bodyWidth, bodyHeight);
			}
		}
	}

	/**
	 * 检查位置点是否在合法范围内，这个范围限制就是指最大值和最小值中取一个值，比如value的最大值为100，最小值为50，则在hittest返回时，必须满足这个范围.<br>
	 * 此方法与hittest方法在自定义look中一般一起使用<br>
	* @param HOrientable hor需要检测的对象，如：slider，progressbar， range
	* @param Point pt 位置点
	* @return 位置点对应方向上的坐标值，不合法时返回 null
	 */
	public Integer getValue(HOrientable hor, Point pt) {
		// A null range yields null, the same result as a point out of bounds.
		if (hor == null) {
			return null;
		}
		// Orientations 2 and 3 take the y coordinate, all others the x coordinate; the range must
		// be an HStaticRange or the cast throws.
		if (hor.getOrientation() == 2
				|| hor.getOrientation() == 3) {
			// The pixel coordinate itself is compared with the range's min and max values, with no
			// scaling: with min 0 and max 100, x 150 yields null and x 40 yields 40.
			if (pt.y > ((HStaticRange) hor).getMaxValue()
					|| pt.y < ((HStaticRange) hor).getMinValue()) {
				return null;
			}
			return new Integer(pt.y);
		} else {
			if (pt.x > ((HStaticRange) hor).getMaxValue()
					|| pt.x < ((HStaticRange) hor).getMinValue()) {
				return null;
			}
			return new Integer(pt.x);
		}
	}

	/**
	 * 当组件的状态发生改变时，重新绘制当前组件
	 * @param c
	 * @param changes
	 */
	public void widgetChanged(HVisible c, HChangeData[] changes) {
		// The changes array is not read; any change leads to a full repaint, which runs showLook
		// again and refreshes the geometry fields.
		c.repaint();
	}

	/** 绘制边框
	* @param g 画笔
	* @param c 组件
	* @param state 假设在不同状态下组件的外观不同，此参数传递当前组件所处的状态（正常，聚焦，禁用）
	 */
	public void renderBorders(Graphics g, HVisible c, int state) {

	}

	/** 绘制组件
	* @param g 画笔
	* @param c 组件
	* @param state 假设在不同状态下组件的外观不同，此参数传递当前组件所处的状态（正常，聚焦，禁用）
	 */
	public void renderVisible(Graphics g, HVisible c, int state) {

		// Nothing is drawn when either argument is null, and the geometry fields then keep their
		// values from the previous paint.
		if (c != null && g != null) {
			// A state that matches none of the four cases below leaves ccolor null and both local
			// colours at light grey.
			Color ccolor = null;
			Color thumbcolor = new Color(210, 210, 210);
			Color blockcolor = new Color(210, 210, 210);
			g.setColor(c.getForeground());
			switch (state) {
			case HState.NORMAL_STATE:
				blockcolor = normalColor;
				thumbcolor = cursornormalColor;
				ccolor = componentbgnormalColor;
				// Writes the static shared field, not the local blockcolor; the local one colours
				// the arrows and the static one the end buttons.
				blockColor = thumbcolor;
				if (c instanceof HRange) {
					// A range in the extended normal state is painted with the focused colours
					// even though the state argument is normal.
					if (c.getExtendedNormalState()) {
						blockcolor = focusedColor;
						thumbcolor = cursorfocusedColor;
						ccolor = componentbgfocusedColor;
						blockColor = thumbcolor;
					}
				}
				break;
			case HState.FOCUSED_STATE:
				blockcolor = focusedColor;
				thumbcolor = cursorfocusedColor;
				ccolor = componentbgfocusedColor;
				blockColor = thumbcolor;
				break;
			case HState.DISABLED_STATE:
				blockcolor = disableColor;
				thumbcolor = cursornormalColor;
				ccolor = componentbgnormalColor;
				blockColor = thumbcolor;
				break;
			case HState.DISABLED_FOCUSED_STATE:
				blockcolor = focusedColor;
				thumbcolor = cursorfocusedColor;
				ccolor = componentbgfocusedColor;
				blockColor = thumbcolor;
				break;
			}

			// 行为 0：滑块式（无两端按钮）
			if (((HStaticRange) c).getBehavior() == 0) {
				switch (((HStaticRange) c).getOrientation()) {
				// Thumb length is thumbMin plus thumbMax. Example: 200 by 30, insets 1, offsets 5
				// and 5, range 0 to 100, value 25: rectHight 28, rectWidth 10, pointValue 0.25
				// times 188 is 47, cx 1+5+47 is 53, sliderLength 53-10 is 43.
				case 0:
					rectHight = c.getHeight() - currentInsets.bottom
							- currentInsets.top;
					rectWidth = ((HStaticRange) c).getThumbMaxOffset()
							+ ((HStaticRange) c).getThumbMinOffset();
					// A range whose max equals min makes this a division of doubles by zero, so
					// pointValue is not a finite number.
					pointValue = (double) (((HStaticRange) c).getValue() - ((HStaticRange) c)
							.getMinValue())
							/ (double) (((HStaticRange) c).getMaxValue() - ((HStaticRange) c)
									.getMinValue())
							* (double) (((HStaticRange) c).getWidth()
									- rectWidth - currentInsets.left - currentInsets.right);
					cx = currentInsets.left
							+ ((HStaticRange) c).getThumbMinOffset()
							+ roundUp(pointValue);
					cy = currentInsets.top;
					sliderLength = cx
							- 2
							* ((HStaticRange) c).getThumbMinOffset();
					break;
				// Mirror of orientation 0, measured from the right end: with the same example cx
				// is 1+5+188-47, which is 147, and the gauge starts at cx plus thumbMin, 152.
				case 1:
					rectHight = ((HStaticRange) c).getHeight()
							- currentInsets.bottom - currentInsets.top;
					rectWidth = ((HStaticRange) c).getThumbMaxOffset()
							+ ((HStaticRange) c).getThumbMinOffset();
					pointValue = (double) (((HStaticRange) c).getValue() - ((HStaticRange) c)
							.getMinValue())
							/ (double) (((HStaticRange) c).getMaxValue() - ((HStaticRange) c)
									.getMinValue())
							* (double) (((HStaticRange) c).getWidth()
									- rectWidth - currentInsets.left - currentInsets.right);
					cx = currentInsets.left
							+ ((HStaticRange) c).getThumbMaxOffset()
							+ ((HStaticRange) c).getWidth() - currentInsets.left - currentInsets.right
							- rectWidth - roundUp(pointValue);
					cy = currentInsets.top;
					sliderLength = cx
							+ ((HStaticRange) c).getThumbMinOffset();
					break;
				// Same as orientation 0 turned on its side: the thumb spans the full inner width
				// and is thumbMin plus thumbMax tall, and pointValue scales over the height less
				// the thumb and insets.
				case 2:
					rectWidth = ((HStaticRange) c).getWidth()
							- currentInsets.left - currentInsets.right;
					rectHight = ((HStaticRange) c).getThumbMaxOffset()
							+ ((HStaticRange) c).getThumbMinOffset();
					cx = currentInsets.left;
					pointValue = (double) (((HStaticRange) c).getValue() - ((HStaticRange) c)
							.getMinValue())
							/ (double) (((HStaticRange) c).getMaxValue() - ((HStaticRange) c)
									.getMinValue())
							* (double) (((HStaticRange) c).getHeight()
									- rectHight - currentInsets.top - currentInsets.bottom);
					cy = currentInsets.top
							+ ((HStaticRange) c).getThumbMinOffset()
							+ roundUp(pointValue);
					sliderLength = cy
							- 2 * ((HStaticRange) c).getThumbMinOffset();
					break;
				// Mirror of orientation 2, measured up from the bottom so that a larger value puts
				// the thumb higher.
				case 3:
					rectWidth = ((HStaticRange) c).getWidth()
							- currentInsets.left - currentInsets.right;
					rectHight = ((HStaticRange) c).getThumbMaxOffset()
							+ ((HStaticRange) c).getThumbMinOffset();
					cx = currentInsets.left;
					pointValue = (double) (((HStaticRange) c).getValue() - ((HStaticRange) c)
							.getMinValue())
							/ (double) (((HStaticRange) c).getMaxValue() - ((HStaticRange) c)
									.getMinValue())
							* (double) (((HStaticRange) c).getHeight()
									- rectHight - currentInsets.top - currentInsets.bottom);
					cy = currentInsets.top
							+ ((HStaticRange) c).getThumbMaxOffset()
							+ ((HStaticRange) c).getHeight() - currentInsets.top - currentInsets.bottom
							- rectHight - roundUp(pointValue);
					sliderLength = cy
							+ ((HStaticRange) c).getThumbMinOffset();
					break;
				}

				// Drawing order in every orientation: track background, groove, gauge, then thumb,
				// so the thumb covers the end of the gauge.
				if (((HStaticRange) c).getOrientation() == 2) {

					g.setColor(ccolor);
					g.fill3DRect(currentInsets.left, currentInsets.top,
							rectWidth, ((HStaticRange) c).getHeight()
									- currentInsets.top - currentInsets.bottom,
							true);
					g.draw3DRect(currentInsets.left, currentInsets.top,
							rectWidth, ((HStaticRange) c).getHeight()
									- currentInsets.top - currentInsets.bottom,
							true);
					// The groove is centred across the track (rectWidth/2 minus sliderWidth/2) and
					// spans the track length less the thumb, starting thumbMin below the top
					// inset.
					g
							.fill3DRect(currentInsets.left + rectWidth / 2
									- sliderWidth / 2, currentInsets.top
									+ ((HStaticRange) c).getThumbMinOffset(),
									sliderWidth, ((HStaticRange) c).getHeight()
											- rectHight - currentInsets.top
											- currentInsets.bottom, false);
					// The gauge fills the groove from the top of the track for sliderLength
					// pixels, that is up to where the thumb sits.
					g.setColor(guageColor);
					g
							.fill3DRect(currentInsets.left + rectWidth / 2
									- sliderWidth / 2, currentInsets.top
									+ ((HStaticRange) c).getThumbMinOffset(),
									sliderWidth, sliderLength, false);
					g.setColor(thumbcolor);
					// cy marks thumbMin into the thumb, so the thumb box starts thumbMin above it;
					// a cleared thumb flag draws its edge sunken.
					g.fill3DRect(cx, cy - ((HStaticRange) c).getThumbMinOffset(), rectWidth,
							rectHight, true);
					g.draw3DRect(cx, cy - ((HStaticRange) c).getThumbMinOffset(),
							rectWidth, rectHight, thumb);
				} else if (((HStaticRange) c).getOrientation() == 3) {

					g.setColor(ccolor);
					g.fill3DRect(currentInsets.left, currentInsets.top,
							rectWidth, ((HStaticRange) c).getHeight()
									- currentInsets.top - currentInsets.bottom,
							true);
					g.draw3DRect(currentInsets.left, currentInsets.top,
							rectWidth, ((HStaticRange) c).getHeight()
									- currentInsets.top - currentInsets.bottom,
							true);
					g
							.fill3DRect(currentInsets.left + rectWidth / 2
									- sliderWidth / 2, currentInsets.top
									+ ((HStaticRange) c).getThumbMaxOffset(),
									sliderWidth, ((HStaticRange) c).getHeight()
											- rectHight - currentInsets.top
											- currentInsets.bottom, false);
					g.setColor(guageColor);
					// Starts at sliderLength and runs down to the bottom end, so the gauge lies
					// below the thumb, the side that shrinks as the value grows.
					g.fill3DRect(currentInsets.left + rectWidth / 2
							- sliderWidth / 2, sliderLength, sliderWidth,
							((HStaticRange) c).getHeight()
									- sliderLength
									- ((HStaticRange) c).getThumbMinOffset()
									- currentInsets.bottom, false);
					g.setColor(thumbcolor);
					g.fill3DRect(cx, cy - ((HStaticRange) c).getThumbMaxOffset(), rectWidth,
							rectHight, true);
					g.draw3DRect(cx, cy - ((HStaticRange) c).getThumbMaxOffset(),
							rectWidth, rectHight, thumb);
				} else if (((HStaticRange) c).getOrientation() == 0) {

					g.setColor(ccolor);
					g.fill3DRect(currentInsets.left, currentInsets.top,
							((HStaticRange) c).getWidth() - currentInsets.left
									- currentInsets.right, rectHight, true);
					g.draw3DRect(currentInsets.left, currentInsets.top,
							((HStaticRange) c).getWidth() - currentInsets.left
									- currentInsets.right, rectHight, true);
					// The groove's y puts its centre half the thumb height above the bottom inset:
					// height 30 gives 30-1-14-2, which is 13, so the groove covers 13 to 17 around
					// row 15.
					g
							.fill3DRect(currentInsets.left
									+ ((HStaticRange) c).getThumbMinOffset(), ((HStaticRange) c)
									.getHeight()
									- currentInsets.bottom
									- rectHight
									/ 2 - sliderWidth / 2,
									((HStaticRange) c).getWidth()
											- ((HStaticRange) c).getThumbMinOffset()
											- ((HStaticRange) c)
													.getThumbMaxOffset()
											- currentInsets.left - currentInsets.right,
									sliderWidth, false);
					g.setColor(guageColor);
					// With the orientation 0 example, the gauge runs from x 6 for 43 pixels to x
					// 49, which is under the thumb drawn from cx minus thumbMin, 48.
					g.fill3DRect(currentInsets.left
							+ ((HStaticRange) c).getThumbMinOffset(), ((HStaticRange) c)
							.getHeight() 
							- rectHight / 2
							- sliderWidth / 2 - currentInsets.bottom,
							sliderLength, sliderWidth,
							false);
					g.setColor(thumbcolor);
					// The thumb box starts thumbMin left of cx and is rectWidth wide, so it
					// reaches thumbMax right of cx.
					g.fill3DRect(cx - ((HStaticRange) c).getThumbMinOffset(), cy,
							rectWidth, rectHight, true);
					g.draw3DRect(cx - ((HStaticRange) c).getThumbMinOffset(), cy,
							rectWidth, rectHight, thumb);
				} else if (((HStaticRange) c).getOrientation() == 1) {

					g.setColor(ccolor);
					g.fill3DRect(currentInsets.left, currentInsets.top,
							((HStaticRange) c).getWidth() - currentInsets.left
									- currentInsets.right, rectHight, true);
					g.draw3DRect(currentInsets.left, currentInsets.top,
							((HStaticRange) c).getWidth() - currentInsets.left
									- currentInsets.right, rectHight, true);
					g
							.fill3DRect(currentInsets.left
									+ ((HStaticRange) c).getThumbMaxOffset(), ((HStaticRange) c)
									.getHeight()
									- currentInsets.bottom
									- rectHight
									/ 2 - sliderWidth / 2,
									((HStaticRange) c).getWidth()
											- ((HStaticRange) c).getThumbMinOffset()
											- ((HStaticRange) c)
													.getThumbMaxOffset()
											- currentInsets.left - currentInsets.right,
									sliderWidth, false);
					g.setColor(guageColor);
					// The gauge starts at sliderLength, cx plus thumbMin, and ends thumbMin before
					// the right inset, filling the part right of the thumb.
					g.fill3DRect(sliderLength, ((HStaticRange) c).getHeight()
							- currentInsets.bottom - rectHight / 2
							- sliderWidth / 2, ((HStaticRange) c).getWidth()
							- ((HStaticRange) c).getThumbMinOffset()
							- sliderLength - currentInsets.right,
							sliderWidth, false);
					g.setColor(thumbcolor);
					g.fill3DRect(cx - ((HStaticRange) c).getThumbMaxOffset(), cy,
							rectWidth, rectHight, true);
					g.draw3DRect(cx - ((HStaticRange) c).getThumbMaxOffset(), cy,
							rectWidth, rectHight, thumb);
				}

			// 行为 1：滚动条式（两端带按钮）
			} else if (((HStaticRange) c).getBehavior() == 1) {

				// Behavior 1 reserves a square button at each end, as wide as the track is thick,
				// so the thumb travels over the track less two buttons.
				switch (((HStaticRange) c).getOrientation()) {
				// Example: 200 by 30, insets 1, offsets 5 and 5, range 0 to 100, value 50: buttons
				// are 28 square, travel is 200-10-56-2, which is 132, pointValue 66, cx 1+28+5+66,
				// which is 100.
				case 0:
					rectHight = ((HStaticRange) c).getHeight()
							- currentInsets.bottom - currentInsets.top;
					rectWidth = ((HStaticRange) c).getThumbMaxOffset()
							+ ((HStaticRange) c).getThumbMinOffset();
					pointValue = (double) (((HStaticRange) c).getValue() - ((HStaticRange) c)
							.getMinValue())
							/ (double) (((HStaticRange) c).getMaxValue() - ((HStaticRange) c)
									.getMinValue())
							* (double) (((HStaticRange) c).getWidth()
									- rectWidth - 2 * rectHight - currentInsets.left
									- currentInsets.right);
					cx = currentInsets.left
							+ rectHight
							+ ((HStaticRange) c).getThumbMinOffset()
							+ roundUp(pointValue);
					cy = currentInsets.top;
					break;
				case 1:
					rectHight = ((HStaticRange) c).getHeight()
							- currentInsets.bottom - currentInsets.top;
					rectWidth = ((HStaticRange) c).getThumbMaxOffset()
							+ ((HStaticRange) c).getThumbMinOffset();
					pointValue = (double) (((HStaticRange) c).getValue() - ((HStaticRange) c)
							.getMinValue())
							/ (double) (((HStaticRange) c).getMaxValue() - ((HStaticRange) c)
									.getMinValue())
							* (double) (((HStaticRange) c).getWidth()
									- rectWidth - 2 * rectHight - currentInsets.left
									- currentInsets.right);
					// Mirror of orientation 0: with the same example, value 25 gives pointValue 33
					// and cx 1+28+5+200-10-56-33-1-1, which is 133.
					cx = currentInsets.left
							+ rectHight
							+ ((HStaticRange) c).getThumbMaxOffset()
							+ ((HStaticRange) c).getWidth()
							- rectWidth - 2 * rectHight - roundUp(pointValue) - currentInsets.right - currentInsets.left;
					cy = currentInsets.left;
					break;

				case 2:

					rectWidth = ((HStaticRange) c).getWidth()
							- currentInsets.left - currentInsets.right;
					rectHight = ((HStaticRange) c).getThumbMaxOffset()
							+ ((HStaticRange) c).getThumbMinOffset();
					cx = currentInsets.left;
					pointValue = (double) (((HStaticRange) c).getValue() - ((HStaticRange) c)
							.getMinValue())
							/ (double) (((HStaticRange) c).getMaxValue() - ((HStaticRange) c)
									.getMinValue())
							* (double) (((HStaticRange) c).getHeight()
									- rectHight - 2 * rectWidth - currentInsets.bottom
									- currentInsets.top);
					// Vertical buttons are rectWidth squares, so the travel starts rectWidth below
					// the top inset.
					cy = +currentInsets.top
							+ rectWidth
							+ ((HStaticRange) c).getThumbMinOffset()
							+ roundUp(pointValue);

					break;

				case 3:

					rectWidth = ((HStaticRange) c).getWidth()
							- currentInsets.left - currentInsets.right;
					rectHight = ((HStaticRange) c).getThumbMaxOffset()
							+ ((HStaticRange) c).getThumbMinOffset();
					cx = currentInsets.left;
					pointValue = (double) (((HStaticRange) c).getValue() - ((HStaticRange) c)
							.getMinValue())
							/ (double) (((HStaticRange) c).getMaxValue() - ((HStaticRange) c)
									.getMinValue())
							* (double) (((HStaticRange) c).getHeight()
									- rectHight - 2 * rectWidth - currentInsets.bottom
									- currentInsets.top);
					// Mirror of orientation 2: the thumb rises from the bottom button as the value
					// grows.
					cy = currentInsets.top
							+ rectWidth
							+ ((HStaticRange) c).getHeight()
							+ ((HStaticRange) c).getThumbMaxOffset() - rectHight
							- currentInsets.top - currentInsets.bottom - 2 * rectWidth
							- roundUp(pointValue);

					break;
				}

				// Drawing order in every orientation: track background, both end buttons, thumb,
				// then the arrow triangles on top of the buttons.
				if (((HStaticRange) c).getOrientation() == 2) {

					g.setColor(ccolor);
					g.fill3DRect(currentInsets.left, currentInsets.top,
							rectWidth, ((HStaticRange) c).getHeight()
									- currentInsets.top - currentInsets.bottom,
							true);

					// In orientation 2 the top button follows lessBlock and the bottom one
					// moreBlock, the same pairing blockClicked clears on a press.
					g.setColor(blockColor);
					g.fill3DRect(currentInsets.left, currentInsets.top,
							rectWidth, rectWidth, true);
					g.draw3DRect(currentInsets.left, currentInsets.top,
							rectWidth, rectWidth, lessBlock);
					g.fill3DRect(currentInsets.left, ((HStaticRange) c)
							.getHeight()
							- currentInsets.bottom - rectWidth, rectWidth,
							rectWidth, true);
					g.draw3DRect(currentInsets.left, ((HStaticRange) c)
							.getHeight()
							- currentInsets.bottom - rectWidth, rectWidth,
							rectWidth, moreBlock);

					g.setColor(thumbcolor);
					g.fill3DRect(cx, cy - ((HStaticRange) c).getThumbMinOffset(), rectWidth,
							rectHight, true);
					g.draw3DRect(cx, cy - ((HStaticRange) c).getThumbMinOffset(),
							rectWidth, rectHight, thumb);

					g.setColor(blockcolor);
					// Arrow triangles inside each button: with rectWidth 20 and insets 1 the top
					// one has its apex at 11,6 and base at row 16, so it points up; the bottom one
					// has its apex at the bottom and points down.
					int[] ax = { currentInsets.left + rectWidth / 2,
							currentInsets.left,
							currentInsets.left + rectWidth };
					int[] ay = { currentInsets.top + rectWidth / 4,
							currentInsets.top + rectWidth - rectWidth / 4,
							currentInsets.top + rectWidth - rectWidth / 4 };
					int[] bx = { currentInsets.left + rectWidth / 2,
							currentInsets.left,
							currentInsets.left + rectWidth };
					int[] by = {
							((HStaticRange) c).getHeight()
									- currentInsets.bottom - rectWidth / 4,
							((HStaticRange) c).getHeight() - rectWidth
									+ rectWidth / 4 - currentInsets.bottom,
							((HStaticRange) c).getHeight() - rectWidth
									+ rectWidth / 4 - currentInsets.bottom };
					g.fillPolygon(ax, ay, 3);
					g.fillPolygon(bx, by, 3);

				} else if (((HStaticRange) c).getOrientation() == 3) {

					g.setColor(ccolor);
					g.fill3DRect(currentInsets.left, currentInsets.top,
							rectWidth, ((HStaticRange) c).getHeight()
									- currentInsets.top - currentInsets.bottom,
							true);

					// Orientation 3 swaps the flags: the top button follows moreBlock and the
					// bottom one lessBlock, matching blockClicked's orientation 3 case.
					g.setColor(blockColor);
					g.fill3DRect(currentInsets.left, currentInsets.top,
							rectWidth, rectWidth, true);
					g.draw3DRect(currentInsets.left, currentInsets.top,
							rectWidth, rectWidth, moreBlock);
					g.fill3DRect(currentInsets.left, ((HStaticRange) c)
							.getHeight()
							- currentInsets.bottom - rectWidth, rectWidth,
							rectWidth, true);
					g.draw3DRect(currentInsets.left, ((HStaticRange) c)
							.getHeight()
							- currentInsets.bottom - rectWidth, rectWidth,
							rectWidth, lessBlock);

					g.setColor(thumbcolor);
					g.fill3DRect(cx, cy - ((HStaticRange) c).getThumbMaxOffset(), rectWidth,
							rectHight, true);
					g.draw3DRect(cx, cy - ((HStaticRange) c).getThumbMaxOffset(),
							rectWidth, rectHight, thumb);

					g.setColor(blockcolor);
					int[] ax = { currentInsets.left + rectWidth / 2,
							currentInsets.left,
							currentInsets.left + rectWidth };
					int[] ay = { currentInsets.top + rectWidth / 4,
							currentInsets.top + rectWidth - rectWidth / 4,
							currentInsets.top + rectWidth - rectWidth / 4 };
					int[] bx = { currentInsets.left + rectWidth / 2,
							currentInsets.left,
							currentInsets.left + rectWidth };
					int[] by = { ((HStaticRange) c).getHeight()
							- currentInsets.bottom - rectWidth / 4,
							((HStaticRange) c).getHeight()
									- currentInsets.bottom - rectWidth
									+ rectWidth / 4,
							((HStaticRange) c).getHeight()
									- currentInsets.bottom - rectWidth
									+ rectWidth / 4 };
					g.fillPolygon(ax, ay, 3);
					g.fillPolygon(bx, by, 3);

				} else if (((HStaticRange) c).getOrientation() == 0) {

					g.setColor(ccolor);
					g.fill3DRect(currentInsets.left, currentInsets.top,
							((HStaticRange) c).getWidth() - currentInsets.left
									- currentInsets.right, rectHight, true);

					g.setColor(blockColor);
					// Horizontal buttons are squares of side rectHight, one at the left inset and
					// one at the right inset.
					g.fill3DRect(currentInsets.left, currentInsets.top, rectHight,
							rectHight, true);
					g.draw3DRect(currentInsets.left, currentInsets.top,
							rectHight, rectHight, lessBlock);
					g.fill3DRect(((HStaticRange) c).getWidth()
							- rectHight - currentInsets.right, currentInsets.top,
							rectHight, rectHight, true);
					g.draw3DRect(((HStaticRange) c).getWidth()
							- rectHight - currentInsets.right, currentInsets.top,
							rectHight, rectHight, moreBlock);

					g.setColor(thumbcolor);
					g.fill3DRect(cx - ((HStaticRange) c).getThumbMinOffset(), cy, rectWidth,
							rectHight, true);
					g.draw3DRect(cx - ((HStaticRange) c).getThumbMinOffset(), cy,
							rectWidth, rectHight, thumb);

					g.setColor(blockcolor);
					// With rectHight 28 and insets 1 the left arrow has its apex at 8,15 and base
					// at x 22 from row 1 to 29, pointing left; the right one, apex at x 192 and
					// base at x 178, points right.
					int[] ax = { currentInsets.left + rectHight / 4,
							currentInsets.left + rectHight - rectHight / 4,
							currentInsets.left + rectHight - rectHight / 4 };
					int[] ay = { currentInsets.top + rectHight / 2,
							currentInsets.top, currentInsets.top + rectHight };
					int[] bx = { ((HStaticRange) c).getWidth() - rectHight / 4
							- currentInsets.right,
							((HStaticRange) c).getWidth() - rectHight
									+ rectHight / 4 - currentInsets.right,
							((HStaticRange) c).getWidth() - rectHight
									+ rectHight / 4 - currentInsets.right };
					int[] by = { currentInsets.top + rectHight / 2,
							currentInsets.top, currentInsets.top + rectHight };
					g.fillPolygon(ax, ay, 3);
					g.fillPolygon(bx, by, 3);
				} else if (((HStaticRange) c).getOrientation() == 1) {

					g.setColor(ccolor);
					g.fill3DRect(currentInsets.left, currentInsets.top,
							((HStaticRange) c).getWidth() - currentInsets.left
									- currentInsets.right, rectHight, true);

					g.setColor(blockColor);
					g.fill3DRect(currentInsets.left, currentInsets.top, rectHight,
							rectHight, true);
					// Orientation 1 swaps the flags the same way: the left button follows
					// moreBlock and the right one lessBlock.
					g.draw3DRect(currentInsets.left, currentInsets.top,
							rectHight, rectHight, moreBlock);
					g.fill3DRect(((HStaticRange) c).getWidth()
							- rectHight - currentInsets.right, currentInsets.top,
							rectHight, rectHight, true);
					g.draw3DRect(((HStaticRange) c).getWidth()
							- rectHight - currentInsets.right, currentInsets.top,
							rectHight, rectHight, lessBlock);

					g.setColor(thumbcolor);
					g.fill3DRect(cx - ((HStaticRange) c).getThumbMaxOffset(), cy, rectWidth,
							rectHight, true);
					g.draw3DRect(cx - ((HStaticRange) c).getThumbMaxOffset(), cy,
							rectWidth, rectHight, thumb);

					g.setColor(blockcolor);
					int[] ax = { currentInsets.left + rectHight / 4,
							currentInsets.left + rectHight - rectHight / 4,
							currentInsets.left + rectHight - rectHight / 4 };
					int[] ay = { currentInsets.top + rectHight / 2,
							currentInsets.top, currentInsets.top + rectHight };
					int[] bx = { ((HStaticRange) c).getWidth() - rectHight / 4
							- currentInsets.right,
							((HStaticRange) c).getWidth() - rectHight
									+ rectHight / 4 - currentInsets.right,
							((HStaticRange) c).getWidth() - rectHight
									+ rectHight / 4 - currentInsets.right };
					int[] by = { currentInsets.top + rectHight / 2,
							currentInsets.top, currentInsets.top + rectHight };
					g.fillPolygon(ax, ay, 3);
					g.fillPolygon(bx, by, 3);
				}

			}
		}
	}

	/** 返回组件的最小尺寸
	* @param c 组件
	* @return 最小尺寸
	 */
	public java.awt.Dimension getMinimumSize(HVisible c) {
		Dimension result = null;

		// Orientations 0 and 1 lie along the width, so the long side goes first: 100 wide by 20
		// high, otherwise 20 wide by 100 high.
		if (((HStaticRange) c).getOrientation() == 0
				|| ((HStaticRange) c).getOrientation() == 1) {

			result = new Dimension(MINHIGHT, MINWIDTH);
		} else {

			result = new Dimension(MINWIDTH, MINHIGHT);
		}
		return result;
	}

	/** 返回组件的首选尺寸
	* @param c 组件
	* @return 首选尺寸
	 */
	public java.awt.Dimension getPreferredSize(HVisible c) {
		Dimension dim = c.getDefaultSize();

		// Compared by reference with the constant, not by size; a default size of 100 by 20
		// becomes 102 by 22 with the one-pixel insets.
		if (dim != HVisible.NO_DEFAULT_SIZE) {
			return new Dimension(dim.width + currentInsets.left
					+ currentInsets.right, dim.height + currentInsets.top
					+ currentInsets.bottom);
		} else {
			return c.getSize();
		}
	}

	/** 返回组件的最大尺寸
	* @param c 组件
	* @return 最大尺寸
	 */
	public java.awt.Dimension getMaximumSize(HVisible c) {
		// No real upper bound: 32767 in each direction.
		return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
	}

	/** 判断背景是否完全不透明
	* @param c 组件
	* @return 背景存在且不透明时返回 true
	 */
	public boolean isOpaque(HVisible c) {
		// True only for fill mode with a non-null background whose alpha is 255; any transparency
		// makes the look report that underlying content may show through.
		if (c.getBackgroundMode() != HVisible.BACKGROUND_FILL) {
			return false;
		}
		Color bc = c.getBackground();
		if (bc == null) {
			return false;
		}
		if (bc.getAlpha() < 255) {
			return false;
		}
		return true;
	}

	/**
	* Specifies the dimensions of the horizontal and vertical borders around the component.<br>The insets are set by the Look associated with this component. 
	* This attribute is specified in pixels.<br>The HVisible’s size and preferred size are not directly affected by this attribute, upon which it has no set method or constructor parameter.
	* @param HVisible hv 组件
	* @return insets
	 */
	public Insets getInsets(HVisible hv) {
		// Returns this look's own Insets object, so a caller that changes its fields changes the
		// margins used by all layout and hit-test code here.
		if (currentInsets != null)
			return currentInsets;
		else
			return null;
	}

	/**
	 * Same object as getInsets returns, without needing a component.
	 */
	public Insets getElementInsets() {
		return currentInsets;
	}

	/**
	 * 检测位置点是否在合法区间范围内
	* @param HOrientable hor 需要检测的对象，如：slider， progressbar， range
	* @param Point pt 位置点
	* @return 命中区域：-1 未命中，-2/-3 两端按钮，-4/-5 翻页区域，-6 滑块
	 */
	public int hitTest(HOrientable hor, Point pt) {
		// Returns -1 when the range is null, when the point misses every part, or when the
		// behavior is neither 0 nor 1.
		int index = -1;
		if (hor == null) {
			return index;
		}
		// Tests run in order and all use strict comparisons, so a point exactly on a boundary
		// between parts matches none of them and stays -1.
		if (((HStaticRange) hor).getBehavior() == 1) {

			switch (hor.getOrientation()) {
			case 0:
				// Example with cx 100 and offsets 5: x 96 to 104 hits the thumb (-6), x 105
				// matches nothing, x 106 up to the right button is -5, and left of the thumb down
				// to the left button is -4.
				if (pt.y > currentInsets.top
						&& pt.y < ((HStaticRange) hor).getHeight()
								- currentInsets.bottom) {
					if (pt.x < cx + ((HStaticRange) hor).getThumbMaxOffset()
							&& pt.x > cx - ((HStaticRange) hor).getThumbMinOffset()) {
						index = -6;
					} else if (pt.x > cx + ((HStaticRange) hor).getThumbMaxOffset()
							&& pt.x < ((HStaticRange) hor).getWidth() - rectHight
									- currentInsets.right) {
						index = -5;
					} else if (pt.x < cx - ((HStaticRange) hor).getThumbMinOffset()
							&& pt.x > rectHight + currentInsets.left) {
						index = -4;
					} else if (pt.x < rectHight + currentInsets.left
							&& pt.x > currentInsets.left) {
						index = -2;
					} else if (pt.x > ((HStaticRange) hor).getWidth()
							- rectHight - currentInsets.right
							&& pt.x < ((HStaticRange) hor).getWidth()
									- currentInsets.right) {
						index = -3;
					}
				}
				break;
			case 1:
				if (pt.y > currentInsets.top
						&& pt.y < ((HStaticRange) hor).getHeight()
								- currentInsets.bottom) {
					// Orientation 1 runs the other way, so the thumb test swaps the two offsets
					// and the page and button codes swap sides: right of the thumb is -4 and the
					// left button is -3.
					if (pt.x < cx + ((HStaticRange) hor).getThumbMinOffset()
							&& pt.x > cx - ((HStaticRange) hor).getThumbMaxOffset()) {
						index = -6;
					} else if (pt.x > cx + ((HStaticRange) hor).getThumbMinOffset()
							&& pt.x < ((HStaticRange) hor).getWidth() - rectHight
									- currentInsets.right) {
						index = -4;
					} else if (pt.x < cx - ((HStaticRange) hor).getThumbMaxOffset()
							&& pt.x > rectHight + currentInsets.left) {
						index = -5;
					} else if (pt.x < rectHight + currentInsets.left
							&& pt.x > currentInsets.left) {
						index = -3;
					} else if (pt.x > ((HStaticRange) hor).getWidth()
							- rectHight - currentInsets.right
							&& pt.x < ((HStaticRange) hor).getWidth()
									- currentInsets.right) {
						index = -2;
					}
				}
				break;
			// Vertical version of orientation 0 with buttons of side rectWidth: below the thumb is
			// -5, above it -4, the top button -2 and the bottom button -3.
			case 2:
				if (pt.x > currentInsets.left
						&& pt.x < ((HStaticRange) hor).getWidth()
								- currentInsets.right) {
					if (pt.y < cy + ((HStaticRange) hor).getThumbMaxOffset()
							&& pt.y > cy - ((HStaticRange) hor).getThumbMinOffset()) {
						index = -6;
					} else if (pt.y > cy + ((HStaticRange) hor).getThumbMaxOffset()
							&& pt.y < ((HStaticRange) hor).getHeight() - rectWidth
									- currentInsets.bottom) {
						index = -5;
					} else if (pt.y < cy - ((HStaticRange) hor).getThumbMinOffset()
							&& pt.y > currentInsets.top + rectWidth) {
						index = -4;
					} else if (pt.y < currentInsets.top + rectWidth
							&& pt.y > currentInsets.top) {
						index = -2;
					} else if (pt.y > ((HStaticRange) hor).getHeight()
							- currentInsets.bottom - rectWidth
							&& pt.y < ((HStaticRange) hor).getHeight()
									- currentInsets.bottom) {
						index = -3;
					}
				}
				break;
			case 3:
				if (pt.x > currentInsets.left
						&& pt.x < ((HStaticRange) hor).getWidth()
								- currentInsets.right) {
					if (pt.y < cy + ((HStaticRange) hor).getThumbMinOffset()
							&& pt.y > cy - ((HStaticRange) hor).getThumbMaxOffset()) {
						index = -6;
					} else if (pt.y > cy + ((HStaticRange) hor).getThumbMinOffset()
							&& pt.y < ((HStaticRange) hor).getHeight() - rectWidth
									- currentInsets.bottom) {
						index = -4;
					} else if (pt.y < cy - ((HStaticRange) hor).getThumbMaxOffset()
							&& pt.y > currentInsets.top + rectWidth) {
						index = -5;
					} else if (pt.y < currentInsets.top + rectWidth
							&& pt.y > currentInsets.top) {
						index = -3;
					} else if (pt.y > ((HStaticRange) hor).getHeight()
							- currentInsets.bottom - rectWidth
							&& pt.y < ((HStaticRange) hor).getHeight()
									- currentInsets.bottom) {
						index = -2;
					}
				}
				break;
			}

		} else if (((HStaticRange) hor).getBehavior() == 0) {

			// Behavior 0 has no end buttons, so only the thumb (-6) and the page areas on either
			// side of it (-4, -5) can be returned.
			switch (hor.getOrientation()) {
			case 0:
				if (pt.y > currentInsets.top
						&& pt.y < ((HStaticRange) hor).getHeight()
								- currentInsets.bottom) {
					if (pt.x < cx + ((HStaticRange) hor).getThumbMaxOffset()
							&& pt.x > cx - ((HStaticRange) hor).getThumbMinOffset()) {
						index = -6;
					} else if (pt.x > cx + ((HStaticRange) hor).getThumbMaxOffset()
							&& pt.x < ((HStaticRange) hor).getWidth()
									- currentInsets.right) {
						index = -5;
					} else if (pt.x < cx - ((HStaticRange) hor).getThumbMinOffset()
							&& pt.x > currentInsets.left) {
						index = -4;
					}
				}
				break;
			case 1:
				if (pt.y > currentInsets.top
						&& pt.y < ((HStaticRange) hor).getHeight()
								- currentInsets.bottom) {
					if (pt.x < cx + ((HStaticRange) hor).getThumbMinOffset()
							&& pt.x > cx - ((HStaticRange) hor).getThumbMaxOffset()) {
						index = -6;
					} else if (pt.x > cx + ((HStaticRange) hor).getThumbMinOffset()
							&& pt.x < ((HStaticRange) hor).getWidth()
									- currentInsets.right) {
						index = -4;
					} else if (pt.x < cx - ((HStaticRange) hor).getThumbMaxOffset()
							&& pt.x > currentInsets.left) {
						index = -5;
					}
				}
				break;
			case 2:
				if (pt.x > currentInsets.left
						&& pt.x < ((HStaticRange) hor).getWidth()
								- currentInsets.right) {
					if (pt.y < cy + ((HStaticRange) hor).getThumbMaxOffset()
							&& pt.y > cy - ((HStaticRange) hor).getThumbMinOffset()) {
						index = -6;
					} else if (pt.y > cy + ((HStaticRange) hor).getThumbMaxOffset()
							&& pt.y < ((HStaticRange) hor).getHeight()
									- currentInsets.bottom) {
						index = -5;
					} else if (pt.y < cy - ((HStaticRange) hor).getThumbMinOffset()
							&& pt.y > currentInsets.top) {
						index = -4;
					}
				}
				break;
			case 3:
				// This case checks x against 0 and the full width instead of the inset bounds the
				// other cases use.
				if (pt.x > 0
						&& pt.x < ((HStaticRange) hor).getWidth()) {
					if (pt.y < cy + ((HStaticRange) hor).getThumbMinOffset()
							&& pt.y > cy - ((HStaticRange) hor).getThumbMaxOffset()) {
						index = -6;
					} else if (pt.y > cy + ((HStaticRange) hor).getThumbMinOffset()
							&& pt.y < ((HStaticRange) hor).getHeight()
									- currentInsets.bottom) {
						index = -4;
					} else if (pt.y < cy - ((HStaticRange) hor).getThumbMaxOffset()
							&& pt.y > currentInsets.top) {
						index = -5;
					}
				}
				break;
			}
		}
		return index;
	}

	/** 鼠标按下时记录被按下的块（滑块或两端按钮），释放时恢复
	* @param hv 组件
	* @param me 鼠标事件 
	 */
	public void blockClicked(HVisible hv, MouseEvent me) {
		// Only presses and releases change state; the behavior is not checked, so presses over
		// where end buttons would be also clear a flag in behavior 0.
		if (hv == null) {
			return;
		}
		// A disabled range never shows a pressed part.
		if (!((HStaticRange) hv).isEnabled()) {
			return;
		}
		switch (me.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			Point pt = new Point(me.getX(), me.getY());
			// Each orientation tests the thumb first, then the start button, then the end button,
			// using the same bounds as hitTest; only the first match clears a flag.
			switch (((HStaticRange) hv).getOrientation()) {
			case 0:
				if (pt.y > currentInsets.top
						&& pt.y < ((HStaticRange) hv).getHeight()
								- currentInsets.bottom) {
					if (pt.x < cx + ((HStaticRange) hv).getThumbMaxOffset()
							&& pt.x > cx - ((HStaticRange) hv).getThumbMinOffset()) {
						thumb = false;
					} else if (pt.x < rectHight + currentInsets.left
							&& pt.x > currentInsets.left) {
						lessBlock = false;
					} else if (pt.x > ((HStaticRange) hv).getWidth() - rectHight
							- currentInsets.right
							&& pt.y < ((HStaticRange) hv).getWidth()
									- currentInsets.right) {
						moreBlock = false;
					}
				}
				break;
			case 1:
				if (pt.y > currentInsets.top
						&& pt.y < ((HStaticRange) hv).getHeight()
								- currentInsets.bottom) {
					// Orientation 1 is mirrored, so the left button clears moreBlock and the right
					// one lessBlock, matching how renderVisible draws it.
					if (pt.x < cx + ((HStaticRange) hv).getThumbMinOffset()
							&& pt.x > cx - ((HStaticRange) hv).getThumbMaxOffset()) {
						thumb = false;
					} else if (pt.x < rectHight + currentInsets.left
							&& pt.x > currentInsets.left) {
						moreBlock = false;
					} else if (pt.x > ((HStaticRange) hv).getWidth() - rectHight
							- currentInsets.right
							&& pt.y < ((HStaticRange) hv).getWidth()
									- currentInsets.right) {
						lessBlock = false;
					}
				}
				break;
			case 2:
				if (pt.x > currentInsets.left
						&& pt.x < ((HStaticRange) hv).getWidth()
								- currentInsets.right) {
					if (pt.y < cy + ((HStaticRange) hv).getThumbMaxOffset()
							&& pt.y > cy - ((HStaticRange) hv).getThumbMinOffset()) {
						thumb = false;
					} else if (pt.y < currentInsets.top + rectWidth
							&& pt.y > currentInsets.top) {
						lessBlock = false;
					} else if (pt.y > ((HStaticRange) hv).getHeight()
							- currentInsets.bottom - rectWidth
							&& pt.y < ((HStaticRange) hv).getHeight()
									- currentInsets.bottom) {
						moreBlock = false;
					}
				}
				break;
			case 3:
				if (pt.x > currentInsets.left
						&& pt.x < ((HStaticRange) hv).getWidth()
								- currentInsets.right) {
					if (pt.y < cy + ((HStaticRange) hv).getThumbMinOffset()
							&& pt.y > cy - ((HStaticRange) hv).getThumbMaxOffset()) {
						thumb = false;
					} else if (pt.y < currentInsets.top + rectWidth
							&& pt.y > currentInsets.top) {
						moreBlock = false;
					} else if (pt.y > ((HStaticRange) hv).getHeight()
							- currentInsets.bottom - rectWidth
							&& pt.y < ((HStaticRange) hv).getHeight()
									- currentInsets.bottom) {
						lessBlock = false;
					}
				}
				break;
			}
			break;
		// A release restores all three flags whatever was pressed, so a press that started
		// elsewhere is still undone.
		case MouseEvent.MOUSE_RELEASED:
			lessBlock = true;
			moreBlock = true;
			thumb = true;
			break;
		default:
			break;
		}
	}

	/** MOUSE Move  块移动
	* @param hv 组件
	* @param pt1 鼠标当前位置点
	* @param pt2 鼠标上一次的位置点
	 */
	public void mousedragProcess(HVisible hv, Point pt1, Point pt2) {
		double step = 0.0;
		if (hv == null) {
			return;
		}
		// Behavior 0 maps the pointer position straight to a value, the inverse of the layout in
		// renderVisible; it reads rectWidth and rectHight from the last paint.
		if (((HStaticRange) hv).getBehavior() == 0) {
			switch (((HStaticRange) hv).getOrientation()) {
			case 0:
				// Example: width 200, insets 1, offsets 5 and 5, range 0 to 100: x 53 gives
				// (53-5-1)/188 times 100, which is 25, and that value in turn places cx at 53.
				value = (double) (pt1.x - ((HStaticRange) hv).getThumbMinOffset() - currentInsets.left)
						/ (double) (((HStaticRange) hv).getWidth() - rectWidth - currentInsets.left - currentInsets.right)
						* (double) (((HStaticRange) hv).getMaxValue() - ((HStaticRange) hv)
								.getMinValue());
				value += ((HStaticRange) hv).getMinValue();
				((HStaticRange) hv).setValue(roundUp(value));
				break;
			case 1:
				// Mirror of orientation 0, measured from the right: x 147 gives (200-5-1-147)/188
				// times 100, which is also 25.
				value = (double) (((HStaticRange) hv).getWidth()
						- ((HStaticRange) hv).getThumbMinOffset() - currentInsets.right - pt1.x)
						/ (double) (((HStaticRange) hv).getWidth() - rectWidth - currentInsets.left - currentInsets.right)
						* (double) (((HStaticRange) hv).getMaxValue() - ((HStaticRange) hv)
								.getMinValue());
				value += ((HStaticRange) hv).getMinValue();
				((HStaticRange) hv).setValue(roundUp(value));
				break;
			case 2:
				// Same mapping along the height; orientation 3 below measures up from the bottom.
				value = (double) (pt1.y - ((HStaticRange) hv).getThumbMinOffset() - currentInsets.top)
						/ (double) (((HStaticRange) hv).getHeight() - rectHight - currentInsets.top - currentInsets.bottom)
						* (double) (((HStaticRange) hv).getMaxValue() - ((HStaticRange) hv)
								.getMinValue());
				value += ((HStaticRange) hv).getMinValue();
				((HStaticRange) hv).setValue(roundUp(value));
				break;
			case 3:
				value = (double) (((HStaticRange) hv).getHeight()
						- ((HStaticRange) hv).getThumbMinOffset() - currentInsets.bottom - pt1.y)
						/ (double) (((HStaticRange) hv).getHeight() - rectHight - currentInsets.bottom - currentInsets.top)
						* (double) (((HStaticRange) hv).getMaxValue() - ((HStaticRange) hv)
								.getMinValue());
				value += ((HStaticRange) hv).getMinValue();
				((HStaticRange) hv).setValue(roundUp(value));
				break;
			}
		}

		else if (((HStaticRange) hv).getBehavior() == 1) {
			double delta = 0;
			int number = 0;

			switch (((HStaticRange) hv).getOrientation()) {
			case 0:
				// Example: travel 132 pixels, range 0 to 100, a 13 pixel drag right adds 13/132
				// times 100, about 9.85, to the current value before rounding.
				if (pt1.x > pt2.x) {
					step = (double) (pt1.x - pt2.x)
							/ (double) (((HStaticRange) hv).getWidth() - rectWidth - 2
									* rectHight - currentInsets.left - currentInsets.right)
							* (double) (((HStaticRange) hv).getMaxValue() - ((HStaticRange) hv)
									.getMinValue());
					value = ((HStaticRange) hv).getValue() + step;
				}

				else {
					step = (double) (pt2.x - pt1.x)
							/ (double) (((HStaticRange) hv).getWidth() - rectWidth - 2
									* rectHight - currentInsets.left - currentInsets.right)
							* (double) (((HStaticRange) hv).getMaxValue() - ((HStaticRange) hv)
									.getMinValue());
					value = ((HStaticRange) hv).getValue() - step;
				}
				((HStaticRange) hv).setValue(roundUp(value));
				break;

			// Orientation 1 runs right to left, so a drag right lowers the value and a drag left
			// raises it.
			case 1:
				if (pt1.x > pt2.x) {
					step = (double) (pt1.x - pt2.x)
							/ (double) (((HStaticRange) hv).getWidth() - rectWidth - 2
									* rectHight - currentInsets.left - currentInsets.right)
							* (double) (((HStaticRange) hv).getMaxValue() - ((HStaticRange) hv)
									.getMinValue());
					value = ((HStaticRange) hv).getValue() - step;
				}

				else {
					step = (double) (pt2.x - pt1.x)
							/ (double) (((HStaticRange) hv).getWidth() - rectWidth - 2
									* rectHight - currentInsets.left - currentInsets.right)
							* (double) (((HStaticRange) hv).getMaxValue() - ((HStaticRange) hv)
									.getMinValue());
					value = ((HStaticRange) hv).getValue() + step;
				}
				((HStaticRange) hv).setValue(roundUp(value));
				break;

			case 2:
				if (pt1.y > pt2.y) {
					step = (double) (pt1.y - pt2.y)
							/ (double) (((HStaticRange) hv).getHeight() - rectHight - 2
									* rectWidth - currentInsets.bottom - currentInsets.top)
							* (double) (((HStaticRange) hv).getMaxValue() - ((HStaticRange) hv)
									.getMinValue());
					value = ((HStaticRange) hv).getValue() + step;
				}

				else {
					step = (double) (pt2.y - pt1.y)
							/ (double) (((HStaticRange) hv).getHeight() - rectHight - 2
									* rectWidth - currentInsets.bottom - currentInsets.top)
							* (double) (((HStaticRange) hv).getMaxValue() - ((HStaticRange) hv)
									.getMinValue());
					value = ((HStaticRange) hv).getValue() - step;
				}
				((HStaticRange) hv).setValue(roundUp(value));
				break;

			case 3:
				// Orientation 3 runs bottom to top, so a drag down lowers the value and a drag up
				// raises it.
				if (pt1.y > pt2.y) {
					step = (double) (pt1.y - pt2.y)
							/ (double) (((HStaticRange) hv).getHeight()
									- currentInsets.bottom - currentInsets.top - 2 * rectWidth - rectHight)
							* (double) (((HStaticRange) hv).getMaxValue() - ((HStaticRange) hv)
									.getMinValue());
					value = ((HStaticRange) hv).getValue() - step;
				}

				else {
					step = (double) (pt2.y - pt1.y)
							/ (double) (((HStaticRange) hv).getHeight()
									- currentInsets.bottom - currentInsets.top - 2 * rectWidth - rectHight)
							* (double) (((HStaticRange) hv).getMaxValue() - ((HStaticRange) hv)
									.getMinValue());
					value = ((HStaticRange) hv).getValue() + step;
				}
				((HStaticRange) hv).setValue(roundUp(value));
				break;
			}
		}

		// Any value at or beyond an end is replaced by that end, so a drag past the track leaves
		// the range at max or min.
		if (((HStaticRange) hv).getValue() >= ((HStaticRange) hv).getMaxValue()) {
			((HStaticRange) hv).setValue(((HStaticRange) hv).getMaxValue());
		}
		if (((HStaticRange) hv).getValue() <= ((HStaticRange) hv).getMinValue()) {
			((HStaticRange) hv).setValue(((HStaticRange) hv).getMinValue());
		}
	}

	/** 取整（舍入模式 0，即向远离零的方向取整）
	* @param value 需要转换的值 
	* @return 取整后的数值
	 */
	private int roundUp(double value) {
		// The double passes through Double.toString, so the decimal text is what is divided by 1
		// at scale 0 with rounding mode 0 of the imported BigDecimal and then cut to an int.
		return new BigDecimal(Double.toString(value)).divide(new BigDecimal(
				"1"), 0, 0).intValue();

	}

	/** 调整事件处理（2001/2002 按单位增量减少/增加，2003/2004 按块增量减少/增加）
	* @param hv 组件
	* @param KeyCode 调整事件类型
	 */
	public void handleHAdjustmentEvent(HOrientable hv, int KeyCode) {
		if (hv == null) {
			return;
		}
		// The increments are only refreshed from an HRangeValue; other ranges step by the values
		// stored from an earlier call, 1 at first.
		if (hv instanceof HRangeValue) {
			blockIncrement = ((HRangeValue) hv).getBlockIncrement();
			unitIncrement = ((HRangeValue) hv).getUnitIncrement();
		}
		int keyCode = KeyCode;
		// Any other event code leaves the value as it was but still runs the clamping below.
		switch (keyCode) {
		case HAdjustmentEvent.ADJUST_LESS:
			((HStaticRange) hv)
					.setValue(((HStaticRange) hv).getValue() - unitIncrement);
			break;
		case HAdjustmentEvent.ADJUST_MORE:
			((HStaticRange) hv)
					.setValue(((HStaticRange) hv).getValue() + unitIncrement);
			break;
		case HAdjustmentEvent.ADJUST_PAGE_LESS:
			((HStaticRange) hv)
					.setValue(((HStaticRange) hv).getValue() - blockIncrement);
			break;
		case HAdjustmentEvent.ADJUST_PAGE_MORE:
			((HStaticRange) hv)
					.setValue(((HStaticRange) hv).getValue() + blockIncrement);
			break;
		}
		// Example: max 100, value 98, unit increment 5: ADJUST_MORE gives 103, which is at or
		// above max and so is replaced by 100.
		if (((HStaticRange) hv).getValue() >= ((HStaticRange) hv).getMaxValue()) {
			((HStaticRange) hv).setValue(((HStaticRange) hv).getMaxValue());
		}
		if (((HStaticRange) hv).getValue() <= ((HStaticRange) hv).getMinValue()) {
			((HStaticRange) hv).setValue(((HStaticRange) hv).getMinValue());
		}

	}

	/** Home/End 键处理：End 设为最大值，Home 设为最小值
	* @param hv 组件
	* @param KeyCode 键盘
	 */
	public void handleHomeEndEvent(HVisible hv, int KeyCode) {
		if (hv == null)
			return;
		int keyCode = KeyCode;
		// Other key codes are ignored; End and Home set the ends directly, so no clamping is
		// needed.
		switch (keyCode) {
		case KeyEvent.VK_END:
			((HStaticRange) hv).setValue(((HStaticRange) hv).getMaxValue());
			break;
		case KeyEvent.VK_HOME:
			((HStaticRange) hv).setValue(((HStaticRange) hv).getMinValue());
			break;
		}

	}

	public Object clone() {

		HRangeLook lookclone;

		try {
			// Object.clone copies every field as it stands, including the reference to the Insets
			// object.
			lookclone = (HRangeLook) super.clone();
		} catch (CloneNotSupportedException e) {
			lookclone = null;
			e.printStackTrace();
		}

		// The copies below repeat the values Object.clone already copied; only the Insets line
		// gives the clone different state.
		lookclone.cx = this.cx;
		lookclone.cy = this.cy;
		// The clone gets its own Insets object, so a change to one's insets does not show in the other.
		lookclone.currentInsets = (Insets) this.currentInsets.clone();
		lookclone.sliderWidth = this.sliderWidth;
		lookclone.pointValue = this.pointValue;
		lookclone.value = this.value;
		lookclone.rectWidth = this.rectWidth;
		lookclone.rectHight = this.rectHight;
		lookclone.blockIncrement = this.blockIncrement;
		lookclone.unitIncrement = this.unitIncrement;
		lookclone.sliderLength = this.sliderLength;
		lookclone.lessBlock = this.lessBlock;
		lookclone.moreBlock = this.moreBlock;
		lookclone.thumb = this.thumb;
		return lookclone;
	}
}
