/*
 * Reads a BUMF XML file into a BUMF object, then turns its Asset entries into a map from VP paths
 * to BUDA paths and pushes that map into the native engine. The constructor parses immediately.
 * parseBUMF then runs constructVPFileMapping, which needs assetList filled, followed by update,
 * which needs fileMapping built. Every parse method reads rootElement and overwrites the shared
 * scratch fields.
 */
package com.pelvodor.vfs;

import com.pelvodor.util.bdxml.XmlHelper;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;

public class BUMFParser {
	/**
	 * Stays null when the file does not exist; in that case initParser never calls the parse
	 * methods.
	 */
	private IXMLElement rootElement=null;
	/**
	 * Scratch fields shared by every parse method; each call overwrites them, so their values mean
	 * nothing between calls.
	 */
	private Vector temp_Vect=null;	
	private IXMLElement temp_Elem=null;
	private Vector vect=null;
	private IXMLElement element=null;
	/**
	 * Created once in the constructor and filled in place by each parse step and by
	 * constructVPFileMapping.
	 */
	private BUMF bumfData=null;

	/**
	 * Initialize BUMFParser Object create the HashMap Object(fileMapping),
	 * to store the vpFileName and ContentFileName
	 */
	public BUMFParser(String bumfURL) {
		bumfData = new BUMF();
		initParser(bumfURL);
	}

