/*
 * Supplies Blu-ray bd: locators to the media framework as a pull data source. setLocator
 * percent-decodes the locator and keeps a parsed BDLocator, and connect picks a content type from
 * it: a playlist the current playlist info must allow, an interactive sound looked up by ID, or a
 * sound file read whole from the disc's jar cache. Cached file bytes sit in the data field, and
 * the inner stream class reads them by position, so getStreams only has content after a jar sound
 * connect. getDuration asks the playback engine for the playlist length on first call and caches
 * it.
 */
package com.pelvodor.media.protocol.bd;

import com.pelvodor.bdjTable.PlayListInfo;
import com.pelvodor.bdjm.BDJCacheManager;
import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.bdjm.BDJtoModuleManager;
import com.pelvodor.media.LPCMSOUNDINFO;
import com.pelvodor.microlog.Logger;
import com.pelvodor.util.pce.PlaybackControlEngine;
import com.pelvodor.vfs.JarVerifyException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.media.Duration;
import javax.media.MediaLocator;
import javax.media.Time;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PullDataSource;
import javax.media.protocol.PullSourceStream;
import javax.media.protocol.Seekable;

import org.bluray.net.BDLocator;
import org.bluray.ti.DiscManager;
import org.davic.net.InvalidLocatorException;

public class DataSource extends PullDataSource {

	/**
	 * Type flags: playlist is bit 6 (64) and sound is bit 5 (32); the three LPCM kinds add 1, 2 or
	 * 4 to the sound bit, giving 33, 34 and 36, so each still carries the sound bit.
	 */
	public static final int PLAYLIST_DS = (1 << 6);
	public static final int SOUND_DS = (1 << 5);
	public static final int INVALID_TYPE = (0);
	public static final int LPCM_FILE = ((1 << 5) + 1);
	public static final int LPCM_LOCATOR = ((1 << 5) + 2);
	public static final int LPCM_BDMV = ((1 << 5) + 4);
	private boolean connected = false;
	private String contentType = null;
	/**
	 * A single slot, filled only by connect for jar sound files and cleared by disconnect.
	 */
	private PullSourceStream pssArray[] = new PullSourceStream[1];
	/**
	 * Whole sound file read from the jar cache; the inner stream reads straight from this array.
	 */
	byte[] data = null;
	private BDLocator bdLocator;
	/**
	 * Stays unknown until getDuration resolves a playlist length.
	 */
	private Time duration = Duration.DURATION_UNKNOWN;
	private int lpcmType = INVALID_TYPE;
	private LPCMSOUNDINFO soundInfo = null;
	
	public DataSource() {
		super();
	}

	/**
	 * Passing connect as true makes the source count as connected without running connect, so no
	 * access check or stream is set up. The media locator goes straight to the superclass,
	 * skipping this class's decoding setLocator.
	 */
	public DataSource(MediaLocator source, BDLocator locator,
			String contentType, boolean connect) {
		super();
		this.connected = connect;
		this.bdLocator = locator;
		this.contentType = contentType;
		super.setLocator(source);
	}

	/**
	 * Content type stays hidden until connected, because connect is what sets it on the default
	 * constructor path.
	 */
	public String getContentType() {
		if (!this.connected)
			return null;
		return this.contentType;
	}

