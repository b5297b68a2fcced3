/*
 * Reads a signed credential XML element, rebuilds the byte sequence its signature covers, checks
 * that signature with SHA1withRSA against a grantor certificate taken from the supplied chain, and
 * collects file permissions along the way. The constructor writes the usage byte and grantee
 * identifiers into a shared DataOutputStream, then init appends the grantee root digest, grantor
 * id, grantor root digest, expiration date and one record per filename entry, so the write order
 * is the signed layout. A grantor id, cert chain id or expiration date element that is absent or
 * repeated, or a grantor certificate that cannot be matched, makes init return early with verified
 * false and no AppCredential. Callers read the outcome through isVerified, getGrantedPermissins
 * and toAppCredential.
 */
package com.pelvodor.security.permission;

import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.microlog.Logger;
import com.pelvodor.security.FileAttributeManager;
import com.pelvodor.util.StringHelper;
import com.pelvodor.util.bdxml.XmlHelper;
import com.pelvodor.vfs.VirtualFileSystem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilePermission;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;

import org.dvb.application.AppID;
import org.dvb.io.persistent.FileAttributeManagerImpl;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;
import sun.security.util.DerInputStream;
import sun.security.util.DerValue;
import sun.security.x509.CertificateIssuerName;
import sun.security.x509.X500Name;

public class CredentialHelper {

  public final static int MIX_CREDENTIAL_LENGTH = 1024;

  /**
   * Values for credential_usage: 0x00 maps each granted file under dvb.persistent.root and
   * registers the mapping, 0x01 grants it under bluray.bindingunit.root; any other value still
   * feeds the signed data but grants nothing.
   */
  public final static byte APPLICATION_DATA_AREA_CREDENTIAL = (byte)0x00;
  public final static byte BINDING_UNIT_DATA_AREA_CREDENTIAL = (byte)0x01;

  private byte credential_usage; // 1 byte
  private int grantee_oid; // 4byte, the Grantee's Organization ID
  private short grantee_aid; // 2 byte, the Grantee's Application ID
  /**
   * Replaced in init by the SHA-1 of the current root certificate from BDJModule; it is the fourth
   * signed field, after usage, grantee org id and grantee app id.
   */
  private byte grantee_cert_digest[] = new byte[20]; // 20 byte
  private int grantor_oid; // 4 byte
  private X509Certificate grantorCert;
  /**
   * SHA-1 of the self-signed root reached from the grantor certificate; its Base64 text names the
   * grantor directory under pelvodor.root, and it is written to the signed data only when a root
   * is found.
   */
  private byte grantor_cert_digest[] = new byte[20]; // 20 byte
  /**
   * Filled with the UTF-8 bytes of the date attribute and written to the signed data with no
   * length prefix.
   */
  private byte expiration_date[] = new byte[10];
  /**
   * Filled before the signature is checked, one FilePermission per filename entry when usage is
   * 0x00 or 0x01.
   */
  private PermissionCollection perms = new Permissions();

  private AppCredential appCredentail;

  //parameters
  private String orgId;
  private String appId;
  private X509Certificate[] certs;

  private byte [] signaturebytes;
  private ByteArrayOutputStream interbuffer = new ByteArrayOutputStream();
  /**
   * Every signed field goes through this stream into interbuffer; ints and shorts are written
   * big-endian, so the org id takes 4 bytes and the app id 2.
   */
  private DataOutputStream buffer = new DataOutputStream(interbuffer);
  
  private IXMLElement credential;
  /**
   * Becomes true only when sig.verify returns true; early returns and caught signature exceptions
   * leave it false.
   */
  private boolean verified;
  
  /**
   * Short.decode accepts decimal, 0x, # and leading-zero octal forms, so "0x4001" gives 16385,
   * written as bytes 0x40 0x01; a value outside the short range throws NumberFormatException
   * before init runs.
   */
  public CredentialHelper(IXMLElement credentialElement,
                          byte credentialUsage,
                          String granteeOrgId,
                          String granteeAppId,
                          X509Certificate[] vectCerts)
                throws PermissionParseException,
                       CertificateException,
                       IOException,
                       NoSuchAlgorithmException {
    credential = credentialElement;

    credential_usage = credentialUsage;
    buffer.writeByte(credential_usage);

    grantee_oid = StringHelper.convertNumStringTo32UnsignedInt(granteeOrgId);
    buffer.writeInt(grantee_oid);

    grantee_aid = Short.decode(granteeAppId).shortValue();
    buffer.writeShort(grantee_aid);
    
    certs = vectCerts;
    init();
  }

