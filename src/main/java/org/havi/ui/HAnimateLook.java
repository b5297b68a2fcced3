/*
 * Paints an HStaticAnimation in three steps: a background fill, the current animation frame, and
 * the borders, all inside fixed one-pixel insets. The frame is picked from the animate content for
 * the interaction state by the animation's position. It is grayed in disabled states and is then
 * stretched, scaled to keep its aspect ratio or cropped, depending on the resize mode. The size
 * queries use the default size, or else the largest frame, plus the insets. isOpaque uses stateH,
 * which is the state from the last showLook call.
 */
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
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

public class HAnimateLook implements HExtendedLook {
	/**
	 * Insets used by every layout calculation here; getInsets returns this same object.
	 */
	private Insets currentInsets = new Insets(1, 1, 1, 1);
	/**
	 * Updated by showLook and read by isOpaque to choose which state's graphic content to test.
	 */
	private int stateH = 128;

	public void showLook(Graphics graphics, HVisible visible,
			int interactionState) {
		// The state is recorded before painting, so a later isOpaque call checks the state that
		// was last drawn.
		stateH = interactionState;

		fillBackground(graphics, visible, interactionState);

		renderVisible(graphics, visible, interactionState);

		renderBorders(graphics, visible, interactionState);
	}

	/**
	 * Fills only when the mode is BACKGROUND_FILL and a colour is set. Example: a 100x40 visible
	 * gets a 98x38 fill at (1,1).
	 */
	public void fillBackground(Graphics graphics, HVisible visible,
			int interactionState) {
		if (visible.getBackgroundMode() != visible.BACKGROUND_FILL) {
			return;
		}
		Color bgColor = visible.getBackground();
		int abstractWidth = visible.getWidth()
				- (currentInsets.left + currentInsets.right);
		int abstractHeight = visible.getHeight()
				- (currentInsets.top + currentInsets.bottom);
		if (bgColor != null) {
			graphics.setColor(bgColor);
			graphics.fillRect(currentInsets.left, currentInsets.top,
					abstractWidth, abstractHeight);
		}
	}

	public void renderBorders(Graphics graphics, HVisible visible,
			int interactionState) {
		visible.renderBorders(graphics, visible, interactionState,
				currentInsets);
	}

