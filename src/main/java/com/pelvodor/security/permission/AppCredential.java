/*
 * Holds one credential granted to an application: its type, which the constants mark as
 * application data area or binding unit area, the grantor's id and X.509 certificate, and the
 * granted permissions. Values are set once in the constructor and only read afterwards. The
 * implies check on a file permission is answered entirely by the granted permission collection.
 */
package com.pelvodor.security.permission;

import java.io.FilePermission;
import java.security.PermissionCollection;
import java.security.cert.X509Certificate;

/**
 *  Internal holder for app credentials
 *  Should only be instantiated from within the permission package.
 */
class AppCredential {
    
    public static final byte APPLICATIONDATAREACREDENTIAL = 0;
    public static final byte BINDINGUNITAREACREDENTIAL = 1;

    private byte credentialType;
    private int grantorId;
    private X509Certificate grantorCert;
    private PermissionCollection grantedPerms;
    
    public AppCredential(byte credentialType, int credentialOwnerId, X509Certificate credentialOwnerCert,PermissionCollection grantedPermissions) {
       this.credentialType = credentialType;
       // The owner id and certificate passed in are stored as the grantor.
       grantorId = credentialOwnerId;
       grantorCert = credentialOwnerCert;
       grantedPerms = grantedPermissions;
    }

    public PermissionCollection getGrantedPermissons()
    {
        return grantedPerms;
    }
    
    public byte getCredentialType() {
        return credentialType;
    }
    
    public X509Certificate getGrantorCert() {
        return grantorCert;
    }
      
    public int getGrantorId() {
        return grantorId;
    }

    public boolean implies(FilePermission perm)
    {
        return grantedPerms.implies(perm);
    }
}