  private void init() throws PermissionParseException, 
                            CertificateException, 
                            IOException, 
                            NoSuchAlgorithmException {

    if(null == credential){
      throw new PermissionParseException("Credential is NULL");
    }

    Vector vecElement;
    IXMLElement element;

    //get grantee identifier 
    //use Digest Algorithm to digest the content of Application identify
    VirtualFileSystem.getVirtualFileSystem();
    System.getProperty("bluray.disc.root");

    // The grantee digest comes from BDJModule's root certificate, not from the vectCerts chain.
    byte[] buf = BDJModule.getInstance().getCurrentRootCert();

    MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
    sha1.update(buf);
    
    // digest() also resets the MessageDigest, so the same instance can hash the grantor root
    // later.
    grantee_cert_digest = sha1.digest();
    sha1.reset();

    //write cert_digest to buffer to be as signature data
    buffer.write(grantee_cert_digest);

    // Exactly one grantoridentifier child is required; a missing id attribute falls back to "0".
    vecElement = credential.getChildrenNamed("grantoridentifier");

    if (vecElement.size() != 1) {
        return;
    } else {
        grantor_oid = StringHelper.convertNumStringTo32UnsignedInt(((IXMLElement)vecElement.elementAt(0)).getAttribute("id","0"));
        buffer.writeInt(grantor_oid);
    }

    vecElement = credential.getChildrenNamed("certchainfileid");
    if (vecElement.size() != 1) {
        return;
    } else {
        element = (IXMLElement)vecElement.elementAt(0);
    }

    // The content is Base64 DER whose outer sequence holds the grantor certificate's issuer name,
    // then its serial number.
    String str = XmlHelper.getContent(element);

    //validate certificate
    BASE64Decoder decoder = new BASE64Decoder();
    BASE64Encoder encoder = new BASE64Encoder();
    byte[] bDecoder = decoder.decodeBuffer(str);

    DerInputStream der = new DerInputStream(bDecoder);

    DerValue[] derVal;

    derVal = der.getSequence(0);
    CertificateIssuerName issName = new CertificateIssuerName(derVal[0].toDerInputStream());
    BigInteger serialNum = derVal[1].getBigInteger();

    // The grantor certificate is the first chain entry with that issuer DN, accepted only if its
    // serial number also matches.
    grantorCert = findCertificate((X500Name)issName.get(CertificateIssuerName.DN_NAME));
    if (grantorCert == null || !grantorCert.getSerialNumber().equals(serialNum)) {
        Logger.debug("Not get grantor Certificate 0r error Certificate");
        return;
    }

    X509Certificate rootCert = findRootCertificate(grantorCert);
    
    if (rootCert !=null) {
      sha1.update(rootCert.getEncoded());          
      grantor_cert_digest = sha1.digest();
      //write cert_digest to buffer to be as signature data
      buffer.write(grantor_cert_digest);
    }
    
    vecElement = XmlHelper.getChildrenNamed(credential, "expirationdate");
    if (vecElement.size() != 1) {
        return;
    } else {
        element = (IXMLElement)vecElement.elementAt(0);
    }

    //write date to buffer to be as signature data            
    expiration_date = XmlHelper.getAttribute(element, "date").getBytes("UTF8");
    buffer.write(expiration_date);

    vecElement = XmlHelper.getChildrenNamed(credential, "filename");

    IXMLElement fileNameElement;

    String read, write;
    StringBuffer filePermAction;
    // Each entry appends "true" or "false" for read, the same for write, a 2-byte character count
    // and the UTF-8 name; read="TRUE", write="no", name "a.txt" gives "true", "false", 0x0005,
    // "a.txt" and action "read".
    for (int index = 0; index < vecElement.size(); index ++) {

        filePermAction = new StringBuffer();
        fileNameElement = (IXMLElement)vecElement.elementAt(index);

        // Lower-casing lets "TRUE" or "True" count; any other text counts as false.
        read = ((String)XmlHelper.getAttribute(fileNameElement, "read")).toLowerCase();
        write = ((String)XmlHelper.getAttribute(fileNameElement, "write")).toLowerCase();

        if ("true".equals(read)) {
          buffer.write("true".getBytes("UTF8"));
          filePermAction.append("read");
        } else {
          buffer.write("false".getBytes("UTF8"));
        }

        if ("true".equals(write)) {
          buffer.write("true".getBytes("UTF8"));
          // Write grants both write and delete, so actions are "read", "write,delete",
          // "read,write,delete", or empty when neither flag is true.
          if(filePermAction.length()>0)
              filePermAction.append(",write,delete");
            else
              filePermAction.append("write,delete");
        } else
          buffer.write("false".getBytes("UTF8"));

        str = XmlHelper.getContent(fileNameElement);

        short filelength = (short)str.length();
        buffer.writeShort(filelength);

        buffer.write(str.getBytes("UTF8"));

        // Directory and FilePermission

          StringBuffer destFileName = new StringBuffer();
          str = encoder.encode(grantor_cert_digest);
          destFileName.append(System.getProperty("pelvodor.root"))
                      .append(PermissionManager.file_separator)
                      .append(str);

          String sDir = destFileName.toString();
          destFileName.append(PermissionManager.file_separator)
                      .append(XmlHelper.getContent(fileNameElement));

          // Rejects names such as "../x" whose canonical path leaves the grantor directory,
          // throwing instead of returning unverified.
          if (!isInsideDirectory(sDir, destFileName.toString())) {
              throw new PermissionParseException("Invalid file name in credential");
          }

          // The AppID built from FileNameParse's OID and AID for the destination path is passed
          // with sDir to constructDirectory.
          AppPolicy.FileNameParse fnp = new AppPolicy.FileNameParse(new File(destFileName.toString()));
          AppID oAppId = new AppID(fnp.getOID(),fnp.getAID());

          PermissionManager.constructDirectory(sDir, oAppId);

          // Application data area: the name under the persistent root is mapped to the same
          // relative name inside the grantor directory.
          if (credential_usage == APPLICATION_DATA_AREA_CREDENTIAL) {

              FileAttributeManagerImpl appdata_manager = 
                  (FileAttributeManagerImpl)FileAttributeManager.getManager();


              String appdata_fullpath = new StringBuffer().append(System.getProperty("dvb.persistent.root"))
                      .append(PermissionManager.file_separator)
                      .append((String)(XmlHelper.getContent(fileNameElement))).toString();

              String destFullPath = new StringBuffer().append(sDir)
              .append(PermissionManager.file_separator)
              .append((String)(XmlHelper.getContent(fileNameElement))).toString();

              //re- file separator into current OS's style
              String stAppdataFullPath = appdata_fullpath.replace('/',PermissionManager.file_separator.charAt(0));
              String stDestFullPath = destFullPath.replace('/',PermissionManager.file_separator.charAt(0));

              // Both the source under dvb.persistent.root and the destination under sDir must stay
              // inside their roots after '/' is converted, or the whole credential is rejected.
              if (!isInsideDirectory(String.valueOf(System.getProperty("dvb.persistent.root")), stAppdataFullPath)
                  || !isInsideDirectory(sDir, stDestFullPath)) {
                  throw new PermissionParseException("Invalid file name in credential");
              }

              appdata_manager.setMappedFileName(grantee_oid, grantee_aid, stAppdataFullPath, stDestFullPath);
             
              perms.add(new FilePermission(stDestFullPath, filePermAction.toString()));

          } else if (credential_usage == BINDING_UNIT_DATA_AREA_CREDENTIAL) {

              // Binding-unit area: the permission covers the name directly under
              // bluray.bindingunit.root, with no file mapping registered.
              str = new StringBuffer().append(System.getProperty("bluray.bindingunit.root"))
              .append(PermissionManager.file_separator)
              .append(XmlHelper.getContent(fileNameElement))
              .toString();

              //re- file separator into current OS's style
              str = str.replace('/',PermissionManager.file_separator.charAt(0));
              if (!isInsideDirectory(String.valueOf(System.getProperty("bluray.bindingunit.root")), str)) {
                  throw new PermissionParseException("Invalid file name in credential");
              }
              perms.add(new FilePermission(str, filePermAction.toString()));
          }  // end if
    } // end for

    // Nothing written after this snapshot is signed, so any new signed field must be written above
    // it.
    signaturebytes = interbuffer.toByteArray();
    //get the signature data 
    vecElement = credential.getChildrenNamed("signature");
    // Only the first signature child is used; its content is Base64 decoded into the raw RSA
    // signature.
    str = XmlHelper.getContent((IXMLElement)vecElement.elementAt(0));

    byte[] signature = decoder.decodeBuffer(str);

    Signature sig;
      // Signature errors are logged and swallowed, so construction still succeeds with verified
      // false.
      try{
        sig = Signature.getInstance("SHA1withRSA");
        sig.initVerify(grantorCert);
        sig.update(signaturebytes);
        if(sig.verify(signature)){
          verified = true;
          Logger.debug("Credential Verify OK");
        }
        else
          Logger.debug("Credential Verify FAIL");
        }
        catch(NoSuchAlgorithmException e)
        {
          Logger.error("--BD PLATFORM--", e);
        }
        catch(InvalidKeyException e2)
        {
          Logger.error("--BD PLATFORM--",e2);
        }
        catch(SignatureException e3)
        {
          Logger.error("--BD PLATFORM--", e3);
        } 
    if (verified) {
      appCredentail = new AppCredential(credential_usage, grantor_oid, grantorCert, perms) ;
    }
  } // end init()