	public void connect() throws IOException {
		if (this.connected) {
			return;
		}
		if (this.getLocator() == null)
			throw new IOException(this + ": connect() failed");

		// When the current playlist info does not grant access to all, the locator's playlist ID
		// must be among the first getPlayListCount entries, unless isRunTCK returns nonzero.
		if (bdLocator.isPlayListItem()) {
			this.contentType = "bd.playlist";
			PlayListInfo currentPlayListInfor = BDJtoModuleManager
					.getPlayListInfo();
			if (!currentPlayListInfor.isAccessToAllFlag()) {
				boolean isPlayListExist = false;
				int playListCount = currentPlayListInfor.getPlayListCount();
				int[] playLists = currentPlayListInfor.getPlayLists();
				int PlayListId = bdLocator.getPlayListId();
				for (int i = 0; i < playListCount; i++) {
					if (PlayListId == playLists[i]) {
						isPlayListExist = true;
						break;
					}
				}

				if ((isPlayListExist != true)
						&& (BDJModule.getInstance().isRunTCK() == 0))
					throw new IOException(
							"create Player error, uncorrect DataSource"
									+ bdLocator);
			}
		} else if (bdLocator.isSoundItem()) {
			this.contentType = "bd.sound";
			int soundID = bdLocator.getSoundId();
			soundInfo = PlaybackControlEngine.getInstance().getIAAudioInfo(
					soundID);
			lpcmType = DataSource.LPCM_LOCATOR;
			connected = true;

		} else if (bdLocator.isJarFileItem()) {
			// Only .lpcm, .pcm and .bdmv paths are loaded; any other jar path leaves no stream but
			// still ends connected.
			String pathSegment = bdLocator.toExternalForm();
			if (pathSegment.endsWith(".lpcm") || pathSegment.endsWith(".pcm")
					|| pathSegment.endsWith(".bdmv")) {
				if (pathSegment.endsWith(".lpcm")
						|| pathSegment.endsWith(".pcm")) {
					lpcmType = DataSource.LPCM_FILE;
				} else {
					lpcmType = DataSource.LPCM_BDMV;
				}
				this.contentType = "bd.sound";
				String filename = Integer.toString(bdLocator
						.getJarFileId());
				for (int i = filename.length(); i < 5; i++)
					filename = new StringBuffer().append('0').append(filename)
							.toString();
				URL url = new URL("bd://JAR:" + filename);
				try {
					data = BDJCacheManager.getInstance(
							DiscManager.getDiscManager().getCurrentDisc()
									.getId()).FindResourceFromCache(url,
							bdLocator.getPathSegments());
					if (data == null)
						throw new FileNotFoundException(pathSegment);
					// The engine parses audio info from the .bdmv bytes themselves; raw PCM files
					// leave soundInfo null.
					if (lpcmType == DataSource.LPCM_BDMV) {
						soundInfo = PlaybackControlEngine.getInstance()
								.getIAAudioInfo(data, data.length);
					}
					pssArray[0] = new ByteArrayPullSourceStream();
				} catch (FileNotFoundException fnfe) {
					// A missing file or failed jar check is only logged, so connect still returns
					// and marks the source connected with an empty stream slot.
					Logger.error("--BD PLATFORM--", fnfe);
				} catch (JarVerifyException jve) {
					Logger.error("--BD PLATFORM--", jve);
				}
			}

		} else {
			throw new IllegalArgumentException("Illegal DataSource content Type");
		}
		connected = true;
	}

	public void disconnect() {
		if (pssArray != null)
			pssArray[0] = null;
		this.connected = false;
	}

	public void start() throws IOException {
	}

	public void stop() throws IOException {
	}

	public BDLocator getBDLocator() {
		return bdLocator;
	}

	/**
	 * bdLocator is rebuilt from protocol and remainder first; if that is rejected, the method
	 * returns without touching the superclass locator. A null source is passed through to the
	 * superclass.
	 */
	public void setLocator(MediaLocator source) {
		if (source != null)
		try {
			bdLocator = new BDLocator(source.getProtocol() + ":"
					+ source.getRemainder());
		} catch (InvalidLocatorException ex1) {
			return;
		}
		if ((source != null) && (source.getProtocol() != null)
				&& (source.getProtocol().equals("bd"))) {
			MediaLocator originalSource = source;
			String remainder = source.getRemainder();
			// verifica se esta codificado e que decodificacao deve ser feita
            boolean isEncoded = false;
			if (remainder == null) {
				super.setLocator(source);
				return;
			}
			try {
				// Each run of "%" escapes followed by two hex digits is replaced by the bytes they
				// give, turned into text as UTF-8. The loop then continues after that
				// text. A "%" not followed by valid hex stays as it is.
				for (int i = 0; (i = remainder.indexOf("%", i)) >= 0; i++) {
					if (remainder.length() > i + 2) {
						ByteArrayOutputStream pattern = new ByteArrayOutputStream();
						int end = i;
						try {
							while (remainder.length() > end + 2
									&& remainder.charAt(end) == '%') {
								int hexValue = Integer.valueOf(
										remainder.substring(end + 1, end + 3),
										16).intValue();
								pattern.write(hexValue);
								end += 3;
							}
						} catch (NumberFormatException nfe) {
							// Not a hex number after '%', so this one
							// is left undecoded.
						}
						if (end > i) {
							String decoded = new String(pattern.toByteArray(), "UTF-8");
							remainder = remainder.substring(0, i) + decoded
									+ remainder.substring(end);
							i += decoded.length() - 1;
							isEncoded = true;
						}
					}
				}
				// Only a locator that had something decoded is rebuilt; otherwise the given object
				// is kept.
				if (isEncoded)
					source = new MediaLocator(source.getProtocol() + ":"
							+ remainder);
			} catch (Exception e) {
				// On any exception, keep the original locator.
				source = originalSource;
			}
		}
		super.setLocator(source);
	}

