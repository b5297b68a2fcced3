package org.dvb.net.tuning;

import java.security.BasicPermission;

/**
 * The TunerPermission class represents a permission to access and use the tuner.
 */
public class TunerPermission extends BasicPermission
{

    /**
     Creates a new permission using the specified name. The name is the symbolic name of the
     permission, such as "permission.all". 
        @param name the name of the permission.
    */
    public TunerPermission(String name)
    {
        // BasicPermission rejects a null name with NullPointerException and an empty one with
        // IllegalArgumentException.
        super(name);
    }
    
    /**
     Creates a new permission using the specified name and actions. The action is not used. 
     It is included to comply to the Java 2 Specification. 
        @param name the name of the permission.
        @param actions a comma separated list of the desired actions granted.
    */
    public TunerPermission(String name, String actions)
    {
        // BasicPermission ignores actions, so equal names match whatever actions were given.
        super(name, actions);
    }

}
