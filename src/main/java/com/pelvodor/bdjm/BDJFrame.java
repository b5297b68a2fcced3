package com.pelvodor.bdjm;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

class BDJFrame extends Frame
{
	/**
	 * The frame's content is painted here first. The transparent background gives the frame a surface with an
	 * alpha channel, and the JDK's X11 pipeline copies an image without alpha (a JPEG) onto such a surface
	 * with alpha 0, so it would draw blank; in this buffer it draws whole, and the buffer carries its alpha.
	 */
	private BufferedImage buffer;

	public BDJFrame(String app_name)
	{
		super(app_name);
		setForeground(Color.white);
		setUndecorated(true);
		setBackground(new Color(0, 0, 0, 0));
	}

	public void paint(Graphics g)
	{
		if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight())
			buffer = new BufferedImage(Math.max(getWidth(), 1), Math.max(getHeight(), 1), BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D b = buffer.createGraphics();
		b.setClip(g.getClip());
		b.setComposite(AlphaComposite.Clear);
		b.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
		b.setComposite(AlphaComposite.SrcOver);
		super.paint(b);
		b.dispose();
		Graphics2D w = (Graphics2D) g.create();
		w.setComposite(AlphaComposite.Src);
		w.drawImage(buffer, 0, 0, null);
		w.dispose();
	}
}
