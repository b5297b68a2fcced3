package com.pelvodor.jar;

import com.pelvodor.microlog.Logger;
import com.pelvodor.vfs.JarVerifyException;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import sun.security.pkcs.PKCS7;

/**
 * One disc jar, read whole through its bd://JAR: URL and unpacked into a BDJarCacheEntry tree.
 * Unless the jar is trusted, every entry of a signed jar is checked against the Base64 SHA-1
 * digest the manifest gives for it; the jar counts as verified when all of them match, the PKCS#7
 * signature of its signature block verifies over its signature file, and that file's SHA-1 digest
 * of the manifest matches the manifest.
 */
public class BDJarCache
{
	private URL url;
	private boolean trusted;
	private int totalSize;
	private long usedTime;
	private boolean signed;
	private boolean verified;
	private X509Certificate[] certificates = new X509Certificate[0];
	private BDJarCacheEntry root = BDJarCacheEntry.generateRootEntry();

	public BDJarCache(URL url, boolean trusted) throws JarVerifyException
	{
		this.url = url;
		this.trusted = trusted;
		byte[] jar;
		Manifest manifest = null;
		byte[] manifestBytes = null;
		byte[] signatureBlock = null;
		String signatureFile = null;
		Map signatureFiles = new HashMap();
		Map files = new HashMap();
		try
		{
			InputStream in = url.openStream();
			if (in == null)
			{
				throw new IOException("no data");
			}
			try
			{
				jar = in.readAllBytes();
			}
			finally
			{
				in.close();
			}
			ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(jar));
			for (ZipEntry ze; (ze = zin.getNextEntry()) != null;)
			{
				String name = ze.getName();
				if (ze.isDirectory())
				{
					root.addEntry(name, ze.getTime(), true);
					continue;
				}
				byte[] data = zin.readAllBytes();
				BDJarCacheEntry entry = root.addEntry(name, ze.getTime(), false);
				entry.setData(data);
				entry.setVerify(true);
				String upper = name.toUpperCase();
				if (upper.equals("META-INF/MANIFEST.MF"))
				{
					manifest = new Manifest(new ByteArrayInputStream(data));
					manifestBytes = data;
				}
				else if (isSignatureFile(upper))
				{
					signed |= upper.endsWith(".SF");
					if (!upper.endsWith(".SF"))
					{
						signatureBlock = data;
						signatureFile = upper.substring(0, upper.lastIndexOf('.')) + ".SF";
					}
					signatureFiles.put(upper, data);
				}
				else
				{
					files.put(name, entry);
				}
			}
		}
		catch (Exception e)
		{
			throw new JarVerifyException("cannot read " + url + ": " + e);
		}
		totalSize = jar.length;
		usedTime = System.currentTimeMillis();
		if (signatureBlock != null)
		{
			certificates = readCertificates(signatureBlock, (byte[]) signatureFiles.get(signatureFile), manifestBytes);
		}
		verified = trusted || (signed && manifest != null && certificates.length > 0);
		for (Iterator it = files.entrySet().iterator(); it.hasNext() && signed && !trusted;)
		{
			Map.Entry e = (Map.Entry) it.next();
			BDJarCacheEntry entry = (BDJarCacheEntry) e.getValue();
			Attributes attributes = manifest == null ? null : manifest.getAttributes((String) e.getKey());
			String digest = attributes == null ? null : attributes.getValue("SHA1-Digest");
			if (digest == null || !entry.setDigest(digest))
			{
				entry.setVerify(false);
				verified = false;
				Logger.warn("--BD PLATFORM--BDJarCache: " + e.getKey() + " of " + url + " does not match its digest");
			}
		}
	}

	private static boolean isSignatureFile(String upperName)
	{
		return upperName.startsWith("META-INF/") && upperName.indexOf('/', 9) == -1
				&& (upperName.endsWith(".SF") || upperName.endsWith(".RSA") || upperName.endsWith(".DSA")
						|| upperName.endsWith(".EC"));
	}

	/**
	 * The certificates of the signature block when its signature over the signature file verifies
	 * and the signature file's SHA1-Digest-Manifest is the digest of the manifest, else none.
	 */
	private static X509Certificate[] readCertificates(byte[] block, byte[] signatureFile, byte[] manifest)
	{
		try
		{
			PKCS7 pkcs7 = new PKCS7(block);
			String digest = new Manifest(new ByteArrayInputStream(signatureFile)).getMainAttributes().getValue(
					"SHA1-Digest-Manifest");
			if (pkcs7.verify(signatureFile) == null || !Base64.getEncoder().encodeToString(
					MessageDigest.getInstance("SHA-1").digest(manifest)).equals(digest))
			{
				throw new SignatureException("the signature does not match the signature file or the manifest");
			}
			return pkcs7.getCertificates();
		}
		catch (Exception e)
		{
			Logger.warn("--BD PLATFORM--BDJarCache: unreadable or invalid signature block", e);
			return new X509Certificate[0];
		}
	}

	private BDJarCacheEntry find(String path) throws FileNotFoundException
	{
		usedTime = System.currentTimeMillis();
		BDJarCacheEntry entry = BDJarCacheEntry.getEntryFromRoot(root, path.replace('\\', '/'));
		if (entry == null)
		{
			throw new FileNotFoundException(path + " not in " + url);
		}
		return entry;
	}

	/** The jar's size in bytes; still known after clear(). */
	public int getTotalSize()
	{
		return totalSize;
	}

	/** When the jar was last read, in milliseconds. */
	public long getUsedTime()
	{
		return usedTime;
	}

	public URL getURL()
	{
		return url;
	}

	public void clear()
	{
		BDJarCacheEntry.clearAll(root);
	}

	/**
	 * The bytes of a file entry. An entry of a signed jar that failed its digest is refused to
	 * the xlet class loader.
	 */
	public byte[] getResource(String name) throws FileNotFoundException, JarVerifyException
	{
		BDJarCacheEntry entry = find(name);
		if (entry.isFolder())
		{
			throw new FileNotFoundException(name + " is a directory");
		}
		if (!entry.getVerify())
		{
			throw new JarVerifyException(name + " of " + url + " does not match its digest");
		}
		return entry.getData();
	}

	/**
	 * True when the jar is trusted, or signed with a signature that verifies over the manifest and
	 * every entry matching its digest.
	 */
	public boolean getVerified()
	{
		return verified;
	}

	public boolean getSigned()
	{
		return signed;
	}

	/**
	 * The certificates of the jar's signature block, none for an unsigned jar or one whose
	 * signature does not verify.
	 */
	public X509Certificate[] getCertificates()
	{
		return certificates;
	}

	/**
	 * 2 for a DSM-CC stream event object (a stream object with an event list: event count at
	 * bytes 6-7), 1 for a plain stream object (locator and flags, at least 5 bytes), else 0.
	 */
	public int checkDSMCCObject(String path) throws FileNotFoundException
	{
		byte[] data = find(path).getData();
		if (data == null || data.length < 5)
		{
			return 0;
		}
		if (data.length >= 8 && ((data[6] & 0xFF) << 8 | (data[7] & 0xFF)) > 0)
		{
			return 2;
		}
		return 1;
	}

	/** The names in a directory; null for a file. */
	public String[] list(String dir) throws FileNotFoundException
	{
		return find(dir).getList();
	}

	public boolean exist(String path)
	{
		return BDJarCacheEntry.getEntryFromRoot(root, path.replace('\\', '/')) != null;
	}

	public boolean isDirectory(String path) throws FileNotFoundException
	{
		return find(path).isFolder();
	}

	public long getLastModifyTime(String path) throws FileNotFoundException
	{
		return find(path).getLastModifyTime();
	}

	/** The size of a file in bytes, -1 for a directory. */
	public long getSize(String path) throws FileNotFoundException
	{
		return find(path).getSize();
	}
}
