/*
 * Java face of the native IviBDBridge library, held as a lazily created single instance. Its
 * native methods cover disc opening and playback, title and playlist queries, subtitle, audio and
 * angle selection, menu buttons, player registers, the video, graphics and background layers,
 * interactive audio, and file access. getInstance also passes the instance to
 * setVirtualFileSystemInstance. BUMFParser and SecurityCheck call getInstance before reading
 * getVirtualFileSystem, so that registration has already happened when they read it. A Java-side
 * file map sits beside the native one and is replaced through setFileMap.
 */
package com.pelvodor.util.pce;

import com.pelvodor.media.LPCMSOUNDINFO;
import com.pelvodor.si.STNTable;
import com.pelvodor.vfs.VirtualFileSystem;

import java.awt.Point;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends VirtualFileSystem, so the object that drives playback is the same object getInstance
 * registers as the virtual file system.
 */
public class PlaybackControlEngine extends VirtualFileSystem
{
    static
    {
        // Runs once at class initialization, and every native method below is resolved from this
        // library. If the library is missing, UnsatisfiedLinkError propagates from class
        // initialization before any method can be used.
        System.loadLibrary( "IviBDBridge" );
    }

    /**
     * 实例化本类的静态变量
     */
    private static PlaybackControlEngine instance = null;

    /**
     * 得到本类唯一实例对象引用
     */
    public static PlaybackControlEngine getInstance()
    {
        if ( instance == null )
            instance = new PlaybackControlEngine();

        // Registration runs on every call, not only on the first, so any call to getInstance
        // re-registers this engine.
        setVirtualFileSystemInstance(instance);
        
        return instance;
    }

    /**
     * Every method declared native in this class is implemented in the library loaded by the
     * static block, and its int, long or boolean result comes straight from that library.
     */
    public native int initialize( Object callbackobj );

    public native int terminate();

    /**
     * Takes the device string followed by six ints; they share one type and Java does not check
     * them, so callers must keep this exact positional order.
     */
    public native int open(String device, int backupResponseModeFlag, int StartPlanetoid, int Platanatoid, int Platitia, int Pladura, int IsTopMenuCall);

    public native boolean isOpen();

    /**
     * These four entry points take titleIndex first, then an optional position: a playlistIndex, a
     * markDex, a long timeStamp, or nothing for playListPlay.
     */
    public native int playListItemPlay(int titleIndex, int playlistIndex);

    public native int playListMarkPlay(int titleIndex, int markDex);

    public native int playListTimePlay(int titleIndex, long timeStamp);

    public native int playListPlay(int titleIndex);

    public native int suspend();

    public native int resume();

    public native int skipToNextMark(int deviation);

    public native int skipToPrevMark(int deviation);

    public native int play();

    public native int stop();

    public native int pauseOn();

    public native int pauseOff();

    public native int stillOn();

    public native int stillOff();

    public native int foward(int speedType);

    public native int backWard(int speedType);

    public native int menuCall();

    public native int getTitleNum();

    public native int getTitleType(int titleIndex);

    public native int getCurrentPlayList();

    /**
     * Playlist queries take a long playlist index, while title queries take an int; getSTNTable
     * returns an STNTable object for one play item of one playlist.
     */
    public native void selectPlayList(long playListIndex);

    public native long getPlayListName(long playListIndex);

    public native int getPlayListItemNum(long playListIndex);

    public native STNTable getSTNTable(long playListIndex, long playItemIndex);

    public native int getPlayListNs();

    public native boolean hasAutoPlayList(int titleIndex);

    public native int getCurrentTitleId();

    public native int selectTitle(int titleIndex, int startIndex, boolean auto);

    public native int getBDJO(int titleIndex);

    public native int getPrevTitleId();

    public native int getCurPlayItem();

    public native long GetPlayListDuration(int PlayListId);

    public native long getCurrentDisc();

    public native char getDiscRoot();

    /**
     * Subtitles can be selected by stream number, by a coded language string or by default; the
     * default-language call returns the chosen language as a String.
     */
    public native int selectSubtitleStream(int psn);

    public native int selectSubtiltle(int osn);

    public native int selectSubtitleLanguage(String codedLanguage);

    public native String selectDefaultSubtitleLanguage();

    public native int getCurrentSubtitleType();

    public native long getCurrentSubtitleStream();

