/*
 * Holds one matte image and its offset, which starts at (0, 0); the setters replace each field as
 * given, without checks.
 */
package org.havi.ui;

import java.awt.Image;
import java.awt.Point;

public class HImageMatte implements HMatte {
	private Image image = null;
	private Point offset = new Point(0, 0);


	public HImageMatte() {
	}


	public HImageMatte(Image image) {
		this.image = image;
	}


	public void setMatteData(Image image) {
		this.image = image;
	}


	public Image getMatteData() {
		return image;
	}


	public void setOffset(Point offset) {
		this.offset = offset;
	}


	public Point getOffset() {
		return offset;
	}
}
