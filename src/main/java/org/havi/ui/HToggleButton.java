package org.havi.ui;

import java.awt.Image;

import org.havi.ui.event.HActionEvent;

/**
 * Simple toggle button class. HToggleButton.java
 * 
 */
public class HToggleButton extends HGraphicButton implements HSwitchable {

	/**
	 * Selection flag. It is changed only through setSwitchableState, so the interaction state
	 * follows it.
	 */
	private boolean switchableState = false;
    private HToggleGroup toggleGroup = null;
    private HSound unsetActionSound= null;

    /**
     * Creates a new HToggleButton instance without content.
     */
    public HToggleButton(){
        this((Image) null);
    }

    /**
     * Creates a new HToggleButton instance using the same image for all states.
     * 
     * @param c
     *            Image contents
     */
    public HToggleButton(Image c){
    	// Uses the same image for every state, starts unselected and joins no group.
    	this(c, c, c, c, false, null);
    }

	public HToggleButton(Image normal, boolean switchableState, HToggleGroup tg){
    	this(normal, normal, normal, normal, switchableState, tg);
    }

	/**
     * Creates a new HToggleButton instance with the given images.
     *
     * @param normalState
     *            normal state content
     * @param focusedState
     *            focused state content
     * @param pushedState
     *            pushed state content
     * @param selectedState
     *            selected state content
     * @param swState
     *            boolean
     */
    public HToggleButton(Image normalState, Image focusedState, Image pushedState, Image selectedState, boolean swState){
    	this(normalState, focusedState, pushedState, selectedState, swState, null);
    }

    /**
     * Creates a new HToggleButton instance with the given images.
     * 
     * @param normalState
     *            normal state content
     * @param focusedState
     *            focused state content
     * @param pushedState
     *            pushed state content
     * @param selectedState
     *            selected state content
     * @param swState
     *            boolean
     * @param togCls
     *            HToggleGroup
     */
    public HToggleButton(Image normalState, Image focusedState, Image pushedState, Image selectedState, boolean swState, HToggleGroup togCls){
        super(normalState);
        
        // Focused image also serves DISABLED_FOCUSED_STATE, pushed serves both actioned-focused
        // states, and selected serves ACTIONED_STATE and DISABLED_ACTIONED_STATE. DISABLED_STATE
        // gets only what the superclass sets.
        setGraphicContent(normalState, HState.NORMAL_STATE);
        setGraphicContent(focusedState, HState.FOCUSED_STATE);
        setGraphicContent(focusedState, HState.DISABLED_FOCUSED_STATE);
        setGraphicContent(pushedState, HState.ACTIONED_FOCUSED_STATE);
        setGraphicContent(pushedState, HState.DISABLED_ACTIONED_FOCUSED_STATE);
        setGraphicContent(selectedState, HState.ACTIONED_STATE);
        setGraphicContent(selectedState, HState.DISABLED_ACTIONED_STATE);
        
        // Set after the images so the interaction state is chosen from the final content. A null
        // group joins nothing.
        setSwitchableState(swState);
        setToggleGroup(togCls);
    }
    
    /**
     * Creates a HToggleButton containing the specified image.
     * 
     * @param com
     *            graphic
     * @param x
     *            x location
     * @param y
     *            y location
     * @param w
     *            width
     * @param h
     *            height
     */
    public HToggleButton(Image com, int x, int y, int w, int h){
    	// Leaves switchableState false without calling setSwitchableState, so the interaction
    	// state is the superclass default.
    	super(com, x, y, w, h);
    }

    /**
	 * Creates a new HToggleButton instance with the given images and bounds.
     *
     * @param nrm
     *            normal state content
     * @param frs
     *            focused state content
     * @param pshd
     *            pushed state content
     * @param slctd
     *            selected state content
     * @param x
     *            左上x座標
     * @param y
     *            左上y座標
     * @param w
     *            幅
     * @param h
     *            高さ
     * @param sw
     *            boolean
     */
    public HToggleButton(Image nrm, Image frs, Image pshd, Image slctd, int x, int y, int w, int h, boolean sw){
        this(nrm, frs, pshd, slctd, sw);
        setBounds(x, y, w, h);
    }

