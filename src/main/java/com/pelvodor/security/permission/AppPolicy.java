/*
 * Keeps a persistent XML record of per-file access rights and serves it as a java.security.Policy.
 * On construction the record is read, and each entry is replayed through
 * receiveFilePermissionChangedEvent. That method turns read and write flags into FilePermission
 * objects in three caches: one for all applications, one per organisation id and one per AppID.
 * getPermissions(CodeSource) merges those caches for an AppCodeSource and grants AllPermission to
 * any other source. When a cache gains a permission, updateFileAttributes edits or appends the
 * matching XML element and rewrites the whole file. FileNameParse separately pulls organisation
 * and application ids out of paths under pelvodor.root.
 */
package com.pelvodor.security.permission;

import com.pelvodor.microlog.Logger;
import com.pelvodor.util.StringHelper;
import com.pelvodor.util.bdxml.XmlHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilePermission;
import java.io.IOException;
import java.security.AccessController;
import java.security.AllPermission;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.ProtectionDomain;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;

import org.dvb.application.AppID;
import org.dvb.io.persistent.FileAccessPermissions;
import org.dvb.io.persistent.FileAttributes;

/**
 * Security policy for disc applications. Code whose source is an AppCodeSource gets only the file
 * permissions recorded for all applications, for its own AppID and for its organisation. Any other
 * code source gets AllPermission. The file rights are kept in an XML file under the
 * pelvodor.root directory.
 */
public class AppPolicy extends Policy
{
  /**
   * Holds two kinds of key: AppID objects added from file events, and AppCodeSource objects added
   * by addApplicationPerms. getPermissions looks up both for one caller. The map is synchronized,
   * and the check-then-put sequences also lock on it explicitly.
   */
  private Map appPermsCache = Collections.synchronizedMap(new HashMap());
  /**
   * FilePermissions granted to every application code source. It is built by the field
   * initializer, so it already exists when init replays the stored records.
   */
  private Permissions allAppPermsCache = new Permissions();
  /**
   * Keyed by the organisation id boxed as Integer; Integer equality is by value, so a fresh
   * Integer for the same id finds the entry.
   */
  private Map orgPermsCache = new HashMap();
  /**
   * Set whenever a cache gains a permission; receiveFilePermissionChangedEvent rewrites the XML
   * file only while it is true.
   */
  private boolean dirty;
  /**
   * Compared by identity in getPermissions(ProtectionDomain) and implies, so this policy's own
   * domain is granted everything.
   */
  private ProtectionDomain providerDomain;
  /**
   * Root "FileAttributes" element held in memory; updates edit it in place and then write the
   * whole tree back to spermfile.
   */
  private IXMLElement docElement;
  private String spermfile;


