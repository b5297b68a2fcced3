package org.bluray.vfs;

import com.pelvodor.application.AppManager;
import com.pelvodor.bdjm.BDJProperties;
import com.pelvodor.si.TitleContextImpl;
import com.pelvodor.util.FileHelper;
import com.pelvodor.util.pce.PlaybackControlEngine;
import com.pelvodor.vfs.BUMFParser;
import com.pelvodor.vfs.SecurityCheck;
import com.pelvodor.vfs.VFSUpdateEventListener;
import com.pelvodor.vfs.VirtualFileSystem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

/**
 * The class provides interfaces for updating and managing binding unit VFS.
 */
public class VFSManager {

    /**
     * Runs only through the static factory or a subclass. It caches the file system handle in a
     * static field and writes "binding.security" as "false" each time an instance is created.
     */
    protected VFSManager() {
        vfs = VirtualFileSystem.getVirtualFileSystem();
        BDJProperties.getInstance().setProperties("binding.security", "false");
    }

    /**
     * Retrieves a handle to the VFS Manager.
     *
     * @throws SecurityException         if Caller does not have the
     *                                   permission described by
     *                                   VFSPermission("*").
     * @throws UnsupportedOperationException If the platform does not support the VFS Manager
     *                                   interface.
     * @return the handle of VFS Manager.
     */
    public static VFSManager getInstance() throws SecurityException, UnsupportedOperationException {
        // The permission check runs on every call, before the cached instance is returned, so a
        // caller without VFSPermission("*") never gets the handle, even after it exists.
        final SecurityManager sm = System.getSecurityManager();
        if (null != sm)
        {
            sm.checkPermission(new VFSPermission("*"));
        }
        
        // The manager is created on the first permitted call, and later calls return the same
        // object.
        if (null == manager) {
            manager = new VFSManager();
        }
        return manager;
    }

    /**
     * Gets the current state of VFS.
     *
     * @return The VFSManager can return one of the following state constants:
     * <ul>
     * <li>STABLE
     * <li>PREPARING
     * <li>PREPARED
     * <li>UPDATING
     * </ul>
     */
    public int getState() {
        // The value is one of STABLE, PREPARING, PREPARED or UPDATING, and it starts at STABLE
        // (1).
        return state;
    }

    /**
     * Sets the current state of the VFS Manager.
     *
     * @param state
     *            the current state of the VFS Manager.
     */
    void setState(int state) {
        // This is package-private, so only this package can move the state. The value is not
        // checked against the four constants.
        this.state = state;
    }