  public boolean isVerified() {
    return verified;
  }

  /**
   * Returns the collected permissions even when verification failed; isVerified tells whether a
   * good signature backs them.
   */
  public PermissionCollection getGrantedPermissins() {
    return perms;
  }

  public AppCredential toAppCredential() {
    return appCredentail;
  }

  /**
   * Canonical paths resolve ".." and symbolic links, and the appended separator stops "/r/dx"
   * counting as inside "/r/d". For base "/r/d" and path "/r/d/../e" the target becomes "/r/e/",
   * which lacks the prefix "/r/d/", so the result is false; a path equal to the base gives true.
   */
  private static boolean isInsideDirectory(String base, String path) throws IOException {
    String dir = new File(base).getCanonicalPath();
    String target = new File(path).getCanonicalPath();
    if (!dir.endsWith(File.separator)) {
      dir = dir + File.separator;
    }
    return (target + File.separator).startsWith(dir);
  }

  /**
   * Linear scan comparing each certificate's issuer DN, not its subject, with the name from the
   * credential; returns the first match or null.
   */
  private X509Certificate findCertificate(X500Name name) {
    X509Certificate retCert = null;
    for(int i = 0; i < certs.length; i++){
      if(certs[i].getIssuerDN().equals(name) ){
            retCert = certs[i];
            break;
      }
    }
    return retCert;
  }

  /**
   * Each pass moves to the first chain certificate whose subject DN equals the current issuer DN,
   * and the walk ends once the current certificate's issuer and subject are equal; a self-signed
   * grantor certificate is returned as it is.
   */
  private X509Certificate findRootCertificate(X509Certificate cert){
      boolean verify = false;
      X509Certificate parentCert = cert;
      // walk up the chain until a self-signed certificate is reached
      do{
          for(int i = 0; i < certs.length; i++){
                if(parentCert.getIssuerDN().equals(certs[i].getSubjectDN()) ){
                    parentCert = certs[i];
                    break;
                }
          } // end for
          if(parentCert.getIssuerDN().equals(parentCert.getSubjectDN()))
              verify = true;
      }while(verify==false);
      
      if(verify){
         return parentCert;
      }
      
      return null;
  }

} // end class
