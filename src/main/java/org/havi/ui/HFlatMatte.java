/*
 * Holds one transparency value, 1.0 by default, which validate clamps into 0 to 1 after each set;
 * 1.5 becomes 1 and -0.2 becomes 0.
 */
package org.havi.ui;

public class HFlatMatte implements HMatte {
	private float transparency = 1.0f;

	public HFlatMatte() {
	}

	public HFlatMatte(float transparencyValue) {
		this.transparency = transparencyValue;
		validate();
	}

	public void setMatteData(float transparencyValue) {
		this.transparency = transparencyValue;
		validate();
	}

	public float getMatteData() {
		return transparency;
	}
	
	private void validate(){
		if(transparency > 1)
			transparency = 1;
		if(transparency < 0)
			transparency = 0;
		
	}
}
