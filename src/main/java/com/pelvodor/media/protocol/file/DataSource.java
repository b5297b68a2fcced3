package com.pelvodor.media.protocol.file;

/**
 * The file: data source. It is JMF's file source, except that raw LPCM files (.pcm, .lpcm)
 * report the content type "audio.pcm", which the interactive-audio player handles.
 */
public class DataSource extends com.sun.media.protocol.file.DataSource
{
	public String getContentType()
	{
		String name = getLocator() == null ? "" : getLocator().getRemainder().toLowerCase();
		if (name.endsWith(".pcm") || name.endsWith(".lpcm"))
		{
			return "audio.pcm";
		}
		return super.getContentType();
	}
}
