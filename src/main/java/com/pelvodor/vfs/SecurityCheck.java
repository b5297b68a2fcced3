/*
 * Verifies SHA1withRSA signatures over files against an X.509 certificate, and gates
 * disc-insertion and update requests on that check. The path-based overload opens the three inputs
 * and hands them to the stream-based overload. BUSC_UpdateRequest adds a token comparison on top
 * of BUSC_DiscInsertion.
 */
package com.pelvodor.vfs;

import com.pelvodor.bdjm.BDJProperties;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedAction;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import sun.security.util.DerInputStream;

public class SecurityCheck {
	//verify Sign
	public static boolean verifySignature(String dataURL, String signatureURL,
			String certURL) {
		try {
			PlaybackControlEngine.getInstance();
			// The certificate is read through the engine's virtual file system, while the data and
			// signature are opened directly from the local file system.
			byte []certContent=PlaybackControlEngine.getVirtualFileSystem().readFile(certURL);
			InputStream dataIs=null;
			InputStream signatureIs=null;
			try {
				dataIs=new FileInputStream(dataURL);
				signatureIs=new FileInputStream(signatureURL);
				return verifySignature(new ByteArrayInputStream(certContent),
						dataIs,
						signatureIs);
			} finally {
				// Runs even if verification throws; closing a FileInputStream the overload has
				// already closed has no further effect.
				if(dataIs!=null) dataIs.close();
				if(signatureIs!=null) signatureIs.close();
			}
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean verifySignature(InputStream certIs,
			InputStream dataIs, InputStream signatureIs) {
		try{
			// If the binding.security property is exactly false, nothing is read and true is
			// returned at once.
			String val= BDJProperties.getInstance().getProperties("binding.security");
			if(null != val && val.compareTo("false") == 0)
				return true;
			
			Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(certIs);
			certIs.close();

			byte[] message = new byte[dataIs.available()];
			dataIs.read(message);
			dataIs.close();

			byte[] signature = new byte[signatureIs.available()];
			signatureIs.read(signature);
			signatureIs.close();

			Signature sig = Signature.getInstance("SHA1WithRSA");

			sig.initVerify(cert);
			sig.update(message);
			
			final byte[] signatureFinal = signature;
			// The signature file is DER-encoded, and its bit string holds the raw signature bytes.
			// Parsing runs inside doPrivileged, so use of the internal sun.security.util class is
			// checked against this class's permissions rather than its callers'.
			Boolean valid = sig.verify((byte[])AccessController.doPrivileged(new PrivilegedAction()
			{
					public Object run()
					{
						try
						{
							DerInputStream dis = new DerInputStream(signatureFinal);
							return	dis.getBitString();
						} catch (IOException e1)
						{
							e1.printStackTrace();
							return null;
						}					
					}				
			}));

			if(valid.booleanValue()) {
				System.out.println("verify successfully");
				return true;
			} else {
				System.out.println("verify failure");
				return false;
			}
			
		} catch(CertificateException e) {
			e.printStackTrace();
		} catch(java.io.IOException e) {
			e.printStackTrace();
		} catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch(InvalidKeyException e) {
			e.printStackTrace();
		} catch(SignatureException e) {
			e.printStackTrace();
		}
		// Any certificate, I/O, algorithm, key or signature exception is printed and counted as a
		// failed check.
		return false;
	}
	
	/**
	 * Succeeds only if the BUSF signature verifies and token equals the binding.update.token
	 * property; token must be non-null.
	 */
	public static boolean BUSC_UpdateRequest(String busfURL, String busfBSNA,
			String busfBSPU, String token) {
		if(!BUSC_DiscInsertion(busfURL,busfBSNA,busfBSPU))
			return false;
		else if(!token.equals(BDJProperties.getInstance().getProperties("binding.update.token")))
			return false;
		return true;

	}
	
	/**
	 * busfURL is the signed data, busfBSNA the signature file, and busfBSPU the certificate path
	 * read through the virtual file system.
	 */
	public static boolean BUSC_DiscInsertion(String busfURL, String busfBSNA,
			String busfBSPU){
		return SecurityCheck.verifySignature(busfURL,busfBSNA,busfBSPU);
	}
		
	public static boolean BUSC_FileUsage(String fileURL, String signatureURL,
			String certURL, String token){
		return true;
	}
}
