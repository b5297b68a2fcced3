package org.dvb.si;

/**
 * Checked, unlike java.lang.IllegalArgumentException, so callers must catch or declare it.
 */
public class  SIIllegalArgumentException extends SIException
{
    /**
     Constructs an SIIllegalArgumentException with no detail message.
     */
    public SIIllegalArgumentException() {}
    /**
     * Constructs an SIIllegalArgumentException with a detail message.     
     * @param s the detail message.
     */
    public SIIllegalArgumentException (String s)
    {
        super(s);          // Call constructor of superclass
    }
}
