/*
 * Keeps each device both as the current device and as the sole entry of its array, and forwards
 * best-configuration queries to the current devices. Once constructed it listens for PCE messages:
 * a content-profile change makes receivePCEMessageEvent read the new video size from
 * PlaybackControlEngine and hand it to onVideoSizeChange. setResolution(Dimension,int) asks all
 * three devices to accept a REQUIRED pixel-resolution configuration. Only if every device accepts
 * does it program the engine's graphics, background and video layers and then apply the
 * configurations directly.
 */
package com.pelvodor.havi.ui;

import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.PCEMessageEvent;
import com.pelvodor.media.PCEMessageHandlerImpl;
import com.pelvodor.media.PCEMessageListener;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.awt.Dimension;

import org.bluray.ui.BDVideoConfigTemplate;
import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HScreenConfiguration;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

/**
 * Provides a single video, graphics and background device.
 */
public class HScreenImpl implements PCEMessageListener{
	/**
	 * The constructor gives each array exactly one element, the matching current device; the
	 * getters return the array itself, so callers share it.
	 */
	protected HVideoDeviceImpl[] hVideoDevices = null;

	protected HGraphicsDeviceImpl[] hGraphicsDevices = null;

	protected HBackgroundDeviceImpl[] hBackgroundDevices = null;

	protected HVideoDeviceImpl currentHVideoDevice = new HVideoDeviceImpl();

	protected HGraphicsDeviceImpl currentHGraphicsDevice = null;

	protected HBackgroundDeviceImpl currentHBackgroundDevice = null;
	
	public HScreenImpl() {
		hVideoDevices = new HVideoDeviceImpl[1];
		hVideoDevices[0] = currentHVideoDevice;
		currentHVideoDevice.setScreen(this);
		currentHGraphicsDevice = new HGraphicsDeviceImpl();
		hGraphicsDevices = new HGraphicsDeviceImpl[1];
		hGraphicsDevices[0] = currentHGraphicsDevice;
		currentHGraphicsDevice.setScreen(this);
		currentHBackgroundDevice = new HBackgroundDeviceImpl();
		hBackgroundDevices = new HBackgroundDeviceImpl[1];
		hBackgroundDevices[0] = currentHBackgroundDevice;
		currentHBackgroundDevice.setScreen(this);
		// Registration comes last, after all three devices exist, because message delivery reaches
		// onVideoSizeChange, which uses the video device.
		PCEMessageHandlerImpl.getInstance().addPCEMessageListener(this);
	}

	/**
	 * Each overload passes the whole template array to the current device of that kind.
	 */
	public HBackgroundConfiguration getBestConfiguration(
	    HBackgroundConfigTemplate[] param) {
		return currentHBackgroundDevice.getBestConfiguration(param);
	}

