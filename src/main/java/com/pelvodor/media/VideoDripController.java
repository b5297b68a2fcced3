/*
 * Places drip-fed video on screen by handing the engine a normalized rectangle. The JMF state
 * steps do no decoding work, and realizing succeeds only after setSource has given a source.
 */
package com.pelvodor.media;

import com.pelvodor.util.pce.PlaybackControlEngine;
import com.sun.media.BasicController;

import java.awt.Dimension;

import javax.media.protocol.DataSource;
import javax.tv.media.AWTVideoSize;

import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;

/**
 * Controller of a drip-fed video player. The engine decodes no drip data, so it only places the
 * video on screen, as BDController does for playlists.
 */
public class VideoDripController extends BasicController
{
	private DataSource source;

	public VideoDripController()
	{
		setClock(new BasicClock());
	}

	public void setSource(DataSource source)
	{
		this.source = source;
	}

	protected boolean isConfigurable()
	{
		return false;
	}

	protected boolean doRealize()
	{
		// If no source was set beforehand, realize fails here.
		return source != null;
	}

	protected void abortRealize()
	{
	}

	protected boolean doPrefetch()
	{
		return true;
	}

	protected void abortPrefetch()
	{
	}

	protected void doStart()
	{
	}

	public void setVideoSize(AWTVideoSize videoSize)
	{
		// The pixel destination is divided by a 1920x1080 screen to get 0..1 coordinates, and each
		// scale factor is added to find the far corner. For example, destination (960, 540) with
		// both scales 0.5 gives the rectangle from 0.5, 0.5 to 1.0, 1.0.
		float x = videoSize.getDestination().x / 1920.0F;
		float y = videoSize.getDestination().y / 1080.0F;
		PlaybackControlEngine.getInstance().setVideoNormalizedRect(x, y,
				x + videoSize.getXScale(), y + videoSize.getYScale());
	}

	public void setVideoTransformation(VideoTransformation vt, Dimension rectSize, boolean isFullScreen)
	{
		// The HScreenPoint position is already in normalized screen coordinates, so it is not
		// divided; only the scale factors are added to get the far corner.
		HScreenPoint p = vt.getVideoPosition();
		float[] scale = vt.getScalingFactors();
		PlaybackControlEngine.getInstance().setVideoNormalizedRect(p.x, p.y, p.x + scale[0], p.y + scale[1]);
	}
}