    /**
     * Processes the content of the manifest file and signature file for updating the binding units.
     *
     * <p>If either the <code>manifestFileName</code> or the <code>signatureFileName</code> argument is <code>null</code>,
     * then this is a request to revert the binding units to their state on the BD-ROM media.
     *
     * @param manifestFileName
     *            the BUMF file for the binding unit. The path name for the file
     *            must either be absolute or begin with
     *            <code>bluray.bindingunit.root</code> ( e.g. bluray.bindingunit.root
     *            + &quot;/00001/VPFB&quot;). if it is <code>null</code>, the file
     *            will be searched under the BD-ROM.
     *
     *
     * @param signatureFileName
     *            the BUSF file for the binding units. It's path name
     *            must either be absolute or begin with
     *            <code>bluray.bindingunit.root</code> ( e.g. bluray.bindingunit.root
     *            + &quot;/00001/VPFB&quot;). if it is <code>null</code>, the file
     *            will be searched under the BD-ROM.
     *
     *
     * @param initBackupRegs
     *      If registers should be copied to backup registers.
     *      <ul>
     *      <li><code>true</code> - copy registers to backup registers
     *      <li><code>false</code> - do not copy registers to backup registers
     *      </ul>
     *
     * @throws PreparingFailedException If the files specified by <code>manifestFileName</code>
     *      and <code>signatureFileName</code> cannot be read or fail the security check.
     */
    public void requestUpdating(String manifestFileName,
            String signatureFileName, boolean initBackupRegs) throws PreparingFailedException {
        // The same permission check as getInstance, made before any state or file is touched.
        final SecurityManager sm = System.getSecurityManager();
        if (null != sm)
        {
            sm.checkPermission(new VFSPermission("*"));
        }
        
        // PREPARING is set before any file work. The IOException handler below puts it back to
        // STABLE.
        state = 2; //preparing
        // These are the manifest and signature locations currently in use. They serve as the
        // revert targets and as the test for a request naming the files already in place.
        String manifestPath = BDJProperties.getInstance().getProperties(
                "binding.bumf.path");
        String signaturePath = BDJProperties.getInstance().getProperties(
                "binding.busf.path");
        File bumf = null, busf = null;

        // A null name leaves the File unset here, and the revert branches below fill it from the
        // property paths.
        if (null != manifestFileName) {
            bumf = new File(manifestFileName);
        }
        if (null != signatureFileName) {
            busf = new File(signatureFileName);
        }

        boolean backToDiscPackage = false;
        try {
            // The path is built with backslash separators appended to bluray.vfs.root. It is read
            // before either revert branch runs.
            String path_cert = System.getProperty("bluray.vfs.root")
                    + "\\CERTIFICATE\\bu.discroot.crt";
            PlaybackControlEngine.getInstance();
            byte[] certificate = PlaybackControlEngine.getVirtualFileSystem()
                    .readFile(path_cert);
            ByteArrayInputStream certStream = new ByteArrayInputStream(
                    certificate);

            if (null == manifestFileName) {
                bumf = new File(manifestPath);
                // The anonymous Runnable needs a final reference, so the File is held in a final
                // local.
                final File bumfCopy = bumf;
                // setFileAttribute is called on the path before the delete is handed to
                // syncExecute.
                PlaybackControlEngine.getInstance().setFileAttribute(
                        manifestPath, true);
                AppManager.getInstance().syncExecute(new Runnable() {
                    public void run() {
                        bumfCopy.delete();
                    }
                });

                // A null manifest alone is enough for a full revert. A signature name given with
                // it is not used.
                backToDiscPackage = true;
            }

            // A null signature name also means revert, whatever manifest name was given.
            if (null == signatureFileName) {
                busf = new File(signaturePath);

                PlaybackControlEngine.getInstance().setFileAttribute(
                        signaturePath, true);
                final File busfCopy = busf;
                PlaybackControlEngine.getInstance().setFileAttribute(
                        manifestPath, true);
                AppManager.getInstance().syncExecute(new Runnable() {
                    public void run() {
                        busfCopy.delete();
                    }
                });

                backToDiscPackage = true;
            }

            // On revert, the previous job's parser is reverted and a job marked backToDiscPackage
            // is registered. There is no signature check, and the file map reset itself happens in
            // notifyUpdate.
            if (backToDiscPackage) {
                if (null != currentJob && null != currentJob.parser) {
                    currentJob.parser.revert();
                }

                // The job's manifest, signature and parser stay null, which is why notifyUpdate
                // must take its backToDiscPackage branch for it.
                currentJob = new UpdateJob();
                currentJob.backToDiscPackage = true;
                ((TitleContextImpl) TitleContextImpl.getInstance())
                        .setVFSUpdateEventListener(currentJob);

                state = 3; //prepared
                return;

            }

            // If both files are the ones already in place, nothing is staged: the listener is
            // cleared and the state returns to STABLE. This is an exact string match against
            // getAbsolutePath, so the property values must be spelled as absolute paths.
            if (manifestPath.compareTo(bumf.getAbsolutePath()) == 0
                    && signaturePath.compareTo(busf.getAbsolutePath()) == 0) {

                ((TitleContextImpl) TitleContextImpl.getInstance())
                        .setVFSUpdateEventListener(null);
                state = 1; //stable
                return;
            }

            // Both files are opened by the names given. A missing one raises
            // FileNotFoundException, an IOException, which lands in the catch below.
            FileInputStream manifestStream = new FileInputStream(manifestFileName);
            try {
                FileInputStream signatureStream = new FileInputStream(signatureFileName);
                try {
                    if (!SecurityCheck.verifySignature(certStream, manifestStream,
                            signatureStream)) {
                        throw new PreparingFailedException("security check failed");
                    }
                } finally {
                    signatureStream.close();
                }
            } finally {
                manifestStream.close();
            }

        } catch (IOException e) {
            // The state is reset to STABLE and the error is rethrown with the original message.
            e.printStackTrace();
            state = 1; //stable
            throw new PreparingFailedException(e.getMessage());
        }

        // The files are marked read-only only after they have passed the signature check.
        bumf.setReadOnly();
        busf.setReadOnly();
        // The previous job's mapping is reverted before it is replaced, so at most one job's
        // mapping is left applied.
        if (null != currentJob && null != currentJob.parser) {
            currentJob.parser.revert();
        }

        currentJob = new UpdateJob();
        currentJob.initBackupRegs = initBackupRegs;
        currentJob.manifestFile = manifestFileName;
        currentJob.signatureFile = signatureFileName;
        // The parser is built from the caller's manifest path, and notifyUpdate later deletes that
        // file.
        currentJob.parser = new BUMFParser(manifestFileName);

        // The mapping is built from the bluray.bindingunit.root and bluray.vfs.root system
        // properties. notifyUpdate later calls update() on this same parser.
        currentJob.parser.constructVPFileMapping(System
                .getProperty("bluray.bindingunit.root"), System
                .getProperty("bluray.vfs.root"));

        ((TitleContextImpl) TitleContextImpl.getInstance())
                .setVFSUpdateEventListener(currentJob);

        // The job is now registered as the title context's VFS update listener, and its
        // notifyUpdate carries out the staged change.
        state = 3; //prepared
    }

