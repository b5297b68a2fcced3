/*
 * Keeps a list of selected Blu-ray locators and reports selection results to MediaSelectListeners.
 * Selecting a playlist item puts its locator at the head of the list and starts a worker thread
 * that asks the controller to switch play items. The worker hears engine messages and reports
 * success, or fires a failed event and removes the locator again. add, remove and replace edit the
 * list directly and fire a succeeded event at once. When a SecurityManager is installed, each
 * public entry point checks MediaSelectPermission and rethrows any runtime failure as a
 * SecurityException carrying only its message.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;
import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.InvalidPlayListItemException;
import com.pelvodor.media.PCEMessageEvent;
import com.pelvodor.media.PCEMessageListener;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.awt.Component;
import java.util.Vector;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.media.MediaSelectEvent;
import javax.tv.media.MediaSelectFailedEvent;
import javax.tv.media.MediaSelectListener;
import javax.tv.media.MediaSelectPermission;
import javax.tv.media.MediaSelectSucceededEvent;
import javax.tv.service.selection.InsufficientResourcesException;
import javax.tv.service.selection.InvalidServiceComponentException;

import org.bluray.net.BDLocator;
import org.dvb.media.DVBMediaSelectControl;

public class MediaSelectControlImpl
    extends BasicControlImpl
    implements DVBMediaSelectControl {

  /**
   * Holds the current selection, with the newest selectServiceMediaComponents entry first;
   * getCurrentSelection returns it in this order.
   */
  private Vector allowMediaLocs = new Vector();
  /**
   * Created on the first addMediaSelectListener call; until then fireMediaSelectEvent delivers to
   * no one.
   */
  private Vector listener4MediaSel;

  public MediaSelectControlImpl(BDController controller) {
    super(controller);
  }

  public void selectServiceMediaComponents(Locator locator) throws
      InvalidLocatorException,
      InvalidServiceComponentException, InsufficientResourcesException,
      SecurityException {
    if (locator == null) {
      throw new java.lang.
          NullPointerException();
    }

    // Check permission
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      try {
        sm.checkPermission(new MediaSelectPermission(locator));
      }
      catch (RuntimeException x) {
        throw new SecurityException(x.getMessage());
      }
    }

    // This check runs after the permission test, so a caller without permission gets
    // SecurityException even for a non-BD locator.
    if (! (locator instanceof BDLocator)) {
      throw new InvalidLocatorException(locator, "Media Select Control need a DBLocator");
    }

    BDLocator loc = (BDLocator) locator;

    if (! (loc.isPlayListItem() || loc.isSoundItem())) {
      throw new InvalidServiceComponentException(locator,
                                                "Media Select Control need a PlayItem or Sournd Item");
    }

    // The locator is inserted before the work thread exists, so it already shows in
    // getCurrentSelection while the switch is pending; this path does not skip duplicates, unlike
    // add.
    allowMediaLocs.add(0, locator);

    if (loc.isPlayListItem()) {
      // Create thread to select Playlist item
      Thread t = new MediaSelectWorkThread(loc);
      ( (BDController)parentController).addPCEMessageListener( (PCEMessageListener)t);
      // The thread is registered for engine messages before it starts, so its handler is in place
      // before the selection request goes out.
      t.start();
    }

    // Sound items are only recorded in the list; no thread or event follows for them.
    if (loc.isSoundItem()) {
      //TODO check is work thread are needed...

    }

  }

  public void select(Locator locator) throws InvalidLocatorException,
      InvalidServiceComponentException, InsufficientResourcesException,
      SecurityException {
    selectServiceMediaComponents(locator);
  }

  public void select(Locator[] locArray) throws InvalidLocatorException,
      InvalidServiceComponentException, InsufficientResourcesException,
      SecurityException {
    if (locArray == null) {
      throw new NullPointerException();
    }

    if (locArray.length == 0) {
      throw new IllegalArgumentException();
    }

    // Locators are selected one by one. An exception stops the loop, leaving earlier ones selected
    // and later ones untouched.
    for (int i = 0; i < locArray.length; i++) {
      selectServiceMediaComponents(locArray[i]);
    }
  }

  public void add(Locator locator) throws InvalidLocatorException,
      InvalidServiceComponentException, InsufficientResourcesException,
      SecurityException {
    if (locator == null) {
      throw new NullPointerException();
    }
    if (locator instanceof BDLocator == false) {
      throw new InvalidLocatorException(locator);
    }

    // Check permission
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      try {
        sm.checkPermission(new MediaSelectPermission(locator));
      }
      catch (RuntimeException x) {
        throw new SecurityException(x.getMessage());
      }
    }

    // Unlike the select path, add ignores a locator already in the list and appends new ones at
    // the end.
    synchronized (allowMediaLocs) {
      if (allowMediaLocs.contains(locator) == false) {
        allowMediaLocs.add(locator);
      }
    }

    // A succeeded event fires even when the locator was already present.
    fireMediaSelectEvent(new MediaSelectSucceededEvent(this.parentController,
                                                       new Locator[] {
                                                       locator}));
  }

  public void remove(Locator locator) throws InvalidLocatorException,
      InvalidServiceComponentException, SecurityException {
    if (locator == null) {
      throw new NullPointerException();
    }
    if (locator instanceof BDLocator == false) {
      throw new InvalidLocatorException(locator);
    }

    // Check permission
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      try {
        sm.checkPermission(new MediaSelectPermission(locator));
      }
      catch (RuntimeException x) {
        throw new SecurityException(x.getMessage());
      }
    }

    // Removing a locator that is not in the list changes nothing, but the succeeded event below
    // still fires.
    synchronized (allowMediaLocs) {
      if (allowMediaLocs.contains(locator)) {
        allowMediaLocs.remove(locator);
      }
    }

    fireMediaSelectEvent(new MediaSelectSucceededEvent(this.parentController,
                                                       new Locator[] {
                                                       locator}));
  }

  public void replace(Locator oldLocator, Locator newLocator) throws
      InvalidLocatorException, InvalidServiceComponentException,
      InsufficientResourcesException, SecurityException {
    if (oldLocator == null) {
      throw new NullPointerException();
    }
    if (newLocator == null) {
      throw new NullPointerException();
    }
    if (oldLocator instanceof BDLocator == false) {
      throw new InvalidLocatorException(oldLocator);
    }
    if (newLocator instanceof BDLocator == false) {
      throw new InvalidLocatorException(newLocator);
    }

    // Check permission
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      try {
        // Both locators must pass, and the new one is checked first.
        sm.checkPermission(new MediaSelectPermission(newLocator));
        sm.checkPermission(new MediaSelectPermission(oldLocator));
      }
      catch (RuntimeException x) {
        throw new SecurityException(x.getMessage());
      }
    }

    BDLocator loc = (BDLocator) newLocator;

    // Only the new locator must be a playlist or sound item; the old one only needs to be a
    // BDLocator.
    if (! (loc.isPlayListItem() || loc.isSoundItem())) {
      throw new InvalidServiceComponentException(newLocator,
                                                 "Media Select Control need a PlayItem or Sournd Item");
    }

    if (allowMediaLocs.contains(oldLocator)) {
      // The new locator takes the old one's index: with [A, B, C], replacing B by D gives [A, D,
      // C]. If the old locator is absent the list is unchanged, but the event still fires, listing
      // the new locator then the old one.
      int idx = allowMediaLocs.indexOf(oldLocator);
      allowMediaLocs.remove(oldLocator);
      allowMediaLocs.add(idx, newLocator);
    }

    fireMediaSelectEvent(new MediaSelectSucceededEvent(this.parentController,
                                                       new Locator[] {
                                                       newLocator, oldLocator}));
  }

  public void addMediaSelectListener(MediaSelectListener listener) {
    if (listener == null) {
      return;
    }

    if (listener4MediaSel == null) {
      listener4MediaSel = new Vector();
    }

    synchronized (listener4MediaSel) {
      if (listener4MediaSel.contains(listener) == false) {
        listener4MediaSel.add(listener);
      }
    }

  }

  public void removeMediaSelectListener(MediaSelectListener listener) {
    if (listener == null || listener4MediaSel == null) {
      return;
    }

    synchronized (listener4MediaSel) {
      if (listener4MediaSel.contains(listener)) {
        listener4MediaSel.remove(listener);
      }
    }

  }

  private void fireMediaSelectEvent(MediaSelectEvent evt) {
    if (listener4MediaSel != null) {
      MediaSelectListener[] msListeners = new
          MediaSelectListener[listener4MediaSel.size()];
      // Listeners are copied to an array first, so a listener that adds or removes listeners
      // inside selectionComplete does not disturb this loop.
      msListeners = (MediaSelectListener[])listener4MediaSel.toArray(msListeners);

      for (int i = 0; i < msListeners.length; i++) {
        MediaSelectListener ms = msListeners[i];
        ms.selectionComplete(evt);
      }
    }
  }

  public Locator[] getCurrentSelection() {
    // allowMediaLocs is set at construction, so in practice only the empty case returns here; each
    // call returns a fresh array, so callers cannot alter the list through it.
    if (allowMediaLocs == null || allowMediaLocs.size() <= 0) {
      return new Locator[0];
    }

    Locator[] locs = new Locator[allowMediaLocs.size()];
    allowMediaLocs.toArray(locs);
    return locs;
  }

  public Component getControlComponent() {
    return null;
  }

  /**
   * Works on one playlist-item locator. asyncprocess issues the selection, both the
   * already-playing check and receivePCEMessageEvent call notifyCompleted, and the callbacks below
   * turn outcomes into listener events.
   */
  protected class MediaSelectWorkThread
      extends ControlWorkActionThread {
    Locator loc;

    protected MediaSelectWorkThread(Locator l) {
      super("MediaSelectControlWorkThread");
      this.loc = l;
      this.control = MediaSelectControlImpl.this;
    }

    protected boolean asyncprocess() {
      BDLocator loc = (BDLocator) this.loc;
      try {
        PlaybackControlEngine engine = PlaybackControlEngine.getInstance();
        // Check if playlist item is running now
        if (engine.getCurPlayItem() == loc.getPlayItemId() &&
            engine.getCurrentPlayList() == loc.getPlayListId()
            ) {
          //ready to play already, mark as complete
          notifyCompleted();

        }

        // Always call selectPlayListItem(...) even already run
        ( (BDController) parentController).
            selectPlayListItem(loc.getPlayListId(),
                               loc.getPlayItemId());

        // Returning true only means the request was issued; completion is signalled through
        // notifyCompleted, and an InvalidPlayListItemException makes this return false.
        return true;
      }
      catch (InvalidPlayListItemException e) {
        // Failed at select Playlist Item
        return false;
      }
    }

    /**
     * Does nothing, so no listener event comes from this path.
     */
    protected void exception() {
    }

    protected void aborted() {
      Locator[] locs = new Locator[1];
      locs[0] = loc;

      // Listeners get the failed event before remove runs. remove then fires its own succeeded
      // event naming the same locator, so listeners see both.
      fireMediaSelectEvent(new MediaSelectFailedEvent(MediaSelectControlImpl.this.
          parentController,
          locs));
      try {
        // remove checks permission again on this thread. Its checked failures are only printed,
        // and in that case the locator stays in the list.
        MediaSelectControlImpl.this.remove(loc);
      }catch (InvalidServiceComponentException ex) {
        ex.printStackTrace();

      }catch (SecurityException ex) {
        ex.printStackTrace();

      }catch (InvalidLocatorException ex) {
        ex.printStackTrace();

      }
    }

    /**
     * Follows the same steps as aborted: a failed event, then removal of the locator.
     */
    protected void failed() {
      Locator[] locs = new Locator[1];
      locs[0] = loc;

      fireMediaSelectEvent(new MediaSelectFailedEvent(MediaSelectControlImpl.this.
          parentController,
          locs));
      try {
        MediaSelectControlImpl.this.remove(loc);
      }catch (InvalidServiceComponentException ex) {
        ex.printStackTrace();

      }catch (SecurityException ex) {
        ex.printStackTrace();

      }catch (InvalidLocatorException ex) {
        ex.printStackTrace();

      }

    }

    /**
     * Only fires the succeeded event; the locator stays in the selection.
     */
    protected void completed() {
      Locator[] locs = new Locator[1];
      locs[0] = loc;

      fireMediaSelectEvent(new MediaSelectSucceededEvent(
          MediaSelectControlImpl.this.
          parentController, locs));
    }

    public void receivePCEMessageEvent(PCEMessageEvent e) {
      // play item change complete
      if (e.getMsgType() == GPIMsgContants.GPI_WM_BD_PLAYITEM_CHANGE) {
        BDLocator loc = (BDLocator) this.loc;
        // The play item id comes from the message. The playlist id is checked against the engine.
        if (e.getParam1() != loc.getPlayItemId() ||
            PlaybackControlEngine.getInstance().getCurrentPlayList() != loc.getPlayListId()) {
          return;
        }
        else {
          //ready to play already
          notifyCompleted();
        }
      }
    }

  }

}
