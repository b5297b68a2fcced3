package org.havi.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

/**
 * Paints a component in three passes (background, graphic content, borders) inside a fixed 1-pixel
 * inset on every side. It remembers the last painted state in stateH.
 */
public class HGraphicLook implements HExtendedLook {
	protected Insets currentInsets=new Insets(1, 1, 1, 1);
	/**
	 * 0x00000080 is 128, the first state the switches below handle. isOpaque uses this value until
	 * showLook has run once.
	 */
	private int stateH = 0x00000080;
	/**
	 * This method displays a graphical representation of the state of the target component onto the provided
	 * graphics context.
	 *
	 * @param display
	 *			 the graphics context of the target component
	 * @param target
	 *			 the target component
	 * @param state
	 *			 the state to display.
	 */
	public void showLook(Graphics display, HVisible target, int state) {
		// Recorded so that isOpaque checks the content of the state that was last painted.
		stateH = state;
		// The order matters: the background goes first, the image is drawn over it, and the
		// borders come last so they stay on top.
		fillBackground(display, target, state);
		renderVisible(display, target, state);
		renderBorders(display, target, state);
	}
	
	/**
	 * Indicates that a change in the data has occurred that requires the representation of the HVisible
	 * component to be updated.
	 *
	 * The change in the data of the HVisible component is described by the HChangeData object passed as the
	 * argument. The repertoire must call the HVisible::repaint method on the target component when the component
	 * representation needs to be updated.
	 *
	 * @param target
	 *			 the HVisible component that the representation is wanted for
	 * @param changes
	 *			 the HChangeData[] array describing the changes to the state and data of the target component
	 */
	public void widgetChanged(HVisible target, HChangeData[] changes) {
		target.repaint();
	}
	/**
	 * Fill the background if it is opaque.
	 *
	 * @param display
	 *			 the graphics context of the target component
	 * @param target
	 *			 the target component
	 * @param state
	 *			 the state to display.
	 */
	public void fillBackground(Graphics display, HVisible target, int state) {
		if (target.getBackgroundMode() == target.BACKGROUND_FILL) {
			Color c = target.getBackground();
			if (c != null) {
				display.setColor(c);
				display.fillRect(0, 0, target.getWidth(), target.getHeight());
			} // End if
		} // End if
	} // End fillBackground

	/**
	 * This method render the border of the target component.
	 *
	 * @param display
	 *			 the graphics context of the target component
	 * @param target
	 *			 the target component
	 * @param state
	 *			 the state to display.
	 */
	public void renderBorders(Graphics display, HVisible target, int state) {
		//not paint border if bordersEnabled property not set.
		if (!target.getBordersEnabled()){
			return;
		}	

		//render border
		int state_h = state;//temp state save
		Dimension size = target.getSize();

		// Only states 128 to 135 draw a border; any other value leaves the edge unpainted. 130,
		// 131, 134 and 135 swap the two colours to look pressed.
		switch (state_h) {
			case HState.NORMAL_STATE :
			case HState.FOCUSED_STATE :
			case HState.DISABLED_STATE :
			case HState.DISABLED_FOCUSED_STATE :
				// normal, focused and disabled states: raised look
				display.setColor(java.awt.Color.white);
				display.drawLine(0, 0, size.width - 2, 0);
				display.drawLine(size.width - 1, 0, size.width - 1, size.height - 2);
				display.setColor(java.awt.Color.lightGray);
				display.drawLine(0, size.height - 2, size.width - 2, size.height - 2);
				display.drawLine(1, 1, 1, size.height - 1);
				break;

			case HState.ACTIONED_STATE :
			case HState.ACTIONED_FOCUSED_STATE :
			case HState.DISABLED_ACTIONED_STATE :
			case HState.DISABLED_ACTIONED_FOCUSED_STATE :
				// actioned states: pressed look
				display.setColor(java.awt.Color.lightGray);
				display.drawLine(0, 0, size.width - 2, 0);
				display.drawLine(size.width - 1, 0, size.width - 1, size.height - 2);
				display.setColor(java.awt.Color.white);
				display.drawLine(0, size.height - 2, size.width - 2, size.height - 2);
				display.drawLine(1, 1, 1, size.height - 1);
				break;
		}

	}