    /**
     * This method allows the enabling of individual files or directories.
     * The path name for the file must either be absolute or begin with
     * <code>bluray.bindingunit.root</code> ( e.g. bluray.bindingunit.root + &quot;/00001/VPFB&quot;).
     * @param p The file or directory pathname to be enabled for viewing.
     *
     * @return <code>true</code> if the request was processed successfully;
     *         otherwise if the provided file does not exist then <code>false</code>.
     *
     * @throws NullPointerException If one of the arguments is <code>null</code>.
     * @throws SecurityException if Caller does not have the
     *         permission described by
     *         VFSPermission("*");
     */
    public boolean enableClip(String p) {
        final SecurityManager sm = System.getSecurityManager();
        if (null != sm)
        {
            sm.checkPermission(new VFSPermission("*"));
        }

       
        // Only existing paths are accepted. A null path makes the File constructor throw
        // NullPointerException.
        File f = new File(p);
        if (!f.exists())
            return false;
        
        // The entry is removed by the string exactly as passed, so a differently spelled path to
        // the same file is a separate entry.
        f.setReadOnly();
        disableClipMap.remove(p);
        return true;
    }

    /** This method allows the disabling of individual files or directories.
     *
     * The path name for the file must either be absolute or begin with
     * <code>bluray.bindingunit.root</code> ( e.g. bluray.bindingunit.root + &quot;/00001/VPFB&quot;).
     *
     * @param p The file or directory pathname to be disabled for viewing.
     *
     * @return <code>true</code> if the request was processed successfully.
     *         otherwise if the provided file does not exist then <code>false</code>.
     *
     * @throws NullPointerException If one of the arguments is <code>null</code>.
     * @throws SecurityException if Caller does not have the
     *         permission described by
     *         VFSPermission("*");
     */
    public boolean disableClip(String p) {
        final SecurityManager sm = System.getSecurityManager();
        if (null != sm)
        {
            sm.checkPermission(new VFSPermission("*"));
        }
        
        File f = new File(p);
        if (!f.exists())
            return false;
        // The path string is both key and value. Disabling the same path again just overwrites the
        // entry.
        disableClipMap.put(p, p);
        return true;
    }

