package org.bluray.vfs;

import java.security.BasicPermission;

/**
 * Permission to change the virtual file system (binding unit updates, clip access).
 */
public class VFSPermission extends BasicPermission {

    public VFSPermission(String name) {
        super(name);
    }
}
