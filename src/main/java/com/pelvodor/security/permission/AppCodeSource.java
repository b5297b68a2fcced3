/*
 * Code source for an application that carries the application's AppID, its credentials and an
 * array of extra jar URLs, beyond the location and certificates held by CodeSource. implies and
 * equals both add their own checks on top of the CodeSource result: the AppID must be the same
 * object and the locations must be equal. equals also requires equal credentials, and hashCode
 * adds the AppID hash to the base hash.
 */
package com.pelvodor.security.permission;

import java.net.URL;
import java.security.CodeSource;
import java.security.cert.Certificate;

import org.dvb.application.AppID;

/** CodeSource class for applications
 */

public class AppCodeSource extends CodeSource {

    private AppID id;

    private URL basepath;

    private URL[] extrapath;
    private AppCredentials appCreds;

    public AppCodeSource(AppID id, URL location,URL[] jarpath,Certificate[] certs, AppCredentials appCreds) {
        super(location,certs);
        extrapath = jarpath;
        this.id = id;
        this.appCreds = appCreds;
    }

    public AppID getAppId()
    {
        return id;
    }
    
    public AppCredentials getAppCredentials() {
        return appCreds;
    }

    //TODO JAR files really should be checked.
    public boolean implies(CodeSource codesource) {
        // Anything other than an AppCodeSource, including null, is never implied, even when the
        // base check alone would pass.
        if((codesource!=null) && (codesource instanceof AppCodeSource) && super.implies(codesource)) {
            AppCodeSource acs = (AppCodeSource) codesource;
            // AppIDs are compared by reference, so two distinct AppID instances holding the same
            // values do not match.
            if(acs.getAppId()!=getAppId()) {
                return false;
            }
            if(!acs.getLocation().equals(getLocation())) {
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean equals(Object obj) {
        if(obj==this) {
            return true;
        }
        if(!super.equals(obj)) {
            return false;
        }
        if(!(obj instanceof AppCodeSource)) {
            return false;
        }
        AppCodeSource acs = (AppCodeSource) obj;
        if(acs.getAppId()!=getAppId()) {
            return false;
        }
        if(!acs.getLocation().equals(getLocation())) {
            return false;
        }
        // Credentials are compared only here, so two sources with different credentials can still
        // imply each other while being unequal.
        if(!acs.getAppCredentials().equals(getAppCredentials())) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return super.hashCode()+id.hashCode();
    }
}
