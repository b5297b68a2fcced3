package com.pelvodor.vfs;

import java.io.FileNotFoundException;
import java.net.URL;
import java.security.cert.X509Certificate;

/**
 * The jar cache an application context reads its classes and resources from.
 */
public interface ICacheManager
{
	public byte[] FindClassFromCache(URL url, String name) throws FileNotFoundException, JarVerifyException;

	public byte[] FindResourceFromCache(URL url, String name) throws FileNotFoundException, JarVerifyException;

	public X509Certificate[] getCertificates(URL url) throws FileNotFoundException;
}