	public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate[] param) {
		return currentHVideoDevice.getBestConfiguration(param);
	}

	public HGraphicsConfiguration getBestConfiguration(
	    HGraphicsConfigTemplate[] param) {
		return currentHGraphicsDevice.getBestConfiguration(param);
	}

	public HBackgroundDevice getDefaultHBackgroundDevice() {
		return currentHBackgroundDevice;
	}

	public HGraphicsDevice getDefaultHGraphicsDevice() {
		return currentHGraphicsDevice;
	}

	public HVideoDevice getDefaultHVideoDevice() {
		return currentHVideoDevice;
	}

	public HBackgroundDevice[] getHBackgroundDevices() {
		return hBackgroundDevices;
	}

	public HGraphicsDevice[] getHGraphicsDevices() {
		return hGraphicsDevices;
	}

	public HVideoDevice[] getHVideoDevices() {
		return hVideoDevices;
	}

	/**
	 * Returns false without applying any of the given configurations.
	 */
	public boolean setCoherentScreenConfigurations(
	    HScreenConfiguration[] params) throws SecurityException,
	    HPermissionDeniedException, HConfigurationException {
			return false;
	}

	/**
	 * Returns null, not an empty array, for any template array.
	 */
	public HScreenConfiguration[] getCoherentScreenConfigurations(
			HScreenConfigTemplate[] param) {
		
		return null;
	}
	
	/**
	 * Other message types are ignored; the size is read from the engine when the message arrives,
	 * not from the event.
	 */
	public void receivePCEMessageEvent(PCEMessageEvent event) {
		// message type 32817: video size changed
		if(event.getMsgType() == GPIMsgContants.GPI_WM_CONTENT_PROFILE_CHANGED){
			PlaybackControlEngine pce = PlaybackControlEngine.getInstance();
			this.onVideoSizeChange(pce.getVideoWidth(), pce.getVideoHeight());
		}
	}
	
	/**
	 * Sets PIXEL_RESOLUTION as REQUIRED on each device's current template, whatever priority is
	 * passed, then asks each device for its best configuration. Returns false and programs nothing
	 * unless all three devices report their best configuration supported.
	 */
	public boolean setResolution(Dimension resolution, int priority){
		HGraphicsConfigTemplate graphicsConfigTemp = currentHGraphicsDevice.getCurrentConfiguration().getConfigTemplate();
		HVideoConfigTemplate videoConfigTemp = currentHVideoDevice.getCurrentConfiguration().getConfigTemplate();
		HBackgroundConfigTemplate backgroundConfigTemp = currentHBackgroundDevice.getCurrentConfiguration().getConfigTemplate();
		graphicsConfigTemp.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, resolution, HScreenConfigTemplate.REQUIRED);
		videoConfigTemp.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, resolution, HScreenConfigTemplate.REQUIRED);
		backgroundConfigTemp.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, resolution, HScreenConfigTemplate.REQUIRED);
		HGraphicsConfiguration graphicsConfig = currentHGraphicsDevice.getBestConfiguration(graphicsConfigTemp);
		HVideoConfiguration videoConfig = currentHVideoDevice.getBestConfiguration(videoConfigTemp);
		HBackgroundConfiguration backgroundConfig = currentHBackgroundDevice.getBestConfiguration(backgroundConfigTemp);
		// A missing SCREEN_RECTANGLE preference leaves primSRN null, which fails with a
		// NullPointerException when the three-argument setResolution reads its fields.
		HScreenRectangle primSRN = (HScreenRectangle)videoConfigTemp.getPreferenceObject(HScreenConfigTemplate.SCREEN_RECTANGLE);
		// Zero means no priority was given, so the template's KEEP_RESOLUTION priority is used
		// instead.
		if(priority == 0){
			priority = videoConfigTemp.getPreferencePriority(BDVideoConfigTemplate.KEEP_RESOLUTION);
		}
		if(currentHGraphicsDevice.isConfigSupported(graphicsConfig) &&
				currentHVideoDevice.isConfigSupported(videoConfig) &&
				currentHBackgroundDevice.isConfigSupported(backgroundConfig)){
			// The engine layers are programmed before the device configurations are stored, and
			// the result is true whatever the direct setters return.
			setResolution(resolution,primSRN,priority);			
			currentHGraphicsDevice.setGraphicsConfigDirectly(graphicsConfig);
			currentHVideoDevice.setVideoConfigDirectly(videoConfig);
			currentHBackgroundDevice.setBackgroundConfigDirectly(backgroundConfig);
			return true;
		}
		return false;
	}
	
	/**
	 * Gives the graphics and background layers 32-bit pixels over the full resolution and sizes
	 * the BDJ frame to it. Video is placed at the primary rectangle. Always returns true.
	 */
	public boolean setResolution(Dimension resolution, HScreenRectangle primSRN, int priority){
		PlaybackControlEngine pce = PlaybackControlEngine.getInstance();
		// Graphics get 32-bit format and a pixel bound covering the whole resolution, with
		// normalized rect and clip both spanning 0 to 1; the background layer below is set up the
		// same way.
		pce.JavaGraphicSetFormat(32);
		pce.JavaGraphicSetBound(0, 0, resolution.width, resolution.height);
		pce.JavaGraphicSetNormalizedRect(0.0f, 0.0f, 1.0f, 1.0f);
		pce.JavaGraphicSetNormalizedClipRect(0.0f, 0.0f, 1.0f, 1.0f);		
		BDJModule.getInstance().getFrame().setSize(resolution.width, resolution.height);

		pce.BackgroundLayerSetFormat(32);
		pce.BackgroundLayerSetBound(0, 0, resolution.width, resolution.height);
		pce.BackgroundLayerSetNormalizedRect(0.0f, 0.0f, 1.0f, 1.0f);
		pce.BackgroundLayerSetNormalizedClipRect(0.0f, 0.0f, 1.0f, 1.0f);		

		// Converts the rectangle's x, y, width and height into left, top, right and bottom edges.
		// For example x 0.25, y 0.25, width 0.5 and height 0.5 gives 0.25, 0.25, 0.75, 0.75.
		pce.setVideoNormalizedRect(primSRN.x, primSRN.y, primSRN.x+primSRN.width, primSRN.y+primSRN.height);
		pce.setVideoNormalizedClipRect(0f, 0f, 1f, 1f);
		// Only a width of exactly 960 gets a 1920x1080 back buffer; any other width uses the
		// resolution itself, so 1280x720 stays 1280x720.
		if(resolution.width == 960){
			pce.setBackbuffer(1920, 1080);
		}else{
			pce.setBackbuffer(resolution.width, resolution.height);
		}
		return true;
	}
	
	/**
	 * With KEEP_RESOLUTION REQUIRED, the video is fitted inside the configured resolution.
	 * Otherwise the video device is reconfigured to the new size.
	 */
	public void onVideoSizeChange(int w, int h){
		HVideoConfigTemplate videoConfigTemp = currentHVideoDevice.getCurrentConfiguration().getConfigTemplate();
		if(videoConfigTemp.getPreferencePriority(BDVideoConfigTemplate.KEEP_RESOLUTION) == HVideoConfigTemplate.REQUIRED){
			
			PlaybackControlEngine pce = PlaybackControlEngine.getInstance();
			// The cast assumes a Dimension is stored as the template's pixel resolution.
			Dimension size = (Dimension)videoConfigTemp.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1.0f;
			float bottom = 1.0f;
			float clip_left = 0.0f;
			float clip_top = 0.0f;
			float clip_right = 1.0f;
			float clip_bottom = 1.0f;
			// Only widths are compared, so an equal width keeps the full rect and clip even when
			// heights differ. For a narrower video the clip becomes w/width by h/height: 1280x720
			// against 1920x1080 gives about 0.667 each. For a wider video the rect becomes width/w
			// by height/h: 3840x2160 gives 0.5 each.
			if(w != size.width){
				if(w < size.width){
					clip_right = (float)w / (float)size.width;
					clip_bottom = (float)h / (float)size.height;
				}else if(w > size.width){
					right = (float)size.width/(float)w;
					bottom = (float)size.height/(float)h;
				}
			}
			pce.setVideoNormalizedRect(left, top, right, bottom);
			pce.setVideoNormalizedClipRect(clip_left, clip_top, clip_right, clip_bottom);
		}else{
			// Makes the new video size the template's REQUIRED pixel resolution and applies the
			// best match through the public setter.
			Dimension prefer = new Dimension();
			prefer.width = w;
			prefer.height = h;
			videoConfigTemp.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, prefer, HScreenConfigTemplate.REQUIRED);
			HVideoConfiguration videoConfig = currentHVideoDevice.getBestConfiguration(videoConfigTemp);
			try {
				if(currentHVideoDevice != null)
					currentHVideoDevice.setVideoConfiguration(videoConfig);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (HPermissionDeniedException e) {
				e.printStackTrace();
			} catch (HConfigurationException e) {
				e.printStackTrace();
			}
		}
	}
	
}
