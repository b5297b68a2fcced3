package org.havi.ui;

import java.awt.Component;

import org.dvb.ui.TestOpacity;
import org.havi.ui.event.HFocusListener;

/**
 * This abstract class is the base class for all HAVi user interface component
 * objects.
 */

public abstract class HComponent extends Component implements HMatteLayer,
        TestOpacity {
  private HMatte hMatte = null;

  private boolean enabled = true;

  protected HFocusListener hFocusListener = null;

  /**
   * Creates an HComponent with empty bounds.
   *
   */
  public HComponent() {
    // Zero bounds. Callers are expected to size the component later.
    this(0, 0, 0, 0);
  }

  /**
   * The HComponent constructor sets the bounds for this HComponent and
   * installs its listeners.
   *
   */
  public HComponent(int x, int y, int width, int height) {
    setBounds(x, y, width, height);
    // Called from the constructor, so an override runs before the subclass's own field
    // initializers and must not depend on them.
    addListener();
  }

  /**
   * Hook for subclasses to set up the listeners they need; does nothing here.
   *
   */
  protected void addListener() {} 
  // =========================================================================

  /**
   * Sets the HMatte attribute of this HComponent.
   *
   */
  public void setMatte(HMatte aMatte) throws HMatteException {

    // Only these four matte types are accepted. Null is allowed and clears the matte.
    if (aMatte != null && !(aMatte instanceof HFlatMatte)
            && !(aMatte instanceof HImageMatte)
            && !(aMatte instanceof HFlatEffectMatte)
            && !(aMatte instanceof HImageEffectMatte)) { throw new HMatteException(
                                                                                   "HMatte is not supported"); }
    // A running animated effect matte blocks any replacement, including null.
    if (hMatte != null) {
      if ((hMatte instanceof HFlatEffectMatte && ((HFlatEffectMatte) hMatte).isAnimated()))
        throw new HMatteException("HMatte already running");
      if ((hMatte instanceof HImageEffectMatte && ((HImageEffectMatte) hMatte)
              .isAnimated())) throw new HMatteException(
                                                        "HMatte already running");
    }
    hMatte = aMatte;
  }

  /**
   * Returns the HMatte attribute of this HComponent.
   *
   */
  public HMatte getMatte() {
    return hMatte;
  }

  // =========================================================================

  public boolean isDoubleBuffered() {
    return false;
  }

  /**
   * Determines whether this component is opaque.
   * <p>
   * The default is to specify each component is not opaque. Subclasses which
   * have an HMatte may override this method to specify they are opaque.
   *
   * @return true if the component knows it will completely re-render its visual
   *         contents; false otherwise.
   */
  public boolean isOpaque() {
    return false;
  }

  /**
   * Sets whether this component is enabled.
   */
  public void setEnabled(boolean enabled) {
    // Component.setEnabled is not called, so only this class's flag changes.
    this.enabled = enabled;
  }

  /**
   * Test if the component is enabled or not.
   */
  public boolean isEnabled() {
    return this.enabled;
  }

}
