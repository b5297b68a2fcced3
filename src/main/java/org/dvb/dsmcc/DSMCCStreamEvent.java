/*
 * Provides stream-event objects: a file parsed into named trigger events, each bound to one or
 * more playlist marks with a payload. subscribe wraps an event and a listener in a handler
 * registered with the playback message dispatcher. When an entry-mark or link-mark change matches
 * one of the event's marks in the current playlist, the listener gets a StreamEvent and the
 * handler deregisters itself. handlerList tracks subscriptions for unsubscribe, and the
 * subscription methods are synchronized on the instance.
 */
package org.dvb.dsmcc;

import com.pelvodor.bdjm.BDJCacheManager;
import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.PCEMessageEvent;
import com.pelvodor.media.PCEMessageHandlerImpl;
import com.pelvodor.media.PCEMessageListener;
import com.pelvodor.microlog.Logger;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.bluray.net.BDLocator;
import org.bluray.ti.DiscManager;

public class DSMCCStreamEvent
  extends DSMCCStream
{
  /**
   * Events in file order, filled by parseFile; event_list_name caches their names for
   * getEventList.
   */
  TriggerEvent[] event_list;
  String[] event_list_name;
  ArrayList handlerList;
  
  /**
   * One named event: its 14-bit id and the playlist marks that fire it.
   */
  class TriggerEvent
  {
    String trigger_name;
    int event_id;
    DSMCCStreamEvent.PlayListMark[] mark_list;
    
    TriggerEvent() {}
  }

  
  /**
   * A playlist number, a mark number within it, and the bytes handed to the listener when that
   * mark is reached.
   */
  class PlayListMark
  {
    int playlist_id;
    int mark_id;
    byte[] payload;
    
    PlayListMark() {}
  }
  
  /**
   * Set only after parsing succeeds; subscribe refuses to work while it is false.
   */
  private boolean init = false;
  
  class DSMCCStreamEventHandler
    implements PCEMessageListener
  {
    DSMCCStreamEvent source;
    DSMCCStreamEvent.TriggerEvent event;
    StreamEventListener listener;
    
    DSMCCStreamEventHandler(DSMCCStreamEvent.TriggerEvent event, StreamEventListener listener, DSMCCStreamEvent source)
    {
      this.event = event;
      this.source = source;
      this.listener = listener;
    }
    
    public void receivePCEMessageEvent(PCEMessageEvent e)
    {
      // A handler built with a null listener ignores every message.
      if ((this.event == null) || (this.listener == null)) {
        return;
      }
      if ((e.getMsgType() != GPIMsgContants.GPI_WM_BDJ_ENTRYMARK_CHANGE) && (e.getMsgType() != GPIMsgContants.GPI_WM_BDJ_LINKMARK_CHANGE)) {
        return;
      }
      // Marks are matched in the playlist playing when the message arrives, with getParam2 taken
      // as the mark number.
      int curPlayListNumber = PlaybackControlEngine.getInstance().getCurrentPlayList();
      if (e.getMsgType() == GPIMsgContants.GPI_WM_BDJ_ENTRYMARK_CHANGE) {
        Logger.debug("Entry Mark" + " playlist id = " + curPlayListNumber + " mark id = " + e.getParam2());
      } else {
        Logger.debug("Link Mark" + " playlist id = " + curPlayListNumber + " mark id = " + e.getParam2());
      }
      for (int i = 0; i < this.event.mark_list.length; i++) {
        if ((this.event.mark_list[i].playlist_id == curPlayListNumber) && (this.event.mark_list[i].mark_id == e.getParam2()))
        {
          // The event time is given as -1, and only the first matching mark is delivered.
          this.listener.receiveStreamEvent(new StreamEvent(this.source, -1L, this.event.trigger_name, this.event.event_id, this.event.mark_list[i].payload));
          
          // Removing itself makes each subscription fire at most once, but the handler stays in
          // handlerList until it is unsubscribed.
          PCEMessageHandlerImpl.getInstance().removePCEMessageListener(this);
          break;
        }
      }
    }
  }
  
  public DSMCCStreamEvent(DSMCCObject dsmcc)
    throws NotLoadedException, IllegalObjectTypeException
  {
    if (dsmcc == null) {
      throw new IllegalObjectTypeException("object can not be null");
    }
    // Only paths whose cache check has bit 0x2 set are accepted; parse failures become
    // IllegalObjectTypeException.
    if (isDSMCCStreamEventObject(dsmcc) == false) {
      throw new IllegalObjectTypeException();
    }
    this.dsmccObject = dsmcc;
    try
    {
      parseFile(this.dsmccObject);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw new IllegalObjectTypeException();
    }
    this.init = true;
  }
  
  public DSMCCStreamEvent(String pathname)
      throws IOException, IllegalObjectTypeException
    {
      this(new DSMCCObject(pathname));
    }
    
    public DSMCCStreamEvent(String pathname, String file)
      throws IOException, IllegalObjectTypeException
    {
      this(new DSMCCObject(pathname, file));
    }

  
  public synchronized int subscribe(String eventName, StreamEventListener listener)
    throws UnknownEventException, InsufficientResourcesException
  {
    if (this.init == false) {
      throw new InsufficientResourcesException("DSMCCStreamEvent Object initialize failed");
    }
    TriggerEvent event = getTriggerEvent(eventName);
    if (event == null) {
      throw new UnknownEventException("Event: " + eventName + " not list in DSMCCStreamEvent Object");
    }
    // A new handler is made on every call, so subscribing twice registers two handlers that each
    // fire.
    DSMCCStreamEventHandler handler = new DSMCCStreamEventHandler(event, listener, this);
    if (this.handlerList == null) {
      this.handlerList = new ArrayList();
    }
    this.handlerList.add(handler);
    PCEMessageHandlerImpl.getInstance().addPCEMessageListener(handler);
    // The returned id is the parsed event_id, the same value that unsubscribe(int, ...) searches
    // for.
    return event.event_id;
  }
  
  public synchronized void unsubscribe(int eventID, StreamEventListener listener)
    throws UnknownEventException
  {
    if (this.handlerList == null) {
      throw new UnknownEventException("EventID = " + eventID + " has not been subsribed");
    }
    for (int i = 0; i < this.handlerList.size(); i++)
    {
      DSMCCStreamEventHandler handler = (DSMCCStreamEventHandler)this.handlerList.get(i);
      // Handlers match by event id alone; with two subscriptions to one event, one call removes
      // only the earlier one.
      if (handler.event.event_id == eventID)
      {
        PCEMessageHandlerImpl.getInstance().removePCEMessageListener(handler);
        this.handlerList.remove(i);
        return;
      }
    }
    throw new UnknownEventException("EventID = " + eventID + " has not been subsribed");
  }
  
  public synchronized void unsubscribe(String eventName, StreamEventListener listener)
    throws UnknownEventException
  {
    if (this.handlerList == null) {
      throw new UnknownEventException("Event: " + eventName + " has not been subsribed");
    }
    for (int i = 0; i < this.handlerList.size(); i++)
    {
      DSMCCStreamEventHandler handler = (DSMCCStreamEventHandler)this.handlerList.get(i);
      // Names are compared exactly; as with the id variant, only the first match is removed.
      if (handler.event.trigger_name.compareTo(eventName) == 0)
      {
        PCEMessageHandlerImpl.getInstance().removePCEMessageListener(handler);
        this.handlerList.remove(i);
        return;
      }
    }
    throw new UnknownEventException("Event: " + eventName + " has not been subsribed");
  }
  
  public String[] getEventList()
  {
    // Names are copied on the first call, and the same array is returned afterwards.
    if (this.event_list_name == null)
    {
      this.event_list_name = new String[this.event_list.length];
      for (int i = 0; i < this.event_list.length; i++) {
        this.event_list_name[i] = this.event_list[i].trigger_name;
      }
    }
    return this.event_list_name;
  }
  
  TriggerEvent getTriggerEvent(String eventName)
  {
    for (int i = 0; i < this.event_list.length; i++) {
      // Exact, case-sensitive match; with duplicate names, the first in file order wins.
      if (this.event_list[i].trigger_name.compareTo(eventName) == 0) {
        return this.event_list[i];
      }
    }
    return null;
  }
  
  void parseFile(DSMCCObject mpls)
    throws IOException
  {
    byte[] datas = readData(mpls);
    // Six header bytes are skipped before the 16-bit big-endian event count.
    int i = 6;
    checkLength(datas, i, 2);
    // An unsigned 16-bit count: 0x00 0x03 gives 3 events.
    int count = (datas[(i++)] & 0xFF) << 8 | datas[(i++)] & 0xFF;
    this.event_list = new TriggerEvent[count];
    for (int j = 0; j < count; j++)
    {
      this.event_list[j] = new TriggerEvent();
      // Each event has a length byte, that many name bytes, padding to an even offset, two bytes
      // holding the id in their top 14 bits, and a 16-bit mark count. A length byte at 8 and a
      // 2-byte name leave i at 11, which is padded to 12, so id and count end at 16.
      checkLength(datas, i, 1);
      int trigger_len = datas[(i++)] & 0xFF;
      checkLength(datas, i, trigger_len);
      char[] name = new char[trigger_len];
      for (int k = 0; k < trigger_len; k++) {
        name[k] = ((char)datas[(i++)]);
      }
      this.event_list[j].trigger_name = new String(name);
      if (i % 2 != 0) {
        i++;
      }
      checkLength(datas, i, 4);
      this.event_list[j].event_id = datas[(i++)] & 0xFF;
      this.event_list[j].event_id <<= 8;
      // The low two bits of the second byte are dropped: 0x01 0x05 gives (0x100 | 0x04) >> 2 = 65.
      this.event_list[j].event_id |= datas[(i++)] & 0xFC;
      this.event_list[j].event_id >>= 2;
      int mark_cnt = (datas[(i++)] & 0xFF) << 8 | datas[(i++)] & 0xFF;
      this.event_list[j].mark_list = new PlayListMark[mark_cnt];
      for (int x = 0; x < mark_cnt; x++)
      {
        this.event_list[j].mark_list[x] = new PlayListMark();
        // Each mark has ten fixed bytes: five ASCII digits of playlist number, one skipped byte, a
        // 16-bit mark id, a payload length byte and another skipped byte. The payload and padding
        // to an even offset follow.
        checkLength(datas, i, 10);
        char[] playlistChars = new char[5];
        for (int y = 0; y < 5; y++) {
          playlistChars[y] = ((char)datas[(i++)]);
        }
        try
        {
          // Digits 00012 give playlist 12; anything Integer.valueOf rejects becomes IOException.
          this.event_list[j].mark_list[x].playlist_id = Integer.valueOf(new String(playlistChars)).intValue();
        }
        catch (NumberFormatException e)
        {
          throw new IOException("invalid playlist id");
        }
        i++;
        this.event_list[j].mark_list[x].mark_id = datas[(i++)] & 0xFF;
        this.event_list[j].mark_list[x].mark_id <<= 8;
        this.event_list[j].mark_list[x].mark_id |= datas[(i++)] & 0xFF;
        int pl_len = datas[(i++)] & 0xFF;
        i++;
        checkLength(datas, i, pl_len);
        this.event_list[j].mark_list[x].payload = new byte[pl_len];
        for (int p = 0; p < pl_len; p++) {
          this.event_list[j].mark_list[x].payload[p] = datas[(i++)];
        }
        if (i % 2 != 0) {
          i++;
        }
      }
    }
  }
  
  /**
   * Checks that n bytes are available at pos; comparing pos with length minus n avoids overflow.
   * With 10 bytes, pos 8 and n 4, 8 > 6 throws.
   */
  private static void checkLength(byte[] datas, int pos, int n)
    throws IOException
  {
    if ((n < 0) || (pos < 0) || (pos > datas.length - n)) {
      throw new IOException("invalid stream event data");
    }
  }
  
  static boolean isDSMCCStreamEventObject(DSMCCObject obj)
  {
    try
    {
      String did = DiscManager.getDiscManager().getCurrentDisc().getId();
      String path = obj.toURL().toString();
      String strloc = "bd://JAR:" + path.substring(("file:" + ServiceDomain.jarfs_root).length());
      BDLocator bdl = new BDLocator(strloc);
      BDJCacheManager bdjcm = BDJCacheManager.getInstance(did);
      int ret = bdjcm.checkDSMCCObject(new URL(strloc), bdl.getPathSegments());
      // Any result with bit 0x2 counts, so 2 and 3 are stream events; 2 also counts as a plain
      // stream in DSMCCStream.
      if ((ret & 0x2) == 2) {
        return true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public Object getSource()
  {
	  return this;
  }
}
