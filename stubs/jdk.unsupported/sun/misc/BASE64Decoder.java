/*
 * Stand-in for the host JVM's sun.misc.BASE64Decoder, which OpenJDK 17 lacks: it hands on to
 * java.util.Base64 (line breaks in the text are skipped).
 */
package sun.misc;

import java.io.IOException;

public class BASE64Decoder {
	public byte[] decodeBuffer(String text) throws IOException
	{
		try
		{
			return java.util.Base64.getMimeDecoder().decode(text);
		}
		catch (IllegalArgumentException e)
		{
			throw new IOException(e.getMessage());
		}
	}
}