  /**
	 * Creates a new AppPolicy object.
	 */
  public AppPolicy()
  {
    // Runs after the field initializers, so the caches exist before the replayed events fill them.
    init();

    // Under a security manager, getProtectionDomain needs a RuntimePermission, so the lookup is
    // wrapped in doPrivileged.
    providerDomain = (ProtectionDomain)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Object run()
      {
        return AppPolicy.this.getClass().getProtectionDomain();
      }
    });
  }

  /**
   * Reads and replays the record file if it exists; otherwise writes a new file holding only an
   * empty root, so later updates have a file to rewrite.
   */
  private void init()
  {
    // If the pelvodor.root property is unset, the path begins with the text "null".
    spermfile = new StringBuffer().append(System.getProperty("pelvodor.root")).append("/dvb_persistentfile_permission.xml").toString();
    // File.exists performs a read check under a security manager, hence the privileged action.
    boolean exist = ((Boolean)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Object run()
      {
        return (new Boolean((new File(spermfile)).exists()));
      }
    })).booleanValue();
    if (exist)
    {
      File file = new File(spermfile);
      try
      {
        // A failure to open the stream arrives wrapped in PrivilegedActionException and is only
        // logged.
        docElement = XmlHelper.readStream((FileInputStream)AccessController.doPrivileged(new OpenFileInputStreamAction(file)));
        constructorFilePermission(docElement);
      }
      catch (PrivilegedActionException e)
      {
          Logger.error("--BD PLATFORM--",e);
      }
    }
    else
    {
      // With no file yet, the in-memory root starts empty and no events are replayed.
      docElement = XmlHelper.createElement("FileAttributes");
      try
      {
        XmlHelper.writeXmlFile(docElement, spermfile);

      }
      catch (Exception e)
      {
          Logger.error("--BD PLATFORM--",e);
      }
    }
  }

  /**
   * Iterates the FileAttribute children of the docElement field, which init also passes in as the
   * parameter. Each element must have FileName, expiration, owner and permissions children; a
   * missing one makes elementAt(0) throw ArrayIndexOutOfBoundsException, which is not caught here.
   */
  private void constructorFilePermission(IXMLElement parseelement)
  {
    IXMLElement xmlElement = null;
    Vector vecElement = null;
    IXMLElement element = null;

    vecElement = XmlHelper.getChildrenNamed(docElement, "FileAttribute");
    String spersistentfile = null;
    String sdate = null;

    Date datefilepermission = null;
    IXMLElement appelement = null;
    IXMLElement accessrightelement = null;
    AppID appid = null;
    FileAccessPermissions fpermission = null;

    for (int i = 0; i < vecElement.size(); i++)
    {
      element = (IXMLElement)vecElement.elementAt(i);
      xmlElement = (IXMLElement)XmlHelper.getChildrenNamed(element, "FileName").elementAt(0);
      spersistentfile = XmlHelper.getContent(xmlElement);
      xmlElement = (IXMLElement)XmlHelper.getChildrenNamed(element, "expiration").elementAt(0);
      sdate = XmlHelper.getContent(xmlElement);
      // Dates use the yyyy-MM-dd form written by updateFileAttributes and constructNewFile;
      // "9999-12-31", written when there is no expiration, parses back as an ordinary date.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      datefilepermission = null;
      try
      {
        // An unparsable date is logged and the entry is still replayed, with a null expiration.
        datefilepermission = format.parse(sdate);
      }
      catch (ParseException e)
      {
        Logger.error("--BD PLATFORM--",e);
      }

      appelement = (IXMLElement)XmlHelper.getChildrenNamed(element, "owner").elementAt(0);
      appid = constructAppID(appelement);
      accessrightelement = (IXMLElement)XmlHelper.getChildrenNamed(element, "permissions").elementAt(0);
      fpermission = constructPermission(accessrightelement);
      FileAttributes fattribute = new FileAttributes();
      fattribute.setExpirationDate(datefilepermission);
      fattribute.setPermissions(fpermission);
      // Builds the same event a live change would produce, so stored and new rights go through one
      // code path.
      FilePermissionChangedEvent event = new FilePermissionChangedEvent(new File(spersistentfile), fattribute, appid);
      try
      {
        // Pushes the stored attributes onto the file itself; an IOException is logged and the loop
        // moves on to the next entry.
        FileAttributes.setFileAttributes(fattribute,new File(spersistentfile));
      }
      catch (IOException e2)
      {
          Logger.error("--BD PLATFORM--",e2);
      }

      // Every replayed entry adds a new cache permission and sets dirty, so each one also calls
      // updateFileAttributes. That call finds the existing element by name and rewrites the file.
      receiveFilePermissionChangedEvent(event);

    }

  }


/**
 * Both ids are parsed as decimal with Integer.valueOf, matching the String.valueOf output written
 * back. Non-numeric text throws NumberFormatException out of init and the constructor.
 */
