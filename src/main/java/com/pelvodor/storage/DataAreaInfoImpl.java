package com.pelvodor.storage;

import com.pelvodor.util.pce.PlaybackControlEngine;

import org.bluray.storage.DataAreaInfo;

/**
 * Free and total space of one storage area, as the engine reports them for the area's root.
 * A missing root has no space.
 */
public class DataAreaInfoImpl implements DataAreaInfo {

    private String rootPath;

    public DataAreaInfoImpl(String rootPath) {
        this.rootPath = rootPath;
    }

    public int getFree() {
        return rootPath == null ? 0 : toInt(PlaybackControlEngine.getInstance().getFreeSpace(rootPath));
    }

    public int getTotal() {
        return rootPath == null ? 0 : toInt(PlaybackControlEngine.getInstance().getTotalSpace(rootPath));
    }

    private static int toInt(long size) {
        return (int) Math.max(0, Math.min(Integer.MAX_VALUE, size));
    }
}
