package org.bluray.storage;

import com.pelvodor.bdjm.BDJProperties;
import com.pelvodor.storage.DataAreaInfoImpl;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * The StorageManager class implements the binding unit area
 * classes.
 * 
 */
public class StorageManager {

    /**
     * The instance is created when the class loads, so getInstance normally returns it without
     * entering the null branch.
     */
    private static StorageManager manager = new StorageManager();

    private StorageManager() {
    }

    /**
     * Return the one and only instance of StorageManager.
     */
    public static StorageManager getInstance() {
        if ( manager == null ) {
            manager = new StorageManager();
        }

        return manager;
    }

    /**
     * Return a DataAreaInfo object that can be used to access this
     * binding unit data area.
     */
    public DataAreaInfo getBindingunitDataAreaInfo() {
        // The binding unit root comes from BDJProperties, not from the system properties used for
        // the persistent root.
        String pb_path = BDJProperties.getInstance().getProperties("bluray.bindingunit.root");
        
        return new DataAreaInfoImpl(pb_path);
    }

    /**
     * Return a DataAreaInfo object that can be used to access persistent data area.
     */
    public DataAreaInfo getPersistentDataAreaInfo() {
        // The persistent root is read inside doPrivileged, so the lookup runs with this class's
        // permissions rather than the calling application's.
        String pb_path = (String) AccessController.doPrivileged
        (new PrivilegedAction() {
            public Object run() {
                return System.getProperty("dvb.persistent.root");
            }
        });
        
        return new DataAreaInfoImpl(pb_path);
    }

}
