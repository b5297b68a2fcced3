package org.dvb.si;

/**
 * Checked; declared where a start and end date define a period.
 */
public class  SIInvalidPeriodException extends SIException
{
    /**
     Constructs an SIInvalidPeriodException with no detail message.
     */
    public SIInvalidPeriodException() {}
    /**
     * Constructs an SIInvalidPeriodException with a detail message.     
     * @param s the detail message.
     */
    public SIInvalidPeriodException (String s)
    {
        super(s);          // Call constructor of superclass
    }
}
