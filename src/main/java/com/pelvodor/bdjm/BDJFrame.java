package com.pelvodor.bdjm;

import java.awt.Color;
import java.awt.Frame;

class BDJFrame extends Frame
{

	public BDJFrame(String app_name)
	{
		super(app_name);
		setForeground(Color.white);
		setUndecorated(true);
		setBackground(new Color(0, 0, 0, 0));
	}
}
