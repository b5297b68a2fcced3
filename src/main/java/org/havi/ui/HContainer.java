package org.havi.ui;

import java.awt.Component;
import java.awt.Container;

/**
 * Index 0 is the front of the z-order, the last index the back.
 */
public class HContainer extends Container implements
                                                  HComponentOrdering, HMatteLayer {
  private HMatte hMatte = null;

  private boolean inGroup = false;

  /**
   * The HContainer constructor sets up a container without a layout.
   *
   */
  public HContainer() {
    super();
    // With a null layout, the positions given by setBounds are kept as set.
    setLayout(null); // by default there is no layout
    hMatte = null;
    inGroup = false;
  }

  /**
   * The HContainer constructor sets up a container without a layout and with
   * the given bounds.
   *
   */
  public HContainer(int x, int y, int width, int height) {
    super();
    setLayout(null); // by default there is no layout
    hMatte = null;
    inGroup = false;
    setBounds(x, y, width, height);
  }

  // =========================================================================

  public void setMatte(HMatte aMatte) throws HMatteException {

    if (aMatte != null && !(aMatte instanceof HFlatMatte)
            && !(aMatte instanceof HImageMatte)
            && !(aMatte instanceof HFlatEffectMatte)
            && !(aMatte instanceof HImageEffectMatte)) { throw new HMatteException(
                                                                                   "HMatte is not supported"); }
    if (hMatte != null) {
      if ((hMatte instanceof HFlatEffectMatte && ((HFlatEffectMatte) hMatte).isAnimated()))
        throw new HMatteException("HMatte already running");
      if ((hMatte instanceof HImageEffectMatte && ((HImageEffectMatte) hMatte)
              .isAnimated())) throw new HMatteException(
                                                        "HMatte already running");
    }

    hMatte = aMatte;
  }

  public HMatte getMatte() {
    return hMatte;
  }

  /**
   * Marks this HContainer as grouped.
   */
  public void group() {
    inGroup = true;
  }

  /**
   * Marks this HContainer as not grouped.
   */
  public void ungroup() {
    inGroup = false;
  }

  /**
   * isGrouped returns true if a group() call is active for the HContainer, or
   * false if not.
   *
   * @return true if HContainer is grouped, or false if not.
   */
  public boolean isGrouped() {
    return inGroup;
  }

  // =========================================================================

  /**
   * isDoubleBuffered indicates that this container does not implement double
   * buffering.
   *
   * @return false always.
   */
  public boolean isDoubleBuffered() {
    return false;
  }

  /**
   * Indicates that this container is transparent.
   * <p>
   * The default is to specify each component and container is not opaque.
   * Subclasses which have an HMatte may override this method to specify they are
   * opaque.
   *
   * @return false.
   */
  public boolean isOpaque() {
    return false;
  }

  /**
   * Returns the index of the given component, or -1 if it is not found.
   *
   */
  private int getComponentIndex(Component aComp) {
    Component[] comps = getComponents();
    for (int a = 0; a < comps.length; a++) {
      // Compared by identity, not equals.
      if (comps[a] == aComp) { return a; }
    }
    return -1;
  }

  public Component addAfter(Component newComp, Component refComp) {
    int refIndex = getComponentIndex(refComp);
    if (refIndex == -1) return null;
    // Placing a component relative to itself leaves the order unchanged.
    if (newComp == refComp) return newComp;
    remove(newComp);
    add(newComp, getComponentIndex(refComp) + 1);
    return newComp;
  }

  public Component addBefore(Component newComp, Component refComp) {
    int refIndex = getComponentIndex(refComp);
    if (refIndex == -1) return null;
    if (newComp == refComp) return newComp;
    remove(newComp);
    add(newComp, getComponentIndex(refComp));
    return newComp;
  }

  public boolean pop(Component aComp) {
    int refIndex = getComponentIndex(aComp);

    // Moves one place toward the front, to index - 1. The front component is left as is.
    if (refIndex == 0) return true;
    if (refIndex == -1) return false;

    // The snapshot is taken before remove, so comps[refIndex] still refers to aComp.
    Component[] comps = getComponents();
    remove(refIndex);
    add(comps[refIndex], refIndex - 1);

    return true;
  }

  /**
   * Moves aComp one place back by swapping it with the component that
   * follows it.
   *
   * @return true if the component is last or was moved, false if it is not
   *         in this container.
   */
  public boolean push(Component aComp) {
    int refIndex = getComponentIndex(aComp);
    Component[] comps = getComponents();
    if (refIndex == comps.length - 1) return true;
    if (refIndex == -1) return false;

    // Swaps aComp with its follower by moving the follower in front. For example, [A,B,C] push(A)
    // gives [A,C], then [B,A,C].
    remove(refIndex + 1);

    if (refIndex - 1 < 0) refIndex = 0;
    add(comps[refIndex + 1], refIndex);

    return true;
  }

  /**
   * This method will change the order of two components and ensure that c1
   * comes directly before c2 in the z-order. (so it becomes the c1 - c2 order)
   *
   * @param aComp1
   *            A component to be in front of aComp2
   * @param aComp2
   *            Another component in this container
   *
   * @return false if either component is not in this container, true
   *         otherwise.
   */
  public boolean popInFrontOf(Component aComp1, Component aComp2) {

    Component[] comps = getComponents();
    int refIndex1 = -1;
    int refIndex2 = -1;

    // refIndex1 holds aComp2's index and refIndex2 holds aComp1's.
    refIndex1 = getComponentIndex(aComp2);
    refIndex2 = getComponentIndex(aComp1);

    if (refIndex1 == -1 || refIndex2 == -1) return false;

    if (aComp1 == aComp2) return true;
    // aComp1 already sits directly in front of aComp2.
    if ((refIndex2 + 1) == refIndex1) return true;

    // Rebuilds from the snapshot, inserting aComp1 just before aComp2. If aComp1 was already added
    // earlier, the second add moves it, because AWT removes a child before re-adding it. For
    // example, [A,B,C] popInFrontOf(C,A) gives [C,A,B], and popInFrontOf(A,C) gives [B,A,C].
    removeAll();
    boolean inserted = false;

    for (int a = 0; a < comps.length; a++) {
      // When aComp1 comes after aComp2, it was already added, so its old slot is skipped.
      if (comps[a] == aComp1 && inserted) continue;

      if (comps[a] == aComp2) {
        add(aComp1);
        add(aComp2);
        inserted = true;
      } else {
        add(comps[a]);
      }
    }
    return true;
  }

  /**
   * This method will make aComp the front most component in this container.
   * (so it becomes top of the z order)
   *
   * @param aComp
   *            The component that needs to be placed in front
   *
   * @return true if component is at the front, false if it is not in this
   *         container.
   */
  public boolean popToFront(Component aComp) {
    int refIndex = getComponentIndex(aComp);

    if (refIndex == 0) return true;
    if (refIndex == -1) return false;

    remove(aComp);
    // Index 0 is the front.
    add(aComp, 0);

    return true;
  }

  /**
   * This method will change the order of two components and ensure that c1
   * comes directly after c2 in the z-order. (so it becomes the c2 - c1 order)
   *
   * @param aComp1
   *            A component to be behind aComp2
   * @param aComp2
   *            Another component in this container
   *
   * @return false if either component is not in this container, true
   *         otherwise.
   */

  public boolean pushBehind(Component aComp1, Component aComp2) {
    Component[] comps = getComponents();
    int refIndex1 = -1;
    int refIndex2 = -1;

    refIndex1 = getComponentIndex(aComp2);
    refIndex2 = getComponentIndex(aComp1);

    if (refIndex1 == -1 || refIndex2 == -1) return false;

    if (aComp1 == aComp2) return true;
    // aComp1 already sits directly behind aComp2.
    if ((refIndex1 + 1) == refIndex2) return true;

    // Same rebuild as popInFrontOf, with aComp1 placed after aComp2. For example, [A,B,C]
    // pushBehind(A,C) gives [B,C,A].
    removeAll();
    boolean inserted = false;

    for (int a = 0; a < comps.length; a++) {
      if (comps[a] == aComp1 && inserted) continue;

      if (comps[a] == aComp2) {
        add(aComp2);
        add(aComp1);
        inserted = true;
      } else {
        add(comps[a]);
      }
    }
    return true;
  }

  /**
   * This method will make aComp the last component in this container.
   *
   * @param aComp
   *            The component that needs to be placed in back
   *
   * @return true if component is at the back, false if it is not in this
   *         container.
   */
  public boolean pushToBack(Component aComp) {
    int top = getComponentCount() - 1;
    int refIndex = getComponentIndex(aComp);

    if (refIndex == top) return true;
    if (refIndex == -1) return false;

    remove(aComp);
    // add without an index appends, which puts aComp at the back.
    add(aComp);

    return true;
  }

}
