package com.pelvodor.si;

import com.pelvodor.bdjTable.PlayListInfo;
import com.pelvodor.bdjm.ModuleEvent;
import com.pelvodor.bdjm.ModuleEventListener;
import com.pelvodor.bdjm.TableInfoForOutside;
import com.pelvodor.microlog.Logger;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.util.ArrayList;
import java.util.Vector;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.SIChangeType;
import javax.tv.service.SIElement;
import javax.tv.service.SIManager;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;
import javax.tv.service.Service;
import javax.tv.service.navigation.ServiceComponent;

import org.bluray.net.BDLocator;
import org.bluray.ti.DiscManager;
import org.bluray.ti.PlayItem;
import org.bluray.ti.PlayList;
import org.bluray.ti.TitleType;

/**
 * The platform's SI manager. Titles, playlists, play items and their components are built from
 * the engine's title and playlist tables of the current disc and kept in CacheManager until the
 * disc changes. SIRequestImpl requests are queued and answered by a daemon worker thread.
 */
public class SIManagerImpl extends SIManager implements ModuleEventListener, Runnable {

	/** STN table slots that have a component tag, and the tag prefix of each. */
	private static final int[] SLOTS = { 0, 1, 2, 4, 5 };
	private static final String[] PREFIXES = { "V1", "A1", "P", "A2", "V2" };

	/** Disc id the caches and playlist tables below were built for; null after a reset. */
	private String builtFor;
	/** MPLS numbers of the disc playlists in the engine's order; null until first needed. */
	private int[] playListIds;
	/** STN table of each play item, per playlist index; a playlist's row is read on first use. */
	private STNTable[][] stnTables;

	/** Queued SIRequestImpl objects, oldest first. */
	private Vector requests = new Vector();

	public SIManagerImpl() {
		Thread worker = new Thread(this, "SIManager Thread");
		worker.setDaemon(true);
		worker.start();
	}

	/** The current disc id, left-padded with '0' to the 32 digits a BDLocator needs. */
	public String getCurrentDiscId() {
		return Util.padPrefix(DiscManager.getDiscManager().getCurrentDisc().getId(), '0', 32);
	}

	/**
	 * Canonical form of a locator: a BDLocator rebuilt by the int constructors, with the current
	 * disc id when it has none. JAR and SOUND locators are returned as they are. Titles are not
	 * checked against the disc.
	 */
	public Locator transformLocator(Locator l) throws InvalidLocatorException {
		if (l == null)
			throw new InvalidLocatorException(null);
		try {
			BDLocator b = (l instanceof BDLocator) ? (BDLocator) l : new BDLocator(l.toExternalForm());
			if (b.isJarFileItem() || b.isSoundItem())
				return b;
			String disc = (b.getDiscId() == null) ? getCurrentDiscId() : b.getDiscId();
			if (b.isPlayListItem())
				return new BDLocator(disc, b.getTitleNumber(), b.getPlayListId(), b.getPlayItemId(),
						b.getMarkId(), b.getComponentTags());
			return new BDLocator(disc, b.getTitleNumber(), -1);
		} catch (Exception e) {
			throw new InvalidLocatorException(l);
		}
	}

	/** The title of the locator's title number (-1: the current title); never null. */
	public Service getService(Locator l) throws InvalidLocatorException, SecurityException {
		BDLocator t = (BDLocator) transformLocator(l);
		Service s = null;
		try {
			synchronized (this) {
				if (disc().equals(t.getDiscId()))
					s = title(titleOf(t));
			}
		} catch (Exception e) {
			Logger.debug("--BD PLATFORM--SIManager: no title for " + t, e);
		}
		if (s == null)
			throw new InvalidLocatorException(l);
		return s;
	}

	/** Asks for the SI element of the locator; the answer comes later on the worker thread. */
	public SIRequest retrieveSIElement(Locator l, SIRequestor r) throws InvalidLocatorException, SecurityException {
		transformLocator(l);
		return new SIRequestImpl(r, l, SIRequestImpl.REQUEST_SIELEMENT);
	}

