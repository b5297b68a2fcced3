/*
 * A Text subclass adding a blind-answer flag, an answer length and an answer setter; the getters
 * return false and 0.
 */
package org.davic.net.ca;

public class Enquiry extends Text
{
    public boolean getBlindAnswer()
	{
		return false;
	}

    public short getAnswerLength()
	{
		return 0;
	}

    public final void setAnswer(String answer)
		throws CAException
	{
	}
	
}
