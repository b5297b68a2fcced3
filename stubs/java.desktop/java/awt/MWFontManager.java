/*
 * Stand-in for the host JVM's AWT extension java.awt.MWFontManager, which OpenJDK 17 lacks: font
 * data from the disc is registered with the JDK's font system and put behind the fonts made for it.
 */
package java.awt;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import sun.font.FontAccess;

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

	/** Puts the font data behind the font f, so that f and the fonts derived from it are drawn with it. */
	public static void attachNativeFontMetrics(Font f, byte[] data) throws FontFormatException
	{
		FontAccess access = FontAccess.getFontAccess();
		access.setFont2D(f, access.getFont2D(register(data)).handle);
		access.setCreatedFont(f);
	}
}