	/**
	 * The SI elements a request of the given type answers for the locator (see SIRequestImpl):
	 * the element itself, the title, or the components of the play item now playing in that
	 * title. An empty list when there are none or the locator is not valid.
	 */
	public ArrayList getSIElementsFromLocator(Locator l, int requestType) {
		ArrayList r = new ArrayList();
		try {
			BDLocator t = (BDLocator) transformLocator(l);
			synchronized (this) {
				switch (requestType) {
				case SIRequestImpl.REQUEST_SIELEMENT:
					return lookup(t);
				case SIRequestImpl.REQUEST_SERVICE_DETAIL:
					return lookup(new BDLocator(t.getDiscId(), t.getTitleNumber(), -1));
				case SIRequestImpl.REQUEST_SERVICE_COMPONENT:
					PlaybackControlEngine pce = PlaybackControlEngine.getInstance();
					if (titleOf(t) != pce.getCurrentTitleId())
						break;
					ArrayList item = lookup(new BDLocator(t.getDiscId(), t.getTitleNumber(),
							pce.getCurrentPlayList(), pce.getCurPlayItem(), -1, null));
					if (item.size() == 1 && item.get(0) instanceof PlayItem) {
						ServiceComponent[] c = ((PlayItem) item.get(0)).getComponents();
						for (int i = 0; i < c.length; i++)
							r.add(c[i]);
					}
					break;
				}
			}
		} catch (Exception e) {
			Logger.debug("--BD PLATFORM--SIManager: no SI for " + l, e);
		}
		return r;
	}

	/** Queues a request for the worker; never answers it here. */
	void makeRequest(SIRequestImpl r) {
		synchronized (requests) {
			requests.add(r);
			requests.notify();
		}
	}

	/** Cancels a request that is still queued. */
	boolean cancel(SIRequestImpl r) {
		if (!requests.remove(r))
			return false;
		r.notifyFailure(SIRequestFailureType.CANCELED);
		return true;
	}

	/**
	 * Adds, replaces or removes an SI element in the cache, and answers the queued requests an
	 * added or changed element matches.
	 */
	public void notifyChange(SIChangeEventImpl e) {
		SIElement el = e.getSIElement();
		boolean isTitle = el instanceof Service;
		try {
			Locator key = transformLocator(el.getLocator());
			disc();
			CacheManager cache = isTitle ? CacheManager.getTitleCache() : CacheManager.getSICache();
			if (e.getChangeType() == SIChangeType.REMOVE) {
				cache.remove(key);
				return;
			}
			cache.put(key, el);
		} catch (Exception x) {
			Logger.warn("--BD PLATFORM--SIManager: SI change not applied", x);
			return;
		}
		Object[] queued = requests.toArray();
		for (int i = 0; i < queued.length; i++) {
			SIRequestImpl r = (SIRequestImpl) queued[i];
			int type = r.getRequestType();
			if (r.getLocator() == null || !(type == SIRequestImpl.REQUEST_SIELEMENT
					|| (isTitle && type == SIRequestImpl.REQUEST_SERVICE_DETAIL)))
				continue;
			boolean match = isTitle ? r.equals(el) : (el instanceof PlayList) ? r.plequals(el)
					: (el instanceof PlayItem) && r.piequals(el);
			if (match && requests.remove(r))
				r.notifySuccess(new SIRetrievable[] { el });
		}
	}

