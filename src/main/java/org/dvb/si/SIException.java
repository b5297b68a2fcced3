package org.dvb.si;

/**
 * Abstract, so catching it catches every SI checked exception defined here.
 */
public abstract class SIException extends Exception
{
    /**
     * Constructs an SIExeption with no detail message.
     */
    public SIException()   
    {
    }

    /**
     * Constructs an SIExeption with a detail message.
     * @param s the detail message.
     */
    public SIException (String s)
    {
        super(s);          // Call constructor of superclass
    }
}
