package com.pelvodor.bdjm;

import com.pelvodor.microlog.Logger;

import java.util.Enumeration;
import java.util.Properties;

/**
 * The platform's own settings (jar verification, binding-unit paths, disc and organization ids),
 * kept apart from the system properties that xlets can read.
 */
public class BDJProperties
{
	private static BDJProperties instance = new BDJProperties();

	private Properties properties = new Properties();

	private BDJProperties()
	{
	}

	public static BDJProperties getInstance()
	{
		return instance;
	}

	public void setProperties(String key, String value)
	{
		properties.setProperty(key, value);
	}

	/** The value of key, or null when it is not set. */
	public String getProperties(String key)
	{
		return properties.getProperty(key);
	}

	public void OutputPropertyToLogger()
	{
		for (Enumeration e = properties.propertyNames(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			Logger.info("--BD PLATFORM--" + key + " = " + properties.getProperty(key));
		}
	}
}