private AppID constructAppID(IXMLElement appelement)
{
    IXMLElement orgxml = null;
    IXMLElement appidxml = null;
    Vector vecorg = appelement.getChildrenNamed("OrgID");
    Vector vecapp = appelement.getChildrenNamed("AppID");
    orgxml = (IXMLElement)vecorg.elementAt(0);
    appidxml = (IXMLElement)vecapp.elementAt(0);
    String  sorg = XmlHelper.getContent(orgxml);
    String  sapp = XmlHelper.getContent(appidxml);
    return new AppID(Integer.valueOf(sorg).intValue(),Integer.valueOf(sapp).intValue());
}

  /**
   * A flag counts as true only when its text equals "true" exactly (case-sensitive compareTo). Any
   * other text, including "TRUE", yields false.
   */
  private FileAccessPermissions constructPermission(IXMLElement accessrightelement)
  {
    IXMLElement appread = null;
    IXMLElement appwrite = null;
    IXMLElement orgread = null;
    IXMLElement orgwrite = null;
    IXMLElement worldread = null;
    IXMLElement worldwrite = null;
    boolean ar,aw,or,ow,wr,ww;
    Vector vec = null;
    vec = accessrightelement.getChildrenNamed("AppRead");
    appread = (IXMLElement)vec.elementAt(0);
    vec = accessrightelement.getChildrenNamed("AppWrite");
    appwrite = (IXMLElement)vec.elementAt(0);
    vec = accessrightelement.getChildrenNamed("OrgRead");
    orgread = (IXMLElement)vec.elementAt(0);
    vec = accessrightelement.getChildrenNamed("OrgWrite");
    orgwrite = (IXMLElement)vec.elementAt(0);
    vec = accessrightelement.getChildrenNamed("WorldRead");
    worldread = (IXMLElement)vec.elementAt(0);
    vec = accessrightelement.getChildrenNamed("WorldWrite");
    worldwrite = (IXMLElement)vec.elementAt(0);
    ar = (XmlHelper.getContent(appread).compareTo("true") == 0);
    aw = (XmlHelper.getContent(appwrite).compareTo("true") == 0);
    or = (XmlHelper.getContent(orgread).compareTo("true") == 0);
    ow = (XmlHelper.getContent(orgwrite).compareTo("true") == 0);
    wr = (XmlHelper.getContent(worldread).compareTo("true") == 0);
    ww = (XmlHelper.getContent(worldwrite).compareTo("true") == 0);

    // The constructor takes the flags in world, organisation, application order, which is the
    // reverse of the order the XML children are read.
    return new FileAccessPermissions(wr, ww, or, ow, ar, aw);
  }


  //~ Static fields/initializers ---------------------------------------------

  public static final int INVALID_ORGID = -1;
  /**
   * -1 marks an id that FileNameParse did not fill in, the same value as the organisation marker
   * above.
   */
  public static final int INVALID_APPID = -1;
  public static final int INVALID_DISCID = -1;

  //~ Inner Classes ----------------------------------------------------------


  /**
	 * This class is used to parse a file name for the persistent data and
	 * getting an AppID and a DiscID;
	 */
  public static class FileNameParse
  {
    private File file;
    /**
     * Stays at -1 unless the path below the root has three or four tokens.
     */
    private int oid = INVALID_ORGID;
    /**
     * Filled only for four-token paths.
     */
    private int aid = INVALID_APPID;
    private int discid = INVALID_DISCID;
    /**
     * Set true for every path accepted by init.
     */
    private boolean persistentFile;

    /**
     * A null file is rejected up front; all parsing happens here, so the getters only read the
     * stored fields.
     */
    public FileNameParse(File _file)
                  throws IllegalArgumentException
    {
      if (_file == null)
        throw new IllegalArgumentException(
          "File Parse Exception: Need a File name");

      file = _file;
      init();
    }

    public String getFileName()
    {
      return file.getAbsolutePath();
    }

    public int getOID()
    {
      return oid;
    }

    public int getAID()
    {
      return aid;
    }

    public int getDiscID()
    {
      return discid;
    }

    public boolean isPersistentFile()
    {
      return persistentFile;
    }

    /**
     * The path must lie under pelvodor.root, or IllegalArgumentException is thrown. An unset
     * property makes startsWith throw NullPointerException.
     */
    private void init()
               throws IllegalArgumentException
    {
      //check it is a persistent file.
      String filename = file.getAbsolutePath();
      // Root that every parsed path must start with.
      String commonstring = System.getProperty("pelvodor.root");

      // Paths outside the root are rejected. Matching is a plain string prefix, so a sibling
      // directory whose name extends the root's name also passes.
      if (!filename.startsWith(commonstring))
      {
        throw new IllegalArgumentException(
          "File Parse Exception:File name Format Error");
      }

      if (filename.startsWith(commonstring))
      {
        // it's a persistent file.
        persistentFile = true;

        // Drops the root and the separator after it. For example, root "/r" and file "/r/a/1f/x"
        // leave "a/1f/x".
        String currentpath = filename.substring(commonstring.length() + 1);
        StringTokenizer st = new StringTokenizer(currentpath, PermissionManager.file_separator);

        // Directories leave both ids at -1.
        if (file.isDirectory())
        {
        }
        else
        {
          // Three tokens: the first is skipped and the second is the organisation id, written in
          // hex without a prefix, so "0x" is added before conversion.
          if (st.countTokens() == 3)
          {
            st.nextToken();
            //set the oid
            String soid = new StringBuffer("0x").append(st.nextToken()).toString();
            oid = StringHelper.convertNumStringTo32UnsignedInt(soid);
          }
          else if (st.countTokens() == 4)
          {
            st.nextToken();
            //set the oid.
            String soid = new StringBuffer("0x").append(st.nextToken()).toString();
            oid = StringHelper.convertNumStringTo32UnsignedInt(soid);

            //set the AID.
            String said = new StringBuffer("0x").append(st.nextToken()).toString();
            aid = Integer.decode(said).intValue();
          }
        }
      }
      else
      {
        //it's not a persistent file.
        persistentFile = false;

        String currentpath = filename.substring(PermissionManager.bluray_root_dir.length());
        String[] tmp = StringHelper.split(currentpath, PermissionManager.file_separator);
        //get the OID. It's 32bit unsigned integer.
        oid = StringHelper.convertNumStringTo32UnsignedInt(tmp[0]);
        discid = Integer.decode(tmp[1]).intValue();
      }
    }

    private void optimaze()
    {
    }
  }

  //~ Methods ----------------------------------------------------------------


  /* (non-Javadoc)
	 * @see java.security.Policy#getPermissions(java.security.CodeSource)
	 */
  public PermissionCollection getPermissions(CodeSource source)
  {
    // A new collection is built on every call, so callers never hold a reference to a cache.
    Permissions permissions = new Permissions();

    // Application code gets only the cached file permissions; adding order does not matter for
    // implies.
    if (source instanceof AppCodeSource)
    {
        // An AppCodeSource with a null AppID still receives the all-applications permissions, but
        // nothing else.
        AppID appId = ((AppCodeSource) source).getAppId();
        PermissionCollection pc = null;
        Enumeration enumeration = null;

        // add the permissions for all applications.
        if (allAppPermsCache != null)
        {
            enumeration = allAppPermsCache.elements();
            while ( enumeration.hasMoreElements() )
            {
               permissions.add( (Permission) enumeration.nextElement() );
            }
        }

        //If there is an application code source: append all permissions for the application(oid,aid)
        //and all applications permission for the oid which includes the oid of application appId .
        if (appId != null)
        {
          // append the permission saved for the application.
          pc = (Permissions)appPermsCache.get(appId);
          if (pc != null)
          {
              enumeration = pc.elements();
              while ( enumeration.hasMoreElements() )
              {
                permissions.add( (Permission) enumeration.nextElement() );
              }
          }

          // append the permissions registered for this code source.
          pc = (PermissionCollection)appPermsCache.get(source);
          if (pc != null)
          {
              enumeration = pc.elements();
              while ( enumeration.hasMoreElements() )
              {
                permissions.add( (Permission) enumeration.nextElement() );
              }
          }

          // append the permission saved for the organization.
          pc = (Permissions)orgPermsCache.get(new Integer(appId.getOID()));
          if (pc != null)
          {
              enumeration = pc.elements();
              while ( enumeration.hasMoreElements() )
              {
                permissions.add( (Permission) enumeration.nextElement() );
              }
          }
        }
    }
    else
    {
      // not an application code source: grant all permissions.
      permissions.add(new AllPermission());
    }

    return permissions;
  }

  /**
	 * Add the permission collection for the application.
	 *
	 * @param acs the application code source
	 * @param collection the permissions granted to it
	 */
  public void addApplicationPerms(AppCodeSource acs,
                                  PermissionCollection collection)
  {
    // Stored under the code source object, where getPermissions looks it up besides the AppID.
    synchronized (appPermsCache)
    {
      // Replaces any earlier collection stored for the same code source.
      appPermsCache.put(acs, collection);
    }
  }

  /* (non-Javadoc)
	 * @see java.security.Policy#getPermissions(java.security.ProtectionDomain)
	 */
  public PermissionCollection getPermissions(ProtectionDomain domain)
  {
    Permissions permissions = new Permissions();

    // The domain is compared by reference, not with equals.
    if (providerDomain == domain)
    {
      permissions.add(new AllPermission());

      return permissions;
    }

    // Policy's default consults getPermissions(CodeSource) above for other domains.
    return super.getPermissions(domain);
  }

  /* (non-Javadoc)
	 * @see java.security.Policy#implies(java.security.ProtectionDomain, java.security.Permission)
	 */
  public boolean implies(ProtectionDomain domain, Permission permission)
  {
    // Short-circuits checks against this policy's own domain before the default logic.
    if (providerDomain == domain)
    {
      return true;
    }

    return super.implies(domain, permission);
  }

  /**
   * Does nothing; the caches change only through file events and addApplicationPerms.
   */
  public void refresh()
  {
  }


  /**
   * Turns each of three scopes (organisation, application, all applications) into one
   * FilePermission on the file's absolute path. It adds that permission to the matching cache, and
   * calls updateFileAttributes at the end when dirty is set. Events without an AppID are dropped
   * before anything changes.
   */
  public void receiveFilePermissionChangedEvent(FilePermissionChangedEvent event)
  {
    AppID id = event.getID();
    if (id == null)
    {
      return;
    }

    String filename = event.getFile().getAbsolutePath();

    FileAccessPermissions permissions = event.getFileAttributes().getPermissions();
    boolean appread = permissions.hasReadApplicationAccessRight();
    boolean orgread = permissions.hasReadOrganisationAccessRight();
    boolean worldread = permissions.hasReadWorldAccessRight();
    boolean appwrite = permissions.hasWriteApplicationAccessRight();
    boolean orgwrite = permissions.hasWriteOrganisationAccessRight();
    boolean worldwrite = permissions.hasWriteWorldAccessRight();

    StringBuffer buf = new StringBuffer();
    int oid = id.getOID();
    PermissionCollection pcollection = null;
    FilePermission newpermission = null;
    Permissions pms = null;

    //Organization permission.
    if(orgread)
    {
      // Both flags give "read,write,delete", write alone gives "write,delete", read alone gives
      // "read", and neither gives an empty string, for which nothing is added.
      buf.append("read");
    }
    if(orgwrite)
    {
      if (buf.length() > 0)
      {
        buf.append(",write,delete");
      }
      else
      {
        buf.append("write,delete");
      }
    }

    String readwriteaction = buf.toString();
    pms = null;
    newpermission = null;
    if(readwriteaction.length()>0)
    {
      // The permission covers this exact path only, not a directory or its children.
      newpermission = new FilePermission(filename, readwriteaction);
      //get the permission saved for the organization.
      pms = (Permissions)orgPermsCache.get(new Integer(oid));
      if (pms != null)
      {
        // An existing permission that already implies the new one suppresses both the add and the
        // dirty flag.
        if (!pms.implies(newpermission))
        {
          //mark it is dirty.
          dirty = true;
          pms.add(newpermission);
        }
      }
      else
      {
        pcollection = new Permissions();
        pcollection.add(newpermission);
        // First permission for this organisation creates its collection.
        orgPermsCache.put(new Integer(oid), pcollection);

        //mark it is dirty.
        dirty = true;
      }
    }







    //Application permission.
    buf.delete(0,buf.length());
    int said = id.getAID();
    if (appread)
    {
      buf.append("read");
    }

    if (appwrite)
    {
      if (buf.length() > 0)
      {
        buf.append(",write,delete");
      }
      else
      {
        buf.append("write,delete");
      }
    }

    // add it to the appPermsCache.
    readwriteaction = buf.toString();

    if(readwriteaction.length()>0)
    {
      newpermission = new FilePermission(filename, readwriteaction);

      // Locking the map makes the get-then-put atomic with respect to addApplicationPerms.
      synchronized (appPermsCache)
      {
      // get the permission save to the application.
      pms = (Permissions)appPermsCache.get(id);

      if (pms != null)
      {
        //if the permission is new, add the to the list.
        if (!pms.implies(newpermission))
        {
          //mark it is dirty.
          dirty = true;
          pms.add(newpermission);
        }
      }
      else
      {
        pcollection = new Permissions();
        pcollection.add(newpermission);
        // First permission for this application creates its collection.
        appPermsCache.put(id, pcollection);

        //mark it is dirty.
        dirty = true;
      }
      }
    }


    //All applications permission.
    buf.delete(0,buf.length());
    if (worldread)
    {
      buf.append("read");
    }
    if (worldwrite)
    {
      if (buf.length() > 0)
      {
        buf.append(",write,delete");
      }
      else
      {
        buf.append("write,delete");
      }
    }

    readwriteaction = buf.toString();

    if(readwriteaction.length()>0)
    {
            newpermission = new FilePermission(filename, readwriteaction);
      // Same add-if-not-implied rule as the other two scopes, applied to the world cache.
      if (allAppPermsCache != null)
      {
        if (!allAppPermsCache.implies(newpermission))
        {
          // mark it is dirty.
          dirty = true;
          allAppPermsCache.add(newpermission);
        }
      }
      else
      {
        dirty = true;
        allAppPermsCache = new Permissions();
        allAppPermsCache.add(newpermission);
      }
    }

    //check whether update xml file.
    if (dirty)
    {
    //Update the xml file.
        updateFileAttributes(event.getFile(),event.getFileAttributes(),event.getID());
    }
    }


  /**
   * Rewrites the existing FileAttribute element for the file's absolute path, or appends a new
   * one. The whole document is then written to disk under a privileged action; a write failure
   * only prints a stack trace.
   */
  public void updateFileAttributes(File file, FileAttributes fattribute,
                                   AppID id)
  {
    String scompstring = file.getAbsolutePath();

    IXMLElement currentFileElement = this.findFileAttributes(scompstring);
    IXMLElement relement = currentFileElement;

    if ((relement != null ))
    {
      Vector vec;
      IXMLElement elet;

      //update expiration.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      Date date = fattribute.getExpirationDate();

        {
          vec = relement.getChildrenNamed("expiration");
          elet = (IXMLElement)vec.elementAt(0);
          // A null expiration is stored as "9999-12-31" so the element always holds a parsable
          // date.
          elet.setContent(date != null ? format.format(date) : "9999-12-31");
        }

      //update app owner

      int[] said_oid = new int[2];

        {
          // app owner
          IXMLElement appelt = null;
          vec = relement.getChildrenNamed("owner");
          appelt = (IXMLElement)vec.elementAt(0);
          // The ids are written in decimal, the form constructAppID reads back.
          said_oid[0] = id.getAID();
          said_oid[1] = id.getOID();
          IXMLElement sappID = (IXMLElement)appelt.getChildrenNamed("AppID").
            elementAt(0);
          IXMLElement sorgID = (IXMLElement)appelt.getChildrenNamed("OrgID").
            elementAt(0);
          sappID.setContent(String.valueOf(said_oid[0]));
          sorgID.setContent(String.valueOf(said_oid[1]));

          // access permission
          IXMLElement appRead = null;
          IXMLElement appWrite = null;
          IXMLElement orgRead = null;
          IXMLElement orgWrite = null;
          IXMLElement worldRead = null;
          IXMLElement worldWrite = null;
          vec = relement.getChildrenNamed("permissions");
          elet = (IXMLElement)vec.elementAt(0);

          // set possible permission.
          try
          {
            appRead = (IXMLElement)elet.getChildrenNamed("AppRead").elementAt(0);
            appWrite = (IXMLElement)elet.getChildrenNamed("AppWrite").elementAt(0);
            orgRead = (IXMLElement)elet.getChildrenNamed("OrgRead").elementAt(0);
            orgWrite = (IXMLElement)elet.getChildrenNamed("OrgWrite").elementAt(0);
            worldRead = (IXMLElement)elet.getChildrenNamed("WorldRead").elementAt(0);
            worldWrite = (IXMLElement)elet.getChildrenNamed("WorldWrite").elementAt(0);
            // The flags are re-read from the file's current FileAttributes, not taken from the
            // fattribute argument. Each flag queries the file separately; if one call throws, it
            // is logged and the flags after it keep their old text.
            appRead.setContent(String.valueOf(FileAttributes.getFileAttributes(file.getAbsoluteFile()).getPermissions().hasReadApplicationAccessRight()));
            appWrite.setContent(String.valueOf(FileAttributes.getFileAttributes(file.getAbsoluteFile()).getPermissions().hasWriteApplicationAccessRight()));
            orgRead.setContent(String.valueOf(FileAttributes.getFileAttributes(file.getAbsoluteFile()).getPermissions().hasReadOrganisationAccessRight()));
            orgWrite.setContent(String.valueOf(FileAttributes.getFileAttributes(file.getAbsoluteFile()).getPermissions().hasWriteOrganisationAccessRight()));
            worldRead.setContent(String.valueOf(FileAttributes.getFileAttributes(file.getAbsoluteFile()).getPermissions().hasReadWorldAccessRight()));
            worldWrite.setContent(String.valueOf(FileAttributes.getFileAttributes(file.getAbsoluteFile()).getPermissions().hasWriteWorldAccessRight()));
          }
          catch (IOException e)
          {
            Logger.error("--BD PLATFORM--",e);
          }
          catch (Exception e)
          {
              Logger.error("--BD PLATFORM--",e);
          }
        }
    }
    else
    {
      //Need create a new FileAttributes.
      this.constructNewFile(file, fattribute, id);
    }

    try
    {
        // Privileged, so a caller without write access to the record file can still trigger the
        // save.
        AccessController.doPrivileged(new PrivilegedExceptionAction()
          {
            public Object run() throws Exception
            {
              XmlHelper.writeXmlFile(docElement, spermfile);
              return null;
            }
          });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Linear scan comparing the stored FileName text with the given path exactly. The first match
   * wins, and null means no entry exists.
   */
  public IXMLElement findFileAttributes(String sfilename)
  {
    Vector vec = docElement.getChildrenNamed("FileAttribute");
    IXMLElement relement;
    IXMLElement elet = null;
    IXMLElement currentelement = null;
    String  sdocelement = null;

    for (int i = 0, j = vec.size(); i < j; i++)
    {
      currentelement = (IXMLElement)vec.elementAt(i);
      elet = (IXMLElement)currentelement.getChildrenNamed("FileName").elementAt(0);
      sdocelement = XmlHelper.getContent(elet);
      if (sdocelement.compareTo(sfilename) == 0)
      {
        relement = currentelement;
        return relement;
      }
    }
    return null;
  }


  /**
   * Children are added in the order FileName, expiration, owner, permissions, the same elements
   * constructorFilePermission reads back. The new element is attached to docElement at once and is
   * saved by the caller.
   */
  private void constructNewFile(File file, FileAttributes fattribute,
                                AppID id)
  {
    IXMLElement xmlfile = XmlHelper.createElement("FileAttribute");
    docElement.addChild(xmlfile);
    //add file name .
    IXMLElement xmlfilename = XmlHelper.createElement("FileName");
    xmlfile.addChild(xmlfilename);
    xmlfilename.setContent(file.getAbsolutePath());
    // add expiration.
    IXMLElement xmlexpiration = XmlHelper.createElement("expiration");
    xmlfile.addChild(xmlexpiration);
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    // Uses the same "9999-12-31" placeholder as updateFileAttributes when no expiration is set.
    if(fattribute.getExpirationDate()!=null)
        xmlexpiration.setContent(format.format(fattribute.getExpirationDate()));
    else
        xmlexpiration.setContent("9999-12-31");

    // add owner.
    IXMLElement xmlowner = XmlHelper.createElement("owner");
    xmlfile.addChild(xmlowner);
    //add appid.
    IXMLElement xmlapp = XmlHelper.createElement("AppID");
    // Index 0 holds the application id and index 1 the organisation id, both written in decimal.
    int[] said_oid = new int[2];
    said_oid[0] = id.getAID();
        said_oid[1] = id.getOID();
    xmlowner.addChild(xmlapp);
    xmlapp.setContent(String.valueOf(said_oid[0]));
    IXMLElement soid = XmlHelper.createElement("OrgID");
    xmlowner.addChild(soid);
    soid.setContent(String.valueOf(said_oid[1]));

    //add permissions.
    IXMLElement xmlpermission = XmlHelper.createElement("permissions");
    xmlfile.addChild(xmlpermission);
    IXMLElement xmlappread = XmlHelper.createElement("AppRead");
    xmlpermission.addChild(xmlappread);
    // Flags are written as "true" or "false", the exact text constructPermission compares against.
    xmlappread.setContent(Boolean.toString(fattribute.getPermissions().hasReadApplicationAccessRight()));
    IXMLElement xmlappwrite = XmlHelper.createElement("AppWrite");
    xmlpermission.addChild(xmlappwrite);
    xmlappwrite.setContent(String.valueOf(fattribute.getPermissions().hasWriteApplicationAccessRight()));
    IXMLElement xmlorgread = XmlHelper.createElement("OrgRead");
    xmlpermission.addChild(xmlorgread);
    xmlorgread.setContent(Boolean.toString(fattribute.getPermissions().hasReadOrganisationAccessRight()));
    IXMLElement xmlorgwrite = XmlHelper.createElement("OrgWrite");
    xmlpermission.addChild(xmlorgwrite);
    xmlorgwrite.setContent(Boolean.toString(fattribute.getPermissions().hasWriteOrganisationAccessRight()));
    IXMLElement xmlworldread = XmlHelper.createElement("WorldRead");
    xmlpermission.addChild(xmlworldread);
    xmlworldread.setContent(Boolean.toString(fattribute.getPermissions().hasReadWorldAccessRight()));
    IXMLElement xmlworldwrite = XmlHelper.createElement("WorldWrite");
    xmlpermission.addChild(xmlworldwrite);
    xmlworldwrite.setContent(Boolean.toString((fattribute.getPermissions().hasWriteWorldAccessRight())));

  }
  /**
   * Opens a file stream inside AccessController.doPrivileged, so init can read the record file
   * regardless of the caller's rights.
   */
  class OpenFileInputStreamAction implements  PrivilegedExceptionAction
  {
    private final File file;

    public OpenFileInputStreamAction(File f)
    {
      file = f;
    }

    public OpenFileInputStreamAction(String filename)
    {
      file = new File(filename);
    }

    public Object run() throws Exception
    {
      // The returned stream is handed to XmlHelper.readStream in init.
      return new FileInputStream(file);
    }
  }

}