    /**
     * Creates a new HToggleButton instance with the given images and bounds.
     * 
     * @param nrm
     *            normal state content
     * @param frs
     *            focused state content
     * @param pshd
     *            pushed state content
     * @param slctd
     *            selected state content
     * @param x
     *            左上x座標
     * @param y
     *            左上y座標
     * @param w
     *            幅
     * @param h
     *            高さ
     * @param sw
     *            boolean
     * @param togCls
     *            HToggleGroup
     */
	public HToggleButton(Image nrm, Image frs, Image pshd, Image slctd, int x, int y, int w, int h, boolean sw,HToggleGroup togCls){
        this(nrm, frs, pshd, slctd, sw,togCls);
        setBounds(x, y, w, h);
    }

    public HToggleButton(Image nrm, int x, int y, int w, int h, boolean swState){
        this(nrm);
        setBounds(x, y, w, h);
        // Overrides the false state already set by this(nrm).
        setSwitchableState(swState);
    }

    public HToggleButton(Image nrm, int x, int y, int w, int h, boolean swState, HToggleGroup togCls){
        this(nrm, x, y, w, h);
        setSwitchableState(swState);
        setToggleGroup(togCls);
    }

    public boolean getSwitchableState(){
        return switchableState;
    }

    /**
     * Returns the toggle group which the HToggleButton instance belongs to.
     * 
     * @return the toggleGroup which the HToggleButton belongs to. If there is no toggleGroup associated with this HToggleButton, just return null.
     */
    public HToggleGroup getToggleGroup(){
        return toggleGroup;
    }

    public HSound getUnsetActionSound() {
        return unsetActionSound;
    }

    /**
     * Invoked when an HActionEvent occurs.
     * 
     * @param e
     *            HActionEvent
     */
    @Override
    public void processHActionEvent(HActionEvent e){
        // Only ACTION_PERFORMED changes state, and the event always goes on to the listeners. The
        // group decides only when it already has a current button and this button is enabled.
        // Otherwise, including the first click in an empty group, the button flips its own state.
        switch(e.getID()){
        case HActionEvent.ACTION_PERFORMED:
            //切り替え可能で属するgroupが存在するとき
            if(getToggleGroup() != null && toggleGroup.getCurrent() != null && isEnabled() == true){
                if(getToggleGroup() != null){
                    //属するgroupが存在するとき
                    toggleGroup.setCurrent(this);
                }
            }else{
                setSwitchableState(!switchableState);
            }
            break;
        }
        // The superclass is not called: it would return the state set above to the unactioned one.
        if (!switchableState && unsetActionSound != null) {
            unsetActionSound.play();
        } else {
            playActionSound();
        }
        if (actionListener != null) actionListener.actionPerformed(e);
    }

    /**
     * Removes this HToggleButton instance's HToggleGroup.
     */
    public void removeToggleGroup(){
        // Leaves the group and clears the reference; does nothing when there is no group.
        if(toggleGroup != null){
            toggleGroup.remove(this);
            toggleGroup = null;
        }
    }

    /**
     * Set the state of the toggle button. Calling this API with true sets the interaction state to
     * ACTIONED_STATE, or DISABLED_ACTIONED_STATE if the button is disabled (isEnabled() returns false).<BR>
     * Calling this API with false sets the interaction state to NORMAL_STATE, or DISABLED_STATE if the
     * button is disabled.<BR>
     * Changing the selection state (via this API) does not make any change to the graphic contents used.
     * 
     * @param selected
     *            if true, sets as selected state. Otherwise, set as NORMAL_STATE
     */

    public void setSwitchableState(boolean selected){
        switchableState = selected;
        // isEnabled() is read at call time; enabling or disabling later does not recompute the
        // state here.
        if(switchableState == false) {
            setInteractionState(isEnabled()?HState.NORMAL_STATE:HState.DISABLED_STATE);
        } else {
			setInteractionState(isEnabled()?HState.ACTIONED_STATE:HState.DISABLED_ACTIONED_STATE);
        }
    }

    /**
     * Set which HToggleGroup the HToggleButton belongs to.
     * 
     * @param tgrp
     *            HToggleGroup that will associate with this HToggleButton
     */
    public void setToggleGroup(HToggleGroup tgrp){
        // The same group or null is ignored, so setToggleGroup(null) keeps the current group;
        // removeToggleGroup is the way to leave one.
        if((tgrp == toggleGroup) || (tgrp == null)){
            return;
        }

        // Leaves the old group before joining the new one, so the button is never in two groups.
        removeToggleGroup();
        toggleGroup = tgrp;
        toggleGroup.add(this);
    }

    /**
     *
     * @param hsound HSound
     */
    public void setUnsetActionSound(HSound hsound){
        unsetActionSound = hsound;
    }
}
