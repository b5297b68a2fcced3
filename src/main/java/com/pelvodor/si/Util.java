package com.pelvodor.si;

/**
 * String padding for the five-digit JAR and BDJO names and the 32-digit disc ids.
 */
public class Util {

	/** Pads s on the left with c up to len characters; "12" gives "00012" for ('0', 5). */
	public static String padPrefix(String s, char c, int len) {
		StringBuffer sb = new StringBuffer();
		for (int i = s.length(); i < len; i++)
			sb.append(c);
		return sb.append(s).toString();
	}

	/** Pads s on the right with c up to len characters; "12" gives "12000" for ('0', 5). */
	public static String padSuffix(String s, char c, int len) {
		StringBuffer sb = new StringBuffer(s);
		while (sb.length() < len)
			sb.append(c);
		return sb.toString();
	}
}