	/** The worker: answers queued requests in order. */
	public void run() {
		for (;;) {
			SIRequestImpl r;
			synchronized (requests) {
				while (requests.isEmpty()) {
					try {
						requests.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				r = (SIRequestImpl) requests.remove(0);
			}
			ArrayList found = r.isExpired() ? new ArrayList()
					: getSIElementsFromLocator(r.getLocator(), r.getRequestType());
			try {
				if (found.isEmpty())
					r.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
				else
					r.notifySuccess((SIRetrievable[]) found.toArray(new SIRetrievable[found.size()]));
			} catch (RuntimeException e) {
				Logger.warn("--BD PLATFORM--SIManager: requestor failed", e);
			}
		}
	}

	public void DiscChange(ModuleEvent event) {
		reset();
	}

	public void BDMVChange(ModuleEvent event) {
		reset();
	}

	public void TitleChange(ModuleEvent event) {
	}

	public void ShutDown(ModuleEvent event) {
	}

	/** Drops the caches and the playlist tables. */
	private synchronized void reset() {
		CacheManager.getSICache().clear();
		CacheManager.getTitleCache().clear();
		playListIds = null;
		stnTables = null;
		builtFor = null;
	}

	/** The current disc id; resets what was built for another disc. */
	private synchronized String disc() {
		String id = getCurrentDiscId();
		if (!id.equals(builtFor)) {
			reset();
			builtFor = id;
		}
		return id;
	}

	private int titleOf(BDLocator t) {
		return (t.getTitleNumber() == -1) ? PlaybackControlEngine.getInstance().getCurrentTitleId()
				: t.getTitleNumber();
	}

	/**
	 * The element(s) a canonical locator names: a title, a playlist, a play item, or the
	 * components with the locator's tags. Empty for another disc, marks, JAR and SOUND locators,
	 * and what the disc does not have.
	 */
	private ArrayList lookup(BDLocator t) throws Exception {
		ArrayList r = new ArrayList();
		if (!disc().equals(t.getDiscId()) || t.isJarFileItem() || t.isSoundItem())
			return r;
		if (!t.isPlayListItem()) {
			TitleImpl title = title(titleOf(t));
			if (title != null)
				r.add(title);
			return r;
		}
		Object hit = CacheManager.getSICache().get(t);
		if (hit != null) {
			r.add(hit);
			return r;
		}
		int i = indexOf(t.getPlayListId());
		if (i < 0 || t.getMarkId() != -1)
			return r;
		String[] tags = t.getComponentTags();
		BDLocator key = (tags == null) ? t : new BDLocator(t.getDiscId(), t.getTitleNumber(),
				t.getPlayListId(), t.getPlayItemId(), -1, null);
		Object e = CacheManager.getSICache().get(key);
		if (e == null) {
			STNTable[] stn = items(i);
			if (key.getPlayItemId() == -1)
				e = playList(key, i);
			else if (key.getPlayItemId() < stn.length)
				e = playItem(key, stn[key.getPlayItemId()]);
			else
				return r;
			CacheManager.getSICache().put(key, e);
		}
		if (tags == null) {
			r.add(e);
			return r;
		}
		ServiceComponent[] c = ((PlayItem) e).getComponents();
		for (int k = 0; k < tags.length; k++) {
			String prefix = tags[k].substring(0, tags[k].indexOf(':'));
			int number = Integer.parseInt(tags[k].substring(tags[k].indexOf(':') + 1));
			for (int j = 0; j < c.length; j++) {
				TitleComponentImpl tc = (TitleComponentImpl) c[j];
				if (tc.getName().equals(prefix) && tc.getStreamNumber() == number)
					r.add(tc);
			}
		}
		return r;
	}

	/**
	 * Title n of the current disc: 0 (top menu), 1..getTitleNum() or 0xFFFF (first play); null
	 * for others. Its playlists are those its BDJO makes accessible, else all of the disc.
	 */
	private TitleImpl title(int n) throws Exception {
		String disc = disc();
		BDLocator locator = new BDLocator(disc, n, -1);
		TitleImpl title = (TitleImpl) CacheManager.getTitleCache().get(locator);
		if (title != null)
			return title;
		PlaybackControlEngine pce = PlaybackControlEngine.getInstance();
		if (!(n == 0 || n == 0xFFFF || (n >= 1 && n <= pce.getTitleNum())))
			return null;
		int type = pce.getTitleType(n);
		PlayListInfo info = null;
		int bdjo = (type == 2 || type == 3) ? pce.getBDJO(n) : -1;
		if (bdjo >= 0) {
			TableInfoForOutside table = new TableInfoForOutside(Util.padPrefix("" + bdjo, '0', 5));
			table.InitParse(TableInfoForOutside.VFSMode);
			info = table.getPlayListInfo();
		}
		int[] ids = playLists();
		if (info != null && !info.isAccessToAllFlag() && info.getPlayLists() != null)
			ids = info.getPlayLists();
		int first = (info != null && pce.hasAutoPlayList(n)) ? info.getFirstPlayList() : -1;
		ArrayList lists = new ArrayList();
		PlayList auto = null;
		for (int k = 0; k < ids.length; k++) {
			int i = indexOf(ids[k]);
			if (i < 0)
				continue;
			PlayList pl = playList(new BDLocator(disc, n, ids[k]), i);
			lists.add(pl);
			if (ids[k] == first)
				auto = pl;
		}
		TitleType[] types = { TitleType.HDMV_MOVIE, TitleType.HDMV_INTERACTIVE, TitleType.BDJ_MOVIE,
				TitleType.BDJ_INTERACTIVE };
		title = new TitleImpl(locator, (type >= 0 && type < 4) ? types[type] : TitleType.UNKNOWN,
				(PlayList[]) lists.toArray(new PlayList[lists.size()]), auto);
		CacheManager.getTitleCache().put(locator, title);
		return title;
	}

	/** MPLS numbers of the disc playlists, read from the engine once per disc. */
	private int[] playLists() {
		if (playListIds == null) {
			PlaybackControlEngine pce = PlaybackControlEngine.getInstance();
			int[] ids = new int[Math.max(pce.getPlayListNs(), 0)];
			for (int i = 0; i < ids.length; i++)
				ids[i] = (int) pce.getPlayListName(i);
			stnTables = new STNTable[ids.length][];
			playListIds = ids;
		}
		return playListIds;
	}

	/** Index of the playlist with this MPLS number, or -1 when the disc has none. */
	private int indexOf(int id) {
		int[] ids = playLists();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id)
				return i;
		}
		return -1;
	}