	/**
	 * Returns the same bumfData whether or not parsing succeeded. A missing file leaves every list
	 * empty, and an IOException leaves the lists partly filled, with the exception only printed.
	 */
	public BUMF initParser(String bumfURL) {
		File file = new File(bumfURL);
		if (file.exists()) {
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(file);
				rootElement = XmlHelper.readStream(inStream);
				// Step 1: parser indexes
				parserIndexes();
				// Step 2: parser assets
				parserAssets();
				// Step 3: parser RootID
				parserRoot();
				// Step 4: parser ProgressiveAsset
				parserProgressiveAsset();
				// Step 5: parser Credential
                parserCredential();
                // Step 6: close connection
                inStream.close();
			} catch (FileNotFoundException e){
				e.printStackTrace();
			} catch (IOException e){
				e.printStackTrace();
			} finally {
				// Closing again in finally releases the stream when a step throws before the close
				// inside try has run.
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		//Step 7: return the content of the BUMF file bumfData
		return bumfData;

	}
	
		/**
		 * 
		 * get the attributes of root
		 */
		public void parserRoot(){
			// ID is stored exactly as read, while orgID and discID pass through deleteLeadingZero,
			// which needs both of them to be non-null strings.
			bumfData.id = XmlHelper.getAttribute(rootElement, "ID");
			bumfData.orgId = deleteLeadingZero(XmlHelper.getAttribute(rootElement, "orgID"));
			bumfData.discId = deleteLeadingZero(XmlHelper.getAttribute(rootElement, "discID"));
		}
		
		/**
		 * 
		 * parser the child of Asset
		 */
		public void parserAssets() {
			// An Asset is kept only if it has at least one BUDAFile child, and only that first
			// child's name is used; an Asset with no BUDAFile child is left out of assetList.
			temp_Vect = XmlHelper.getChildrenNamed(rootElement,"Asset");
			if (temp_Vect.size()==0)
				return;
			for (int i = 0; i < temp_Vect.size(); i++) {
				Asset asset = new Asset();
				temp_Elem = (IXMLElement) temp_Vect.get(i);
				asset.VPFileName = XmlHelper.getAttribute(temp_Elem,"VPFilename");
				asset.credentialID = XmlHelper.getAttribute(temp_Elem, "credentialID");
				asset.digestAlgorithm = XmlHelper.getAttribute(temp_Elem, "digestAlgorithm");
				asset.digestValue = XmlHelper.getAttribute(temp_Elem, "digestValue");
				vect = XmlHelper.getChildrenNamed(temp_Elem, "BUDAFile");
				if (vect == null || vect.size() == 0)
					continue;
				element = (IXMLElement) (vect.get(0));
				asset.BUDAFileName = XmlHelper.getAttribute(element, "name");
				bumfData.assetList.add(asset);
			}
		}
		
		/**
		 * 
		 * parser the child of ProgressiveAsset
		 */
		public void parserProgressiveAsset() {
			// Same rule as parserAssets: an entry needs a BUDAFile child, and the name of the
			// first such child is taken.
			temp_Vect = XmlHelper.getChildrenNamed(rootElement, "ProgressiveAsset");
			if (temp_Vect.size()==0)
				return;
			for (int i = 0; i < temp_Vect.size(); i++) {
				temp_Elem = (IXMLElement) temp_Vect.get(i);
				ProgressiveAsset progressiveAsset = new ProgressiveAsset();
				progressiveAsset.VPFileName = XmlHelper.getAttribute(temp_Elem,"VPFilename");
				vect = XmlHelper.getChildrenNamed(temp_Elem, "BUDAFile");
				if (vect == null || vect.size() == 0)
					continue;
				element = (IXMLElement) (vect.get(0));
				progressiveAsset.BUDAFileName = XmlHelper.getAttribute(element, "name");
				bumfData.progressiveList.add(progressiveAsset);
			}
		}

		/**
		 * 
		 * parser the child of Credential
		 */
		public void parserCredential() {
			temp_Vect = XmlHelper.getChildrenNamed(rootElement, "Credential");
			if (temp_Vect.size()==0)
				return;
			for (int i = 0; i < temp_Vect.size(); i++) {
				Credential credential = new Credential();
				temp_Elem = (IXMLElement) temp_Vect.get(i);
				credential.ID = XmlHelper.getAttribute(temp_Elem, "ID");
				credential.grantorHash = XmlHelper.getAttribute(temp_Elem, "grantorHash");
				bumfData.credentialList.add(credential);
			}
		}

	
	/**
	 * 
	 * parser the child of FirstPlayback, TopMenu and Title
	 */
 	public void parserIndexes() {
		// For each of FirstPlayback, TopMenu and Title, only the first such element is read, and
		// the name of each of its VPFile children is appended to the matching list in document
		// order.
		temp_Vect = XmlHelper.getChildrenNamed(rootElement, "FirstPlayback");
 		if (temp_Vect.size()!=0) {
			temp_Elem = (IXMLElement) temp_Vect.get(0);
			vect = XmlHelper.getChildrenNamed(temp_Elem,"VPFile");
			for (int i = 0; i < vect.size(); i++) {
			    element = (IXMLElement) (vect.get(i));
				String firPlaList = XmlHelper.getAttribute(element, "name");
				bumfData.firstPlaybackList.add(firPlaList);
			}
 		}
		temp_Vect = XmlHelper.getChildrenNamed(rootElement, "TopMenu");
		if (temp_Vect.size()!=0) {
			temp_Elem = (IXMLElement) temp_Vect.get(0);
			vect = XmlHelper.getChildrenNamed(temp_Elem,"VPFile");
			for (int i = 0; i < vect.size(); i++) {
				element = (IXMLElement) (vect.get(i));
				String topMeList = XmlHelper.getAttribute(element, "name");
				bumfData.topMenuList.add(topMeList);
			}
		}
		temp_Vect = XmlHelper.getChildrenNamed(rootElement, "Title");
		if (temp_Vect.size()!=0) {
			temp_Elem = (IXMLElement) temp_Vect.get(0);
			vect = XmlHelper.getChildrenNamed(temp_Elem,"VPFile");
			for (int i = 0; i < vect.size(); i++) {
				element = (IXMLElement) (vect.get(i));
				String TiList = XmlHelper.getAttribute(element, "name");
				bumfData.titleList.add(TiList);
			}
		}
	}
	
	    /**
	     * 
	     * @param budaURL is the beginning of the BUDAFile Url
	     * @param contentURL is the beginning of the Content Url
	     * construct VPFileName and BUDAFileName Mapping 
	     */
		public void constructVPFileMapping(String budaURL, String contentURL) {
				// The map is cleared first so it holds only the current assetList. If a VP path
				// occurs twice, put overwrites, so the later asset's BUDA path wins.
				bumfData.fileMapping.clear();

				Asset asset = new Asset();
				for(int i=0; i<bumfData.assetList.size(); i++)
				{
					new FileMapping();
					asset = (Asset)bumfData.assetList.get(i);
					// Skips any asset whose VP or BUDA name climbs above its base directory
					// through .. segments.
					if (!isWithinBase(asset.VPFileName) || !isWithinBase(asset.BUDAFileName))
						continue;
					// Example on a system with a backslash separator: contentURL C:/vp and
					// VPFilename BDMV/a.m2ts become C:\vp\BDMV\a.m2ts after the replace below, so
					// keys and values both end up with the platform separator.
					String vpName = contentURL+File.separator+asset.VPFileName;
					String budaName = budaURL+File.separator+asset.BUDAFileName;
					
					vpName = vpName.replace('/', File.separatorChar);
					budaName = budaName.replace('/', File.separatorChar);
					
					bumfData.fileMapping.put(vpName, budaName);
					File budaFile = new File(budaName);
					// The BUDA file is marked read-only on the local file system as soon as it is
					// mapped.
					budaFile.setReadOnly();
				}
		}
		
		/**
		 * Tracks directory depth over segments split on / and the platform separator. A .. segment
		 * goes up one level and fails the check if that would drop below the start; a . segment is
		 * ignored; any other segment goes down one level. For a/../../b the depth runs 1, 0, -1,
		 * so the result is false; for a/b/../c it runs 1, 2, 1, 2, so the result is true. A null
		 * name passes.
		 */
		private static boolean isWithinBase(String name) {
			if (name == null)
				return true;
			int depth = 0;
			StringTokenizer st = new StringTokenizer(name, "/" + File.separator);
			while (st.hasMoreTokens()) {
				String part = st.nextToken();
				if (part.equals("..")) {
					if (--depth < 0)
						return false;
				} else if (!part.equals(".")) {
					depth++;
				}
			}
			return true;
		}
		
		public void update()
		{
			// The native map is emptied before the new pairs are pushed, so entries from an
			// earlier BUMF do not survive.
			PlaybackControlEngine.getInstance().cleanFileMap();
			PlaybackControlEngine.getInstance();
			VirtualFileSystem vfs = PlaybackControlEngine.getVirtualFileSystem();
			
			// Keys and values are walked with two separate iterators over one unmodified HashMap.
			// This relies on keySet and values visiting entries in the same order, so that each
			// path is paired with its own BUDA file.
			Collection c = bumfData.fileMapping.values();
			Iterator files = c.iterator();
			Set set = bumfData.fileMapping.keySet();
			Iterator pathIterator = set.iterator();
			while (files.hasNext()) {
				String budaFile = (String) files.next();
				String path = (String) pathIterator.next();
				vfs.updateFileMap(path, budaFile, -1);
			}
			// The engine then holds this same HashMap instance, not a copy, so later changes to
			// bumfData.fileMapping show through getFileMap.
			vfs.setFileMap(bumfData.fileMapping);
		}
		
		/**
		 * Asks the native engine to mark every mapped BUDA file read-only; the map itself is left
		 * unchanged.
		 */
		public void revert()
		{
			PlaybackControlEngine pce = PlaybackControlEngine.getInstance();
			
			Collection c = bumfData.fileMapping.values();
			Iterator files = c.iterator();
			while (files.hasNext()) {
				String budaFile = (String) files.next();
				pce.setFileAttribute(budaFile, true);
			}
		}
		/**
		 * Lowercases the input, drops a leading 0x, then strips leading zeros while always keeping
		 * the last character: 0x00AB gives ab, 000 gives 0, and an empty string stays empty.
		 */
		public String deleteLeadingZero(String hexString)
		{
			String s = hexString.toLowerCase();
			if (s.startsWith("0x"))
				s = s.substring(2);
			int i = 0;
			while (i < s.length() - 1 && s.charAt(i) == '0')
				i++;
			return s.substring(i);
		}
		
		public static boolean parseBUMF(String budaURL, String vpURL, String bumfURL)
		{
			PlaybackControlEngine.getInstance();
			// The BUSF path is the BUMF path cut at its last occurrence of bumf, with busf
			// appended: /buda/x/bumf.xml becomes /buda/x/busf. A path that does not contain bumf
			// makes substring throw StringIndexOutOfBoundsException.
			String tempStr = bumfURL.substring(0,bumfURL.lastIndexOf("bumf")) ;
			String busfURL = tempStr + "busf";

			return parseBUMF(budaURL, vpURL, bumfURL, busfURL);
		}

		public static boolean parseBUMF(String budaURL, String vpURL, String bumfURL, String busfURL)
		{
			// The constructor parses the file before the mapping is built. If the BUMF file is
			// missing, the map ends up empty and update only clears the native map.
			BUMFParser bumfParser = new BUMFParser(bumfURL);
			bumfParser.constructVPFileMapping(budaURL, vpURL);
			bumfParser.update();

			return true;
		}

}
