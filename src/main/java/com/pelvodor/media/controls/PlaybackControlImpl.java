/*
 * Bridges a playlist player's BDController and xlet PlaybackListeners. Skip requests go to the
 * controller for the playlist of the current play item, and refusals become
 * IllegalArgumentException or a false return. Engine messages that reach receivePCEMessageEvent
 * are passed on to the registered listeners.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;
import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.InvalidPlayListItemException;
import com.pelvodor.media.InvalidPlayListMarkException;
import com.pelvodor.media.PCEMessageEvent;
import com.pelvodor.media.PCEMessageListener;

import java.util.Vector;

import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;

/**
 * Marks and play items of a playlist player: skips go to the engine, and the engine's mark
 * (61446 link point, 61447 entry mark; param2 = mark) and play item (32814; param1 = item)
 * messages become PlaybackListener events.
 */
public class PlaybackControlImpl extends BasicControlImpl implements PlaybackControl, PCEMessageListener {

    /**
     * Holds listeners in registration order. Null and duplicate registrations are ignored, so each
     * listener gets a given event once.
     */
    private Vector listeners = new Vector();

    public PlaybackControlImpl(BDController controller) {
        super(controller);
    }

    private BDController controller() {
        return (BDController) parentController;
    }

    public void addPlaybackControlListener(PlaybackListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removePlaybackControlListener(PlaybackListener l) {
        listeners.remove(l);
    }

    public void skipToMark(int mark) throws IllegalArgumentException {
        try {
            // The mark is resolved in the playlist now playing, which is read from the current
            // play item on each call.
            controller().selectPlayListMark(controller().getCurrentPlayItem().getPlayListId(), mark);
        } catch (InvalidPlayListMarkException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * False when there is no next mark of that type; the type must be ENTRYMARK or LINKPOINT.
     */
    public boolean skipToNextMark(int type) throws IllegalArgumentException {
        try {
            controller().skipToNextMark(type);
            return true;
        } catch (InvalidPlayListMarkException e) {
            // The engine's refusal is the only sign that there is no such mark, so it becomes
            // false instead of an exception.
            return false;
        }
    }

    public boolean skipToPreviousMark(int type) throws IllegalArgumentException {
        try {
            controller().skipToPrevMark(type);
            return true;
        } catch (InvalidPlayListMarkException e) {
            return false;
        }
    }

    public void skipToPlayItem(int item) throws IllegalArgumentException {
        try {
            controller().selectPlayListItem(controller().getCurrentPlayItem().getPlayListId(), item);
        } catch (InvalidPlayListItemException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public void receivePCEMessageEvent(PCEMessageEvent e) {
        // Dispatch works on a snapshot, so a listener that adds or removes listeners during a
        // callback changes only later events.
        Object[] ls = listeners.toArray();
        // Message types other than the three below are ignored.
        switch (e.getMsgType()) {
            case GPIMsgContants.GPI_WM_BDJ_LINKMARK_CHANGE:
            case GPIMsgContants.GPI_WM_BDJ_ENTRYMARK_CHANGE:
                // Link points and entry marks produce the same markReached event. param2 holds an
                // int widened to long, so the cast returns it unchanged.
                PlaybackMarkEvent markEvent = new PlaybackMarkEvent(this, (int) e.getParam2());
                for (int i = 0; i < ls.length; i++) {
                    ((PlaybackListener) ls[i]).markReached(markEvent);
                }
                break;
            case GPIMsgContants.GPI_WM_BD_PLAYITEM_CHANGE:
                PlaybackPlayItemEvent itemEvent = new PlaybackPlayItemEvent(this, (int) e.getParam1());
                for (int i = 0; i < ls.length; i++) {
                    ((PlaybackListener) ls[i]).playItemReached(itemEvent);
                }
                break;
        }
    }
}