    public native String getCurrentSubtitleLanguage();

    public native String[] getAvailableSubtitleLanguages();

    public native int getSubtitleCount();

    public native boolean isSubtitleOn();

    public native void setSubtitleOn(boolean active);

    public native int textSubtutleStyleSelect(int psn);

    public native int getCurrentSubtitleStyle();

    public native int selectSubtitleStreamUi(int psn, int locale);

    public native int selectAudioLanguageId(int osn);

    public native int selectDefaultAudioLanguageId();

    public native int getCurrentAudioLanguageId();

    public native int selectAudioLanguage(String codedLanguage);

    public native String selectDefaultAudioLanguage();

    public native String getCurrentAudioLanguage();

    public native String[] getAvailableAudioLanguages();

    public native int getAudioCount();

    public native int getAudioControlPoint();

    /**
     * setLevel and getLevel are overloaded: one form takes no channel number and the other
     * addresses a single channelNumber, and both use float levels.
     */
    public native boolean setLevel(float level);

    public native boolean setLevel(int channelNumber, float level);

    public native float getLevel();

    public native float getLevel(int channelNumber);

    public native int getNumberOfInputChannels();

    public native float getFrontRear();

    public native float getLeftRight();

    public native void setFontRear(float frontRear);

    public native void setLeftRight(float leftRight);

    public native void setMute(boolean mute);

    public native boolean getMute();

    public native void setMediaTimePostion(long timePostion);

    public native long getMediaTimePosition();

    public native int angleSelect(int jumpAngle);

    public native int getAvailabeAngles();

    public native int getCurrentAngle();

    public native int selectDefaultAngle();

    public native int pageSelect(int pageSn);

    public native int popupOn();

    public native int popuoOff();

    public native int buttonEnable(int buttonSn);

    public native int buttonDisable(int buttonSn);

    public native int buttonUp();

    public native int buttonDown();

    public native int buttonLeft();

    public native int buttonRight();

    public native int buttonIDSelect(int buttonSn);

    public native int buttonNoSelect(int buttonSn);

    public native int buttonActivate();

    public native int MouseSelect(Point position);

    /**
     * Register accessors keyed by register number, with values carried as long; the get and set
     * methods for PSR and GPR form matching pairs.
     */
    public native long getPSR(int number);

    public native long getGPR(int number);

    public native void setGPR(int number, long value);

    public native void setPSR(int number, long value);

    public native long getUOP();

    /**
     * The video, Java graphics and background layers each have init, destroy and visibility calls.
     * The graphics and background layers accept pixel data either as one flat int array or as an
     * int[][] with explicit width and height.
     */
    public native void VideoLayerInit();

    public native void VideoLayerDestroy();

    public native int getVideoWidth();

    public native int getVideoHeight();

    public native void setVideoNormalizedRect(float left, float top, float right, float bottom);

    public native void setVideoNormalizedClipRect(float arg0, float arg1, float arg2, float arg3);

    public native void setBackbuffer(int width, int height);

    public native void stopVideoLayer();

    public native void VideoLayerSetVisible(boolean isVisible);

    public native void JavaGraphicInit();

    public native void JavaGraphicDestroy();

    public native void JavaGraphicReset();

    public native void JavaGraphicSetVisible(boolean isVisible);

    public native void JavaGraphicSetFormat(int format);

    public native void JavaGraphicSetPitch(int pitch);

    public native void JavaGraphicWrite(int[] buf);

    public native void JavaGraphicWrite2(int[][] buf,int graphics_width,int graphics_height);

    public native void JavaGraphicSetPosition( int x, int y);

    public native void JavaGraphicSetSize( int width, int height);

    public native void JavaGraphicSetBound( int xleft, int xright, int yleft, int yright);

    public native void JavaGraphicInvalidateRect(int x0, int y0, int x1, int y1);

    public native void JavaGraphicSetNormalizedRect(float x0, float y0, float x1, float y1);

    public native void JavaGraphicSetNormalizedClipRect(float x0, float y0, float x1, float y1);

    public native void BackgroundLayerInit();

    public native void BackgroundLayerReset();

    public native void BackgroundLayerDestroy();

    public native void BackgroundLayerWrite(int[] buf);

    public native void BackgroundLayerSetBound(int x, int y, int w, int h);

