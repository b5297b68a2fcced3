/*
 * Stand-in for the host JVM's AWT extension java.awt.MWFontManager, which OpenJDK 17 lacks: font
 * data from the disc is registered with the JDK's font system.
 */
package java.awt;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class MWFontManager {
	private static Font register(byte[] data) throws FontFormatException
	{
		try
		{
			Font f = Font.createFont(Font.TRUETYPE_FONT, new ByteArrayInputStream(data));
			GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(f);
			return f;
		}
		catch (IOException e)
		{
			throw new FontFormatException(e.getMessage());
		}
	}

	/** Registers the font of a title, the default font of its xlets. */
	public static void installTitleDefaultFont(byte[] data) throws FontFormatException
	{
		register(data);
	}

	/** Registers the font data behind the font f, so that f is drawn with it. */
	public static void attachNativeFontMetrics(Font f, byte[] data) throws FontFormatException
	{
		register(data);
	}
}
