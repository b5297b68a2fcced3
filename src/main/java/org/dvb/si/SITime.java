package org.dvb.si;

import java.util.Date;

/**
 * This interface provides the method to get broadcasting time.
 * @see SITime
 * @see SIRequest
 */
public interface SITime extends SIInformation
{
   /**
     * This method gets the UTC time
	 * @return UTC time.
     */
   public Date getUTCTime();

}