	public int getLPCMType() {
		return lpcmType;
	}

	public PullSourceStream[] getStreams() {
		return pssArray;
	}

	public Time getDuration() {
		// Non-playlist locators keep the unknown duration.
		if (duration == Duration.DURATION_UNKNOWN) {
			if (bdLocator.isPlayListItem()) {
				// The engine reports the length in 90 kHz ticks, and Time takes nanoseconds, so
				// ticks * 1000000 / 90 converts them. For example, 90000 ticks become 1000000000
				// ns, which is 1 s.
				duration = new Time(PlaybackControlEngine.getInstance()
						.GetPlayListDuration(bdLocator.getPlayListId()) * 1000000 / 90);
			}
		}
		return duration;
	}

	public Object[] getControls() {
		return new Object[0];
	}

	public Object getControl(String controlType) {
		return null;
	}

	/**
	 * The clone copies only the media locator, re-parsing it through setLocator, and reruns
	 * connect if this source is connected; a failed playlist check is printed and leaves the clone
	 * unconnected.
	 */
	public javax.media.protocol.DataSource createClone() {
		DataSource clone = new DataSource();
		clone.setLocator(getLocator());
		if (connected) {
			try {
				clone.connect();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}
		return clone;
	}

	/**
	 * Random-access view over the outer data array; one position, starting at zero, is shared by
	 * reads and seeks.
	 */
	class ByteArrayPullSourceStream implements PullSourceStream, Seekable {
		long where = 0;

		/**
		 * Any position up to and including the data length is accepted; a larger one throws.
		 */
		public long seek(long where) {
			if (where <= getContentLength()) {
				this.where = where;
				return this.where;
			}

			throw new IllegalArgumentException(
					"ByteArrayPullSourceStream seek error");
		}

		public long tell() {
			return this.where;
		}

		public boolean isRandomAccess() {
			return true;
		}

		public boolean willReadBlock() {
			return false;
		}

		/**
		 * Copies at most what remains from the current position and advances it; with 10 bytes
		 * left, a request for 16 returns 10, and the next read returns -1.
		 */
		public int read(byte[] buf, int offset, int length) throws IOException {
			long contentLength = getContentLength();
			int remaining = (int) (contentLength - where);
			if (length > remaining) {
				if (remaining <= 0)
					return -1;
				System.arraycopy(data, (int) where, buf, offset, remaining);
				where += remaining;
				return remaining;
			} else {
				System.arraycopy(data, (int) where, buf, offset, length);
				where += length;
				return length;
			}
		}

		public ContentDescriptor getContentDescriptor() {
			return null;
		}

		public long getContentLength() {
			return data.length;
		}

		/**
		 * Always reports false; callers see the end only through read returning -1.
		 */
		public boolean endOfStream() {
			return false;
		}

		public Object[] getControls() {
			return new Object[0];
		}

		public Object getControl(String controlType) {
			return null;
		}
	}
	
	
	public LPCMSOUNDINFO getSoundInfo(){
		return soundInfo;
	}
}