	public void renderVisible(Graphics graphics, HVisible visible,
			int interactionState) {
		Image image = null; // current image for rendering
		Dimension size = null;
		// get the current image to be displayed
		Image[] frames = visible.getAnimateContent(interactionState);
		// The cast below requires visible to be an HStaticAnimation; any other HVisible throws
		// ClassCastException here.
		if (frames != null && frames.length > 0) {
			// setPosition has no upper bound, so the position is clamped to the frames
			image = frames[Math.min(((HStaticAnimation) visible).getPosition(), frames.length - 1)];
		}
		if (image != null) {
			size = new Dimension(image.getWidth(null), image.getHeight(null));
		}

		// Nothing is drawn for a zero-sized visible or for a state with no frames.
		if (visible.getWidth() <= 0 || visible.getHeight() <= 0 || image == null) {
			// no paint
		} else {
			// Both disabled states draw a grayscale copy built with style 1, which uses weighted
			// luminance.
			switch (interactionState) {
			case HState.DISABLED_STATE:
			case HState.DISABLED_FOCUSED_STATE:
				// change image by ImageGrayFilter
				image = grayImage(image, 1, visible);
				break;
			default:
				break;
			}
			AlphaComposite beforeAComposite = null;
			// SRC_OVER blends transparent frame pixels over the background that was filled first;
			// the cast needs a Graphics2D.
			beforeAComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER);
			((Graphics2D) graphics).setComposite(beforeAComposite);
			drawImage(graphics, image, visible, size);
			image = null;
		}
	}

	/**
	 * Draws inside the area within the insets. A negative area draws nothing; the three resize
	 * modes stretch, scale keeping the ratio, or crop.
	 */
	private void drawImage(Graphics graphics, Image image, HVisible visible,
			Dimension size) {
		int imgX, imgY;
		int imgWidth, imgHeight;
		int regionX = currentInsets.left;
		int regionY = currentInsets.top;
		// image drawing area
		int regionWidth = visible.getWidth() - currentInsets.left
				- currentInsets.right;
		int regionHeight = visible.getHeight() - currentInsets.top
				- currentInsets.bottom;

		if (regionWidth < 0 || regionHeight < 0) {
			// no drawing
			return;
		}

		// Stretches the frame to exactly the inner area, ignoring its aspect ratio.
		if (visible.getResizeMode() == HVisible.RESIZE_ARBITRARY) {
			graphics.drawImage(image, regionX, regionY, regionWidth,
					regionHeight, null);

		} else if (visible.getResizeMode() == HVisible.RESIZE_PRESERVE_ASPECT) {
			Dimension scaledSize;
			// Fits whichever side overflows more. Example: a 98x38 area and a 200x50 image give
			// 2.04 >= 1.32, so the image is scaled to 98x24 and placed vertically by getY.
			if (((double) image.getWidth(null) / regionWidth) >= ((double) image
					.getHeight(null) / regionHeight)) {
				scaledSize = new Dimension(regionWidth, regionWidth
						* image.getHeight(null) / image.getWidth(null));
				graphics.drawImage(image, regionX + 0, regionY
						+ getY(visible, scaledSize), scaledSize.width,
						scaledSize.height, null);

			} else {
				// The image is relatively taller, so its height is set to regionHeight and its
				// width is scaled in proportion.
				scaledSize = new Dimension(regionHeight * image.getWidth(null)
						/ image.getHeight(null), regionHeight);
				graphics.drawImage(image, getX(visible, scaledSize) + currentInsets.right,
						regionY + 0, scaledSize.width, scaledSize.height, null);
			}

		} else if (visible.getResizeMode() == HVisible.RESIZE_NONE) {
			// Natural size; a negative alignment offset means the image is larger than the area,
			// so it is cropped by moving the source window.
			imgX = getX(visible, size);
			imgY = getY(visible, size);
			imgWidth = image.getWidth(null);
			imgHeight = image.getHeight(null);
			int deltaX = 0;
			int deltaY = 0;
			// Example: a 98-pixel area with a 120-pixel centered image gives imgX -11, so source
			// columns 11 to 109 fill the 98 pixels.
			if (imgX <= 0) {
				deltaX = -imgX;
				regionX += 0;
			} else {
				regionX += imgX;
				regionWidth = imgWidth;
			}
			if (imgY <= 0) {
				deltaY = -imgY;
				regionY += 0;
			} else {
				regionY += imgY;
				regionHeight = imgHeight;
			}
			// drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2,
			// observer)
			graphics.drawImage(image, regionX, regionY, regionX + regionWidth,
					regionY + regionHeight, deltaX, deltaY, deltaX
							+ regionWidth, deltaY + regionHeight, null);

		}
	}

	/**
	 * Horizontal offset of a box of width d.width in the inner area. Centering gives half the free
	 * space (it can be negative), right alignment gives all of it, left gives 0, and any other
	 * value gives the left inset.
	 */
	protected int getX(HVisible visible, Dimension d) {
		int x = currentInsets.left;
		switch (visible.getHorizontalAlignment()) {
		case HVisible.HALIGN_CENTER:
		case HVisible.HALIGN_JUSTIFY:
			// align to center
			x = (visible.getWidth() - currentInsets.left - currentInsets.right)
					/ 2 - d.width / 2;
			break;
		case HVisible.HALIGN_LEFT:
			x = 0;
			break;
		case HVisible.HALIGN_RIGHT:
			x = (visible.getWidth() - currentInsets.left - currentInsets.right)
					- d.width;
			break;
		}
		return x;
	}

	/**
	 * The vertical counterpart of getX, using the top and bottom insets and the vertical
	 * alignment.
	 */
	protected int getY(HVisible visible, Dimension d) {
		int y = currentInsets.top;
		switch (visible.getVerticalAlignment()) {
		case HVisible.VALIGN_CENTER:
		case HVisible.VALIGN_JUSTIFY:
			// align to center
			y = (visible.getHeight() - currentInsets.top - currentInsets.bottom)
					/ 2 - d.height / 2;
			break;
		case HVisible.VALIGN_TOP:
			y = 0;
			break;
		case HVisible.VALIGN_BOTTOM:
			y = (visible.getHeight() - currentInsets.top - currentInsets.bottom)
					- d.height;
			break;
		}
		return y;
	}
	
	/**
	 * Builds a filtered copy of the image and blocks until it is fully produced, so drawImage gets
	 * complete pixels. If the wait is interrupted, the stack trace is printed and the image is
	 * returned as it stands.
	 */
	private Image grayImage(Image image,int style,HVisible visible){
		Image gimage;
		ImageFilter ifilter;
		ifilter = new ImageGrayFilter(style);
		
		ImageProducer ip = new  FilteredImageSource(image.getSource(),ifilter);
		gimage = Toolkit.getDefaultToolkit().createImage(ip);
		MediaTracker mediaTracker = new MediaTracker(visible);
		mediaTracker.addImage(gimage,0);
		try{
			mediaTracker.waitForAll();
		}catch(InterruptedException ee)
		{
			ee.printStackTrace();
		}
		return gimage;
	}
	
	private class ImageGrayFilter extends RGBImageFilter {
		private int modelStyle = 0;
		 public final int CS_MAX=0;
		 public final int CS_FLOAT=1;  
		 
		public ImageGrayFilter(int style){
	        this.modelStyle = style; 
		}
		
	    private int IntMax(int r,int g,int b)   
	    {   
	      int result = r;   
	      if(result<g) result = g;   
	      if(result<b) result = b;   
	      return result;     
	    }   

		/**
		 * Keeps alpha and sets all three channels to one gray value. Example: (100,200,50) becomes
		 * 200 with CS_MAX, or 153 with CS_FLOAT (30+118+5.5, truncated).
		 */
		public int filterRGB(int x, int y, int rgb) {
			int a = rgb & 0xFF000000;  
		    int r = (rgb & 0x00FF0000) >> 16;   
		    int g = (rgb & 0x0000FF00) >> 8;   
		    int b = (rgb & 0x000000FF);   
		    if (modelStyle == CS_MAX) {   
		      int result = IntMax(r,g,b);   
		      r=g=b=result;   
		    }   
		    if (modelStyle == CS_FLOAT) {   
		      double fr = 0;   
		      double fg = 0;   
		      double fb = 0;   
		      double fresult = 0;   
		      fr = r * 0.3;   
		      fg = g * 0.59;   
		      fb = b * 0.11;   
		      fresult = fr + fg + fb;   
		      // The cast truncates the weighted sum; since the weights add up to 1.0, the result
		      // stays within 0..255.
		      int iresult = (int) fresult;   
		      r=g=b=iresult;   
		    }   
		    r = r << 16;   
		    g = g << 8;   
		    return (a | r | g | b); 
		}
	}

	public Insets getInsets(HVisible visible) {
		return currentInsets;
	}

	/**
	 * Only RESIZE_NONE returns a size: the default size plus the insets, or the preferred size
	 * when no default is set. Other modes return null.
	 */
	public Dimension getMinimumSize(HVisible visible) {
		int resizeMode = visible.getResizeMode();
		if (resizeMode != HVisible.RESIZE_NONE) {
			return null;
		} else {
			if (visible.getDefaultSize() != visible.NO_DEFAULT_SIZE) {
				int width = visible.getDefaultSize().width + currentInsets.left
						+ currentInsets.right; // width of an image + insets
				int height = visible.getDefaultSize().height
						+ currentInsets.top + currentInsets.bottom; // height
				// of an
				// image
				// +
				// insets;
				return new Dimension(width, height);
			} else {
				return getPreferredSize(visible);
			}
		}
	}

	/**
	 * With no default size, the result uses the largest width and the largest height over the
	 * normal-state frames, skipping null frames. Example: frames of 40x20 and 30x50 give 42x52.
	 */
	public Dimension getPreferredSize(HVisible visible) {
		Dimension size = visible.getDefaultSize();
		if (size != visible.NO_DEFAULT_SIZE) {
			return new Dimension(size.width + currentInsets.left
					+ currentInsets.right, size.height + currentInsets.top
					+ currentInsets.bottom);
		} else {
			Image[] anmContent = visible.getAnimateContent(visible.NORMAL_STATE);
			Dimension dim;
			if (anmContent != null) {
				int width = 0;
				int height = 0;
				for (int i = 0; i < anmContent.length; i++) {
					if(anmContent[i] == null)
						continue;
					if (width < anmContent[i].getWidth(null))
						width = anmContent[i].getWidth(null);
					if (height < anmContent[i].getHeight(null))
						height = anmContent[i].getHeight(null);
				}
				dim = new Dimension(width + currentInsets.left
						+ currentInsets.right, height + currentInsets.top
						+ currentInsets.bottom);
			} else {
				// With no normal-state frames, the current component size is returned.
				dim = visible.getSize();
			}

			return dim;
		}
	}

	public Dimension getMaximumSize(HVisible visible) {
		Image[] anmContent = visible.getAnimateContent(visible.NORMAL_STATE);

		// Without frames the maximum is unbounded; with frames it equals the minimum size.
		if (anmContent == null) {
			return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
		}

		return getMinimumSize(visible);
	}

	/**
	 * A filled background makes the visible opaque unless its alpha is below 255. Otherwise the
	 * graphic content for stateH must exist and have at least one fully opaque pixel.
	 */
	public boolean isOpaque(HVisible visible) {
		if (visible.getBackground() != null
				&& visible.getBackgroundMode() == HVisible.BACKGROUND_FILL) {
			int alpha = (visible.getBackground().getAlpha());
			if (alpha < 255) {
				// The transparence of the BG color's alpha 
				// means this Visible isn't opaque
				return false;
			}
		} else if (visible.getGraphicContent(stateH) != null && opaqueImage(visible.getGraphicContent(stateH),visible)) {
			// opaque image	
		} else {
		  return false;
		}
		return true;
	}
	
	private boolean opaqueImage(Image image,HVisible visible){
		// get existing image
		int width = visible.getWidth();
		int height = visible.getHeight();
		// RGB array
		int[] pixels = new int[width * height];
		// Grabs pixels over the visible's width and height, not the image's, into a buffer packed
		// row by row.
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height,
				pixels, 0, width);
		try {
			grabber.grabPixels();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		}
		// true if any pixel is fully opaque
		for (int i = 0; i < (width * height); i++) {
			// Alpha is the top byte of each grabbed ARGB pixel; the test stops at the first pixel
			// whose alpha is 255.
			int trsp = (pixels[i] >> 24) & 0xff;
			if (trsp == 0xff) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Repaints the whole component whatever the change data holds.
	 */
	public void widgetChanged(HVisible visible, HChangeData[] changes) {
		int x = 0;
		int y = 0;
		int width = visible.getWidth();
		int height = visible.getHeight();
		visible.repaint(x, y, width, height);
	}

}