    public native void BackgroundLayerSetFormat(int format);

    public native void BackgroundLayerSetPitch(int pitch);

    public native void BackgroundLayerSetVisible(boolean isVisble);

    public native void BackgroundLayerInvalidateRect(int x0, int y0, int x1, int y1);

    public native void BackgroundLayerWrite2(int[][] buf, int width,int height);

    public native void BackgroundLayerSetNormalizedRect(float x0, float y0, float x1, float y1);

    public native void BackgroundLayerSetNormalizedClipRect(float x0, float y0, float x1, float y1);

    public native long move();

    public native int getScreenWidth();

    public native int getScreenHeight();

    public native int getCurrentVideoRatio();

    public native void TRACE(String logMsg);

    public native void DebugInfo(String logMsg);

    public native int getLoggerLevel();

    public native int getAppenderMode();

    /**
     * Returns a long handle, which the interactive-audio methods below take as iAudioHandle and
     * which destroyInterActiveAudio takes back.
     */
    public native long initialInterActiveAudio();

    public native void destroyInterActiveAudio(long interActiveAudioHandle);

    /**
     * An LPCMSOUNDINFO can be obtained in two ways: from a data size alone, or from a byte buffer
     * together with its length.
     */
    public native LPCMSOUNDINFO getIAAudioInfo(int dataSize);

    public native LPCMSOUNDINFO getIAAudioInfo(byte[] pData, int len);

    public native boolean setIAAudioWaveBuffer(long iAudioHandle, byte[] pWaveBuffer);

    public native boolean setIAAudioLPCMBuffer(long iAudioHandle, byte[] pLPCMBuffer);

    public native boolean setIAAudioRawLPCMBuffer(long iAudioHandle, LPCMSOUNDINFO LPCMInfo);

    public native boolean playIAAudioSound(long iAudioHandle, boolean isUpdate);

    public native boolean stopIAAudioSound(long iAudioHandle);

    public native float getIAAudioLevel(long iAudioHandle);

    public native boolean setIAAudioLevel(long iAudioHandle, float level);

    public native int getIAAudioRate(long iAudioHandle, int data);

    public native boolean setIAAudioRate(long iAudioHandle, int rate);

    public native float getIAAudioFading(long iAudioHandle);

    public native boolean setIAAudioFading(long iAudioHandle, float level);

    public native float getIAAudioBalance(long iAudioHandle);

    public native boolean setIAAudioBalance(long iAudioHandle, float level);

    public native boolean setIAAudioMute(long iAudioHandle, boolean isMute);

    public native boolean getIAAudioMute(long iAudioHandle);

    public native long getIAAudioDB(long iAudioHandle);

    public native boolean setIAAudioDB(long iAudioHandle, long length);

    /**
     * File-access natives used through the virtual file system. readFile reports an absent file by
     * throwing FileNotFoundException, which SecurityCheck.verifySignature catches and turns into
     * false.
     */
    public native String[] getRootPropertys();

    public native byte[] readFile(String location) throws FileNotFoundException;

    public native int getBooleanAttributes(String location);

    public native long getLastModifiedTime(String location);

    public native long getLength(String location);

    public native String[] list(String location);
    
    /**
     * BUMFParser.update calls cleanFileMap once, then calls this once for each VP-to-BUDA path
     * pair with flag -1.
     */
    public native void updateFileMap(String vpPath, String budaPath,int flag);
    
    public native long getFreeSpace(String path);
    
    public native long getTotalSpace(String path);
    
    /**
     * BUMFParser.revert calls this with isReadOnly true for every BUDA file in its map.
     */
    public native boolean setFileAttribute(String fileName, boolean isReadOnly);
    
    public native void cleanFileMap();

    public boolean exists(String fileName)
    {
    	return false;
    }
    
    /**
     * Java-side file map; it starts as an empty raw HashMap and setFileMap replaces it wholesale
     * instead of merging.
     */
    Map fileMap = new HashMap();

	/**
	 * Returns the live map rather than a copy; after BUMFParser.update it is the very instance
	 * held in that parser's BUMF.fileMapping.
	 */
	public Map getFileMap() {
		return fileMap;
	}

	/**
	 * Stores the given reference as is; no copy is taken and null is accepted.
	 */
	public void setFileMap(Map fileMap) {
		this.fileMap = fileMap;
	}

	
}