	/** STN tables of the play items of the playlist at index i (an entry may be null). */
	private STNTable[] items(int i) {
		if (stnTables[i] == null) {
			PlaybackControlEngine pce = PlaybackControlEngine.getInstance();
			STNTable[] stn = new STNTable[Math.max(pce.getPlayListItemNum(i), 0)];
			for (int j = 0; j < stn.length; j++)
				stn[j] = pce.getSTNTable(i, j);
			stnTables[i] = stn;
		}
		return stnTables[i];
	}

	/** The playlist at index i, its play items carrying the disc and title of its locator. */
	private PlayListImpl playList(BDLocator locator, int i) throws Exception {
		STNTable[] stn = items(i);
		PlayItem[] items = new PlayItem[stn.length];
		for (int j = 0; j < stn.length; j++)
			items[j] = playItem(new BDLocator(locator.getDiscId(), locator.getTitleNumber(),
					locator.getPlayListId(), j, -1, null), stn[j]);
		return new PlayListImpl(locator, items);
	}

	/** A play item with one component per tagged STN stream, numbered from 1 in STN order. */
	private PlayItemImpl playItem(BDLocator locator, STNTable stn) throws Exception {
		ArrayList comps = new ArrayList();
		for (int s = 0; stn != null && s < SLOTS.length; s++) {
			int[] coding = stn.getStreamCodingType(SLOTS[s]);
			String[] lang = (SLOTS[s] == 1 || SLOTS[s] == 2) ? stn.getStreamLanguageCode(SLOTS[s]) : null;
			for (int k = 0; k < coding.length; k++)
				comps.add(new TitleComponentImpl(new BDLocator(locator.getDiscId(), locator.getTitleNumber(),
						locator.getPlayListId(), locator.getPlayItemId(), -1,
						new String[] { PREFIXES[s] + ":" + (k + 1) }), coding[k], (lang == null) ? null : lang[k]));
		}
		return new PlayItemImpl(locator, (TitleComponentImpl[]) comps.toArray(new TitleComponentImpl[comps.size()]));
	}
}
