package com.pelvodor.si;

import static org.junit.Assert.assertEquals;

import com.pelvodor.bdjm.BDJtoModuleManager;
import com.pelvodor.bdjm.ModuleEvent;
import com.pelvodor.util.pce.PlaybackControlEngine;

import javax.media.Player;
import javax.tv.locator.Locator;
import javax.tv.service.selection.ServiceContentHandler;

import org.bluray.net.BDLocator;
import org.junit.Test;

/**
 * The title context on a title change from the player (needs libIviBDBridge on java.library.path).
 */
public class TitleContextImplTest {

	@Test
	public void titleChangePresentsTheTitlesPlayList() throws Exception {
		SampleDisc.insert();
		// the module the player's host boots: the data source checks the playlist against the title's BDJO
		BDJtoModuleManager.getInstance(true);
		BDJtoModuleManager.ParserBDJO(1);
		TitleContextImpl tc = (TitleContextImpl) TitleContextImpl.getInstance();
		// the player has started the title's playlist 00001 (here at play item 1) when it posts the change
		PlaybackControlEngine.getInstance().playListItemPlay(1, 1);
		tc.TitleChange(new ModuleEvent(3, ModuleEvent.TITLE_CHANGE, 1, 1, 1, true));
		ServiceContentHandler[] h = tc.getServiceContentHandlers();
		try {
			assertEquals(1, h.length);
			Locator[] l = h[0].getServiceContentLocators();
			assertEquals(5, l.length); // the components of the play item
			for (int i = 0; i < l.length; i++) {
				assertEquals(1, ((BDLocator) l[i]).getTitleNumber());
				assertEquals(1, ((BDLocator) l[i]).getPlayListId());
				assertEquals(1, ((BDLocator) l[i]).getPlayItemId());
			}
		} finally {
			for (int i = 0; i < h.length; i++)
				((Player) h[i]).close();
		}
	}
}