	/**
	 * This method render the appropriate graphical represent of the target component.
	 *
	 * @param display
	 *			 the graphics context of the target component
	 * @param target
	 *			 the target component
	 * @param state
	 *			 the state to display.
	 */
	public void renderVisible(Graphics display, HVisible target, int state) {
		Image image = target.getGraphicContent(state);
		Dimension imageDimension = null;
		if (target.getGraphicContent(state) != null) {
			imageDimension = new Dimension(image.getWidth(null), image.getHeight(null));
		}
		// The focused and normal images are compared by reference, not by content.
		int stateCount; //0: no normal image, 1: focused image is the normal image, 2: separate images
		if (target.getGraphicContent(HState.NORMAL_STATE) == null) {
			stateCount = 0;	
		} else if (target.getGraphicContent(HState.FOCUSED_STATE) == target.getGraphicContent(HState.NORMAL_STATE)) {
			stateCount = 1;
		} else {
			stateCount = 2;
		}
		// A zero or negative size stops here, before any scaling or filtering is attempted.
		if (target.getWidth() <= 0 || target.getHeight() <= 0) {
			return;
		}
		if (image==null) return ;
		// States 129 to 131 are recoloured only when there is no separate focused image. A level
		// of 30 adds 30 to each channel and clamps it, so 240 becomes 255. The darkening levels
		// subtract and clamp at 0.
		switch (state) {
			case HState.FOCUSED_STATE:
				//highlight the image
				if (stateCount <= 1) {
					image = changeSize(image, target);
					// Refreshed after resizing so that resize mode 0 draws using the cropped size,
					// not the original.
					imageDimension = new Dimension(image.getWidth(null), image.getHeight(null));
					image = highLight(image, 30, target);
				}
				break;
			case HState.ACTIONED_STATE:
				//darken the image
				if (stateCount <= 1) {
					image = changeSize(image, target);
					imageDimension = new Dimension(image.getWidth(null), image.getHeight(null));
					image = highLight(image, -30, target);
				}
				break;
			case HState.ACTIONED_FOCUSED_STATE:
				if (stateCount <= 1) {
					image = changeSize(image, target);
					imageDimension = new Dimension(image.getWidth(null), image.getHeight(null));
					image = highLight(image, -10, target);
				} else {
					image = changeSize(image, target);
					imageDimension = new Dimension(image.getWidth(null), image.getHeight(null));
					image = highLight(image, 10, target);
				}
				break;
			case HState.DISABLED_STATE:
			case HState.DISABLED_FOCUSED_STATE:
			case HState.DISABLED_ACTIONED_STATE:
			case HState.DISABLED_ACTIONED_FOCUSED_STATE:
				// disabled states are drawn in gray
				image = changeSize(image, target);
				imageDimension = new Dimension(image.getWidth(null), image.getHeight(null));
				// Style 1 selects the weighted-luminance gray in ImageGrayFilter.
				image = grayImage(image, 1, target);
		} //end switch
		// SRC_OVER lets transparent pixels show the background. The cast requires the Graphics to
		// be a Graphics2D.
		AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER);
		((Graphics2D)display).setComposite(ac);
		drawImage(display, image, target, imageDimension);
	}

	/**
	 * Draws into the area inside the insets according to the resize mode. Modes other than 0, 1
	 * and 2 draw nothing.
	 */
	private void drawImage(Graphics display, Image image, HVisible target, Dimension imageDimension) {
		int x = currentInsets.left;
		int y = currentInsets.top;
		int width = target.getWidth() - currentInsets.left - currentInsets.right;
		int height = target.getHeight() - currentInsets.top - currentInsets.bottom;
		// If the insets are larger than the component, nothing is drawn.
		if (width < 0 || height < 0) {
			return;
		}
		// resize modes: 2 = arbitrary scaling, 1 = keep aspect ratio, 0 = no resizing
		if (target.getResizeMode() == 2) {
			display.drawImage(image, x, y, width, height, null);
		} else if (target.getResizeMode() == 1) {
			// Example: a 200x100 image in a 100x100 area gives ratioW 2 and ratioH 1. It is drawn
			// at 100x50 and placed vertically by getY.
			double ratioW = 1.0 * image.getWidth(null) / width;
			double ratioH = 1.0 * image.getHeight(null) / height;
			if (ratioW >= ratioH) {
				// keep the w of the image
				Dimension newDimension = new Dimension(width, (1 * image.getHeight(null) * width) / image.getWidth(null));
				int top = getY(target, newDimension);
				display.drawImage(image, x, top + currentInsets.top, newDimension.width, newDimension.height, null);
			} else {
				// keep the h of the image
				Dimension newDimension = new Dimension((1 * height * image.getWidth(null)) / image.getHeight(null), height);
				int left = getX(target, newDimension);
				display.drawImage(image, left + currentInsets.left, y, newDimension.width, newDimension.height, null);
			}
		} else if (target.getResizeMode() == 0) {
			// Mode 0 never scales; a negative offset means the image overhangs the area.
			int left = getX(target, imageDimension);
			int top = getY(target, imageDimension);
			int sx1 = 0, sy1 = 0;
			int dx1, dy1;
			// Example: a 120-wide image centred in a 100-wide area gives left -10. Source columns
			// 10 to 110 are then drawn. When the image fits, its own width is used.
			if (left <= 0) {
				// image wider than the area: skip the clipped part of the source
				sx1 = -left;
				dx1 = currentInsets.left;
			} else {
				dx1 = currentInsets.left + left;
				width = image.getWidth(null);
			}
			if (top <= 0) {
				sy1 = -top;
				dy1 = currentInsets.top;
			} else {
				dy1 = currentInsets.top + top;
				height = image.getHeight(null);
			}
			display.drawImage(image, dx1, dy1, dx1 + width, dy1 + height, sx1, sy1, sx1 + width, sy1 + height, null);

		}
		return;
	}

	/**
	 * Returns the offset from the inner left edge; it is negative when the image is wider than the
	 * area. An unknown alignment gives 0. Example: width 100, iw 40, centred gives 30.
	 */
	protected int getX(HVisible target, Dimension imageSize) {
		int left = 0;
		int align = target.getHorizontalAlignment();
		int iw = imageSize.width;
		int width = target.getWidth() - currentInsets.left - currentInsets.right;
		// 0 = left, 1 = center, 2 = right, 3 = justify
		if (align == 0) {
			left = 0;
		} else if (align == 1 || align == 3) {
			left = (width - iw) / 2;
		} else if (align == 2) {
			left = width - iw;
		}
		return left;
	}

	/**
	 * Same as getX, vertically. An unknown alignment gives 0.
	 */
	protected int getY(HVisible target, Dimension imageSize) {
		int top = 0;
		int align = target.getVerticalAlignment();
		int ih = imageSize.height;
		int height = target.getHeight() - currentInsets.top - currentInsets.bottom;
		// 0 = top, 4 = center, 8 = bottom, 12 = justify
		if (align == 0) {
			top = 0;
		} else if (align == 4 || align == 12) {
			top = (height - ih) / 2;
		} else if (align == 8) {
			top = height - ih;
		}
		return top;
	}

	/**
	 * This method returns the minimum size of the HVisible component.
	 *
	 * @param target
	 *			 the component whose preferred size is needed.
	 *
	 * @return the minimum size of the component if the default size isn't NO_DEFAULT_SIZE return the default Size
	 * 		 if set.
	 */
	public Dimension getMinimumSize(HVisible target) {
		// Only resize mode 0 reports a minimum size; the other modes return null.
		Dimension d;
		if (target.getResizeMode() != 0) {
			return null;
		}
		d = target.getDefaultSize();
		// Compared by reference against the NO_DEFAULT_SIZE constant.
		if (d != target.NO_DEFAULT_SIZE) {
			int w = target.getDefaultSize().width + currentInsets.left + currentInsets.right;
			int h = target.getDefaultSize().height + currentInsets.top + currentInsets.bottom;
			d = new Dimension(w, h);
		} else {
			d = getPreferredSize(target);
		}
		return d;
	}

	/**
	 * This method returns the preferred size of the HVisible component.
	 * <p>
	 * The preferred size is the default size if set, otherwise the largest size of the graphic contents of the
	 * component, otherwise the current size of the component.
	 * </p>
	 * @param target
	 *			 the component whose preferred size is needed.
	 *
	 * @return the preferred size of the component.
	 */
	public Dimension getPreferredSize(HVisible target) {
		Dimension d = target.getDefaultSize();
		if (d != target.NO_DEFAULT_SIZE) {
			d = new Dimension(d.width + currentInsets.left + currentInsets.right, d.height + currentInsets.top + currentInsets.bottom);
			return d;
		}
		int mw = 0, mh = 0;
		boolean gotImage = false;
		for (int state = HState.FIRST_STATE; state <= HState.LAST_STATE; state++) {
			Image image = target.getGraphicContent(state);
			if (image != null) {
				gotImage = true;
				if (mw < image.getWidth(null)) {
					mw = image.getWidth(null);
				}
				if (mh < image.getHeight(null)) {
					mh = image.getHeight(null);
				}
			}
		}
		// With no content, the current size is returned without adding the insets.
		if (gotImage) {
			d = new Dimension(mw + currentInsets.left + currentInsets.right, mh + currentInsets.top + currentInsets.bottom);
		} else {
			d = target.getSize();
		}
		return d;
	}
	
	/**
	 * This method returns the maximum size of the HVisible component.
	 * <p>If the target has animated content then the maximum size is the minimum size.
	 *
	 * @param target
	 *			 the component whose preferred Dimension is needed.
	 *
	 * @return the maximum size of the component.
	 */
	public Dimension getMaximumSize(HVisible target) {
		// Only state 128 is checked for animation. Short.MAX_VALUE stands in for "unbounded".
		if (target.getAnimateContent(HState.NORMAL_STATE) == null) { //not animated, no size limit
			return new Dimension(java.lang.Short.MAX_VALUE, java.lang.Short.MAX_VALUE); 
		}
		return getMinimumSize(target);
	}
	
	/**
	 * A filled background counts as opaque only with alpha 255. Otherwise the answer comes from
	 * the image of the last painted state.
	 */
	public boolean isOpaque(HVisible target) {
		if (target.getBackground() != null && target.getBackgroundMode() == target.BACKGROUND_FILL) {
			float alpha = target.getBackground().getAlpha();
			if (alpha < 255 ) {
				return false;
			}
			return true;
		} else if (target.getGraphicContent(stateH) != null) {
			return opaqueImage(target.getGraphicContent(stateH), target);
		}
		return false;
	}
	
	public Insets getInsets(HVisible target) {
		if (currentInsets != null) {
			return currentInsets;
		}
		return null;
	}
	
	
	private boolean opaqueImage(Image image, HVisible target) {
		int w = target.getWidth();
		int h = target.getHeight();
		boolean opaque = false;
		int[] imagePixels = new int[w * h];
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, w, h, imagePixels, 0, w);
		try {
			grabber.grabPixels();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < w * h; i++) {
			// Alpha is the top byte; one fully opaque pixel is enough to return true.
			int pixel = (imagePixels[i] >> 24) & 0xff;
			if (pixel == 0xff) {
				opaque = true;
			}
		}
		return opaque;
	}

	
	/**
	 * return the highlighted image of the origin Image.
	 */
	private Image highLight(Image image, int level, HVisible target) {
		// MediaTracker blocks until the filtered image is produced, so its size is known before
		// drawing. If interrupted, the image may be incomplete.
		ImageProducer prod = new FilteredImageSource(image.getSource(), new ImageBrighterFilter(level));
		Image imageHighLight = Toolkit.getDefaultToolkit().createImage(prod);
		MediaTracker mt = new MediaTracker(target);
		mt.addImage(imageHighLight, 0);
		try {
			mt.waitForID(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return imageHighLight;
	}

	private Image grayImage(Image image, int colorModelStyle, HVisible target) {
		ImageProducer prod = new FilteredImageSource(image.getSource(), new ImageGrayFilter(colorModelStyle));
		Image imageGray = Toolkit.getDefaultToolkit().createImage(prod);
		MediaTracker mt = new MediaTracker(target);
		mt.addImage(imageGray, 0);
		try {
			mt.waitForAll();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return imageGray;
	}

	/**
	 * Returns the content fitted to the inner area per resize mode and waits until it has loaded.
	 */
	private Image changeSize(Image image, HVisible target) {
		Image imageChange = null;
		Dimension newDimension=new Dimension(target.getWidth() - currentInsets.left - currentInsets.right, target.getHeight() - currentInsets.top - currentInsets.bottom);
		if (target.getResizeMode() == 2) {
			imageChange=image.getScaledInstance(newDimension.width,newDimension.height,Image.SCALE_DEFAULT);
		} else if (target.getResizeMode() == 1) {

			if (1.0 * image.getWidth(null) / newDimension.width >= 1.0 * image.getHeight(null) / newDimension.height) {
				// keep the w of the image
				imageChange=image.getScaledInstance(newDimension.width, (1 * image.getHeight(null) * newDimension.width) / image.getWidth(null),Image.SCALE_DEFAULT);
			} else {
				// keep the h of the image
				imageChange=image.getScaledInstance((1 * newDimension.height * image.getWidth(null)) / image.getHeight(null), newDimension.height, Image.SCALE_DEFAULT);
			}
		} else if (target.getResizeMode() == 0) {
			int w = image.getWidth(null);
			int h = image.getHeight(null);
			int sx1 = 0;
			int sy1 = 0;
			Dimension d=new Dimension(image.getWidth(null),image.getHeight(null));
			int left = getX(target, d);
			int top = getY(target, d);
			// The crop never exceeds the inner area.
			if (image.getWidth(null) > target.getWidth() - currentInsets.right - currentInsets.left) {
				w = target.getWidth() - currentInsets.right - currentInsets.left;
			}
			if (image.getHeight(null) > target.getHeight() - currentInsets.bottom - currentInsets.top) {
				h = target.getHeight() - currentInsets.bottom - currentInsets.top;
			}
			// Example: left -10 starts the crop at source column 10.
			if (left < 0) {
				sx1 = -left;
			}
			if (top < 0) {
				sy1 = -top;
			}
			ImageFilter filter=new CropImageFilter(sx1,sy1,w,h);
			ImageProducer prod = new FilteredImageSource(image.getSource(), filter);
			imageChange = Toolkit.getDefaultToolkit().createImage(prod);
		}
		MediaTracker mt = new MediaTracker(target);
		mt.addImage(imageChange, 0);
		try {
			mt.waitForAll();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return imageChange;
	}


	/*
	* filter the image.
	*/
	private class ImageGrayFilter extends RGBImageFilter {
		/**
		 * CS_MAX takes the brightest channel. CS_FLOAT weights the channels 0.3/0.59/0.11, so r100
		 * g200 b50 gives 153.
		 */
		private int modelStyle = 0;
		public final int CS_MAX = 0;
		public final int CS_FLOAT = 1;
		private int IntMax(int a, int b, int c) {
			int mx = a;
			if (b > mx) {
				mx = b;
			}
			if (c > mx) {
				mx = c;
			}
			return mx;
		}
		public ImageGrayFilter(int model) {
			modelStyle = model;
		}
		public int filterRGB(int x, int y, int rgb) {
			// Alpha passes through unchanged.
			int a = rgb & 0xff000000;
			int r = (rgb & 0xff0000) >> 16;
			int g = (rgb & 0xff00) >> 8;
			int b = rgb & 0xff;
			if (modelStyle == CS_MAX) {
				int max = IntMax(r, g, b);
				r = g = b = max;
			} else if (modelStyle == CS_FLOAT) {
				int ave = (int)((double)r * 0.3 + (double)g * 0.59 + (double)b * 0.11);
				r = g = b = ave;
			}
			return a | (r << 16) | (g << 8) | b;
		}
	}
	private class ImageBrighterFilter extends RGBImageFilter {
		private int level = 0;
		public ImageBrighterFilter(int i) {
			level = i;
		}
		public int filterRGB(int x, int y, int rgb) {
			int a = rgb & 0xff000000;
			int r, g, b;
			// Each channel is clamped to 0..255, so it can never spill into a neighbouring
			// channel.
			if (level >= 0) {
				r = (rgb & 0xff0000) >> 16;
				r = Math.min(r + level, 0xff);
				g = (rgb & 0xff00) >> 8;
				g = Math.min(g + level, 0xFF);
				b = rgb & 0xff;
				b = Math.min(b + level, 0xff);
			} else {
				r = (rgb & 0xff0000) >> 16;
				r = Math.max(r + level, 0x00);
				g = (rgb & 0xff00) >> 8;
				g = Math.max(g + level, 0x00);
				b = rgb & 0xff;
				b = Math.max(b + level, 0x00);
			}
			return a | (r << 16) | (g << 8) | b;
		}
	}


}
