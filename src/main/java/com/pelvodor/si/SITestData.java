/*
 * Fills an SIManagerImpl with a generated catalogue of ten titles, each holding five playlists of
 * five play items, by sending one ADD change event per element. Elements are built bottom-up, so
 * each playlist is given its finished play items and each title its finished playlists. Children
 * are therefore announced before their parent, for 250 play items, 50 playlists and 10 titles in
 * all.
 */
package com.pelvodor.si;

import com.pelvodor.microlog.Logger;

import javax.tv.service.SIChangeType;

import org.bluray.net.BDLocator;
import org.bluray.ti.TitleType;

public class SITestData {
	public static final int TITLE_NUMBERS = 10;
	public static final int PLAYLIST_NUMBERS = 5;
	public static final int PLAYITEM_NUMBERS = 5;
	public SITestData() {
	}
	
	public void feedDataToSIManager(SIManagerImpl impl) {
		long current = System.currentTimeMillis();

		for(int title = 0; title < TITLE_NUMBERS; title++) {
			
			PlayListImpl playLists[] = new PlayListImpl[PLAYLIST_NUMBERS];
			for(int playlist = 0; playlist < PLAYLIST_NUMBERS; playlist++) {
				
				PlayItemImpl[] playItems = new PlayItemImpl[PLAYITEM_NUMBERS];
				for(int playItem = 0; playItem < PLAYITEM_NUMBERS; playItem++) {
						
					try {
						// Every locator here has a null disc id; the title locator below passes -1
						// in the playlist position.
						BDLocator locator = new BDLocator(null, title, 
								playlist, playItem, -1, null);
						playItems[playItem] = new PlayItemImpl(locator);
						impl.notifyChange(new SIChangeEventImpl(this, SIChangeType.ADD, playItems[playItem]));
					} catch (Exception e) {
						// A failed item is only logged, and its slot stays null in the array
						// handed to PlayListImpl.
						Logger.error("--BD PLATFORM--", e);
					}
				}

				try {
					BDLocator locator = new BDLocator(null, title, playlist);
					playLists[playlist] = new PlayListImpl(locator,playItems);	
					
					impl.notifyChange(new SIChangeEventImpl(this, SIChangeType.ADD, playLists[playlist]));
				} catch (Exception e) {
					Logger.error("--BD PLATFORM--", e);
				}
				
			}
			
			try {
				BDLocator locator = new BDLocator(null, title, -1);
				
				impl.notifyChange(new SIChangeEventImpl(this, SIChangeType.ADD,  
						new TitleImpl(locator, TitleType.BDJ_MOVIE, playLists)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		long next = System.currentTimeMillis();
	}
}
