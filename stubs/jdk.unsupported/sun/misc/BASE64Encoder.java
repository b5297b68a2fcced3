/*
 * Stand-in for the host JVM's sun.misc.BASE64Encoder, which OpenJDK 17 lacks: it hands on to
 * java.util.Base64.
 */
package sun.misc;

public class BASE64Encoder {
	public String encode(byte[] data)
	{
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
