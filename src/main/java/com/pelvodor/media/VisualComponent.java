package com.pelvodor.media;

import java.awt.Component;

/**
 * The video's place on screen: BDController turns the bounds an xlet gives this component into
 * the engine's video rectangle. The video itself is drawn by the engine, not by AWT.
 */
public class VisualComponent extends Component
{
	private static final long serialVersionUID = 1L;

	public VisualComponent(BDController controller)
	{
	}
}
