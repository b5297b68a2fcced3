/*
 * Reports the Blu-ray user-operation mask table and passes platform mask messages on as
 * UOMaskTableListener events. The table itself comes from the BDController on each call.
 * receivePCEMessageEvent turns a table-change message into UOMaskTableChangedEvent and a mask
 * message into UOMaskedEvent. All three of these run synchronized on this object, so deliveries do
 * not overlap.
 */
package com.pelvodor.media.controls;

import com.pelvodor.bdjm.GPIDefFromBDMV;
import com.pelvodor.media.BDController;
import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.PCEMessageEvent;
import com.pelvodor.media.PCEMessageListener;
import com.pelvodor.microlog.Logger;

import java.awt.Component;
import java.util.Vector;

import org.bluray.media.UOMaskTableChangedEvent;
import org.bluray.media.UOMaskTableControl;
import org.bluray.media.UOMaskTableListener;
import org.bluray.media.UOMaskedEvent;

public class UOMaskTableControlImpl extends BasicControlImpl implements
		UOMaskTableControl, PCEMessageListener {
  /**
   * Size of the user-operation mask, used as a public constant.
   */
  public static final int UOMASK_NUM = 64;

	/**
	 * Created on the first non-null add; duplicates and null listeners are never stored.
	 */
	private Vector listeners;

	public UOMaskTableControlImpl(BDController controller) {
		super(controller);
	}

	/**
	 * @see org.bluray.media.UOMaskTableControl#addUOMaskTableEventListener(org.bluray.media.UOMaskTableListener)
	 */
	public void addUOMaskTableEventListener(UOMaskTableListener listener) {
		if (listener != null) {
			if (listeners == null)
				listeners = new Vector();

			if (!listeners.contains(listener))
				listeners.addElement(listener);
		}
	}

	/**
	 * @see org.bluray.media.UOMaskTableControl#removeUOMaskTableEventListener(org.bluray.media.UOMaskTableListener)
	 */
	public synchronized void removeUOMaskTableEventListener(UOMaskTableListener listener) {
		if (listener != null && listeners != null) {
			if (listeners.contains(listener)) {
				listeners.removeElement(listener);
			}
		}
	}

	/**
	 * @see org.bluray.media.UOMaskTableControl#getMaskedUOTable()
	 */
	public boolean[] getMaskedUOTable() {
		// Read from the controller on each call, so the result reflects the current mask rather
		// than a cached copy.
		return ((BDController) parentController).getUOP();
	}

	/**
	 * @see org.bluray.media.UOMaskTableListener#receiveUOMaskTableChangedEvent(org.bluray.media.UOMaskTableChangedEvent)
	 */
	protected synchronized void fireUOMaskTableChangedEvent() {
		if (listeners != null) {
			UOMaskTableChangedEvent ev = new UOMaskTableChangedEvent(this);
			for (int i = 0; i < listeners.size(); i++) {
				UOMaskTableListener listener = (UOMaskTableListener) listeners
						.elementAt(i);
				Logger.info("--BD PLATFORM--UOMaskTableChangedEvent");
				listener.receiveUOMaskTableChangedEvent(ev);
			}
		}
	}
	
	/**
	 * The raw mask value goes through GPIDefFromBDMV.MapUOP, and the one mapped int is carried by
	 * every listener's event.
	 */
	protected synchronized void fireUOMaskEvent(long event){
		if (listeners != null) {
			int l = GPIDefFromBDMV.MapUOP(event);
			UOMaskedEvent ev = new UOMaskedEvent(this, l);
			// Iterates the live vector by index while holding this object's lock, which
			// removeUOMaskTableEventListener also takes.
			for (int i = 0; i < listeners.size(); i++) {
				UOMaskTableListener listener = (UOMaskTableListener) listeners
						.elementAt(i);
				 Logger.info("--BD PLATFORM--UOMaskEvent:" + l);
				listener.receiveUOMaskedEvent(ev);
			}
		}
		
	}

	public Component getControlComponent() {
		return null;
	}

	/**
	 * @see com.pelvodor.media.PCEMessageListener#receivePCEMessageEvent(com.pelvodor.media.PCEMessageEvent)
	 */
	public synchronized void receivePCEMessageEvent(PCEMessageEvent e) {
		switch (e.getMsgType()) {
		case GPIMsgContants.GPI_WM_UOPS_CHANGE:
			fireUOMaskTableChangedEvent();
			break;
		case GPIMsgContants.GPI_WM_BDJ_MASK_EVENT:
			// param2 selects how param1 is passed on: unchanged when param2 is 0, otherwise
			// shifted left by 32 bits before mapping.
			if(e.getParam2()==0){
				fireUOMaskEvent(e.getParam1());
			}else{
				fireUOMaskEvent(e.getParam1()<<32);
			}
				
			break;
		}
	}
}
