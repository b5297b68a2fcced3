/*
 * Holds a list entry's label, optional icon and selection flag; the label-only constructor leaves
 * the icon null, and every element starts unselected because the flag defaults to false.
 */
package org.havi.ui;

import java.awt.Image;

public class HListElement {

	private String text;
	private Image image;
	private boolean isSelected;


	public HListElement(String label) {
		text = label;
	}


	public HListElement(Image icon, String label) {
		image = icon;
		text = label;
	}


	public String getLabel() {
		return text;
	}


	public Image getIcon() {
		return image;
	}


	public void setLabel(String label) {
		text = label;
	}


	public void setIcon(Image icon) {
		image = icon;
	}


	public void setFlag(boolean flag) {
		isSelected = flag;
	}


	public boolean getFlag() {
		return isSelected;
	}
}