    /**
     * Returns whether a clip is enable or disable.
     * @param p The file or directory pathname to be checked.
     *
     * @return <code>true</code> If the input is enabled.
     */
    public boolean isEnabledClip(String p) {
        // There is no existence check. Any path never disabled counts as enabled, including a path
        // that does not exist.
        return disableClipMap.get(p) == null;
    }

    /**
     * Returns the all disable clip IDs.
     * @return string array of disable clip id.
     */
    public String[] getDisabledClipIDs() {
        String[] ids = null;
        // A snapshot of the keys is taken under the map's lock. When nothing is disabled it
        // returns an empty array, not null.
        synchronized (disableClipMap) {
            Set set = disableClipMap.keySet();
            ids = new String[set.size()];
            set.toArray(ids);
        }
        return ids;
    }

    /**
     * The signifies STABLE state.
     */
    public final static int STABLE = 1;
    /**
     * The signifies PREPARING state.
     */
    public final static int PREPARING = 2;
    /**
     * The signifies PREPARED state.
     */
    public final static int PREPARED = 3;
    /**
     * The signifies UPDATING state.
     */
    public final static int UPDATING = 4;

    private static VirtualFileSystem vfs = null;
    private static VFSManager manager = null;

    /**
     * Starts at STABLE.
     */
    int state = 1;
    /**
     * Null until the first requestUpdating, after which each request replaces it and it is never
     * cleared.
     */
    UpdateJob currentJob;

    /**
     * A listener that carries out a staged update or revert. As an inner class, its currentJob is
     * the manager's latest job, not necessarily this instance.
     */
    class UpdateJob implements VFSUpdateEventListener {
        String manifestFile;
        String signatureFile;
        boolean initBackupRegs;
        BUMFParser parser;

        boolean backToDiscPackage = false;

        public void notifyUpdate() {
            // It acts on the manager's currentJob rather than this instance, so a job superseded
            // by a later request performs the newer job.
            if (null == currentJob) {
                return;
            }

            // UPDATING holds while the files are moved, and the state returns to STABLE at the
            // end.
            state = UPDATING;
            if (currentJob.backToDiscPackage) {
                // On revert, the engine's file map is cleared and the file system is given a new
                // empty HashMap.
                PlaybackControlEngine.getInstance().cleanFileMap();
                PlaybackControlEngine.getVirtualFileSystem().setFileMap(
                        new HashMap());

            } else {
                // The current files at the property paths are flagged and deleted. copyFile is
                // then called with the property path first and the job's path second, the job's
                // files are flagged and deleted, and the property paths are made read-only.
                String bumf_file = BDJProperties.getInstance().getProperties(
                        "binding.bumf.path");
                String busf_file = BDJProperties.getInstance().getProperties(
                        "binding.busf.path");
                PlaybackControlEngine.getInstance().setFileAttribute(bumf_file,
                        true);
                PlaybackControlEngine.getInstance().setFileAttribute(busf_file,
                        true);

                (new File(bumf_file)).delete();
                (new File(busf_file)).delete();

                FileHelper.copyFile(bumf_file, currentJob.manifestFile);
                FileHelper.copyFile(busf_file, currentJob.signatureFile);

                PlaybackControlEngine.getInstance().setFileAttribute(
                        currentJob.manifestFile, true);
                PlaybackControlEngine.getInstance().setFileAttribute(
                        currentJob.signatureFile, true);

                (new File(currentJob.manifestFile)).delete();
                (new File(currentJob.signatureFile)).delete();

                (new File(bumf_file)).setReadOnly();
                (new File(busf_file)).setReadOnly();

                // The mapping is applied only after the file moves above have completed.
                currentJob.parser.update();
            }

            // The listener is cleared so the job runs only once.
            state = STABLE;

            ((TitleContextImpl) TitleContextImpl.getInstance())
                    .setVFSUpdateEventListener(null);

        }
    }

    /**
     * The path string serves as both key and value, and only the keys are read.
     */
    HashMap disableClipMap = new HashMap();

}
