/*
 * Builds an in-memory tree of folder and file entries addressed by slash-separated paths. The tree
 * starts from generateRootEntry and grows through addEntry, which creates any missing folders.
 * getEntryFromRoot walks the same links to find entries, and routine visits the tree either before
 * or after each folder's children. File entries hold bytes that can be checked against a base64
 * SHA-1 digest.
 */
package com.pelvodor.jar;

import com.pelvodor.application.AppContext;
import com.pelvodor.application.AppContextImpl;
import com.pelvodor.microlog.Logger;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import sun.misc.BASE64Decoder;

@SuppressWarnings("unchecked")

public class BDJarCacheEntry {

	private String name;
	
	private String parentPath;
	
	private String fullPath;

	private String digest;
	
	private byte[] data;
	
	private boolean bFolder;
	
	private boolean bVerify;
	
	private BDJarCacheEntry parentEntry;
	
	/**
	 * Children by name; set to null whenever addEntry or setData turns the entry into a file.
	 */
	private HashMap entryMap;
	
	/**
	 * Snapshot of entryMap's values, built by entries() on its first call and returned as is
	 * afterwards; entryList holds the matching names.
	 */
	private BDJarCacheEntry[] entries;
	
	private String[] entryList;
	
	private long lastModifyTime;
	
	static Class dvbClassLoaderImplClass;
	
	/**
	 * Only the root has fullPath "/", and addEntry tests for that value so children of the root
	 * get paths without a leading slash.
	 */
	static BDJarCacheEntry generateRootEntry(){
		BDJarCacheEntry rootEntry = new BDJarCacheEntry();
		rootEntry.name = "/";
		rootEntry.parentPath = null;
		rootEntry.fullPath = "/";
		rootEntry.data = null;
		rootEntry.bFolder = true;
		rootEntry.parentEntry = null;
		rootEntry.entryMap = new HashMap();
		rootEntry.lastModifyTime = -1;
		return rootEntry;
	}
	
	private BDJarCacheEntry(){
	}

	private BDJarCacheEntry(String nameStr, long lastModifyTime){
		this.name = nameStr;
		this.parentPath = null;
		this.fullPath = null;
		this.lastModifyTime = lastModifyTime;
		this.bFolder = true;
		this.entryMap = new HashMap();
	}
	
	/**
	 * Reuses existing children, creates missing ones as folders stamped with lastModifyTime, then
	 * applies isFolder to the last one. Example: on the root, "a/b.txt" creates "a" with fullPath
	 * "a", then "b.txt" with fullPath "a/b.txt", which becomes a file. An empty path, or one of
	 * only slashes, gives no tokens, so the flags land on this entry itself.
	 */
	BDJarCacheEntry addEntry(String fileName, long lastModifyTime, boolean isFolder){
		BDJarCacheEntry parent;
		BDJarCacheEntry child = this;
		StringTokenizer st = new StringTokenizer(fileName, "/");
		parent = this;
		while(st.hasMoreTokens()){
			String subName = st.nextToken();
			child = child.getEntry(subName);
			if(child == null){
				//doesn't have this child, add one.
				child = new BDJarCacheEntry(subName, lastModifyTime);
				child.parentEntry = parent;
				child.parentPath = parent.fullPath;
				StringBuffer sb = new StringBuffer();
				if(!"/".equals(child.parentPath)){
					sb.append(child.parentPath).append('/');
				}
				sb.append(subName);
				child.fullPath = sb.toString();
				parent.entryMap.put(child.name, child);
			}
			parent = child;
		}
		//parent should be equal to child now.
		child.bFolder = isFolder;
		if(!isFolder){
			child.entryMap = null;
		}
		return child;
	}
	
	/**
	 * Clears every child recursively, then drops the cached arrays and the parent link, leaving
	 * this entry detached.
	 */
	void clear(){
		data = null;
		if(entryMap != null){
			this.entries();
			for(int i = 0; i < entries.length; i++){
				entries[i].clear();
			}
			entryMap.clear();
		}
		entries = null;
		entryList = null;
		parentEntry = null;
	}
	
	static void printAll(BDJarCacheEntry rootEntry){
		routine(rootEntry, new RoutineOperator(){

			public boolean entryOperation(BDJarCacheEntry entry) {
				return false;
			}

			public boolean folderOperation(BDJarCacheEntry entry) {
				return false;
			}

			public int getOrder() {
				return 1;
			}});
	}
	
	static void clearAll(BDJarCacheEntry rootEntry){
		routine(rootEntry, new RoutineOperator(){

			public boolean entryOperation(BDJarCacheEntry entry) {
				entry.clear();
				return false;
			}

			public boolean folderOperation(BDJarCacheEntry entry) {
				entry.clear();
				return false;
			}

			public int getOrder() {
				return 2;
			}});
	}
	
	// order 1 visits a folder before its children, order 2 after them
	static void routine(BDJarCacheEntry rootEntry, RoutineOperator op){
		// With any order value other than 1 or 2, only file entries are visited; the operator's
		// boolean results are ignored.
		if(rootEntry.isFolder()){
			if(op.getOrder() == 1){
				op.folderOperation(rootEntry);
			}
			for(int i = 0; i < rootEntry.entries().length; i++){
				BDJarCacheEntry.routine(rootEntry.entries[i], op);
			}
			if(op.getOrder() == 2){
				op.folderOperation(rootEntry);
			}
		}
		else{
			op.entryOperation(rootEntry);
		}
		
	}
	
	/**
	 * Returns null once a segment is missing or passes through a file, since getEntry gives null
	 * for files; an empty path returns rootEntry.
	 */
	static BDJarCacheEntry getEntryFromRoot(BDJarCacheEntry rootEntry, String path){
		BDJarCacheEntry child = rootEntry;
		StringTokenizer st = new StringTokenizer(path, "/");
		while(st.hasMoreElements() && child != null){
			String subName = st.nextToken();
			child = child.getEntry(subName);
		}
		return child;
	}
	
	private BDJarCacheEntry getEntry(String subName){
		if(!bFolder)
			return null;
		return (BDJarCacheEntry)this.entryMap.get(subName);
	}
	
	String[] getList(){
		if(!bFolder)
			return null;
		if(entryList == null){
			int size = this.entries().length;
			entryList = new String[size];
			for(int i = 0; i < size; i++){
				entryList[i] = this.entries[i].name;
			}
		}
		return entryList;
	}
	
	BDJarCacheEntry getParent(){
		return parentEntry;
	}
	
	BDJarCacheEntry[] entries(){
		if(!bFolder)
			return null;
		if(entries == null){
			entries = new BDJarCacheEntry[entryMap.size()];
			Iterator it = entryMap.values().iterator();
			int i = 0;
			while(it.hasNext()){
				entries[i++] = (BDJarCacheEntry)it.next();
			}
		}
		return entries;
	}
	
	boolean isFolder(){
		return bFolder;
	}
	
	byte[] getData(){
		return data;
	}
	
	void setData(byte[] data) {
		this.data = data;
		bFolder = false;
		entryMap = null;
	}
	
	String getName(){
		return name;
	}
	
	long getLastModifyTime(){
		return lastModifyTime;
	}
	
	/**
	 * Returns -1 for folders and for files without data, which sets them apart from an empty file
	 * of length 0.
	 */
	long getSize(){
		if(data != null)
			return data.length;
		return -1;
	}

	
	String getParentPath() {
		return parentPath;
	}

	String getFullPath() {
		return fullPath;
	}
	
	/**
	 * Outside a DVBClassLoaderImpl call context, every entry reports as verified.
	 */
	boolean getVerify() {
		if (loadByDVBClassloader()) {
			return bVerify;
		}
		return true;
	}

	/**
	 * Data must be set first, because the digest is checked once, here, against the current bytes.
	 */
	boolean setDigest(String digest) {
		this.digest = digest;
		bVerify = verify();
		return bVerify;
	}

	void setVerify(boolean verify) {
		bVerify = verify;
	}
	
	private boolean verify() {
		return ComputeDigest(data, digest);
	}
	


	/**
	 * Any exception, including one from a null blob or bad base64, is logged and yields false.
	 */
	private static boolean ComputeDigest(byte[] blob, String digestArray) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.update(blob);
			BASE64Decoder dec = new BASE64Decoder();
			byte[] digestStr = dec.decodeBuffer(digestArray);
			return Arrays.equals(md.digest(), digestStr);
		} catch (Exception e) {
			Logger.error("--BD PLATFORM--", e);
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.error("--BD PLATFORM--", e);
		}
		return false;
	}

	public String toString() {
		return fullPath;
	}
	

	/**
	 * The local bVerify shadows the field and only records whether the class appears in the app
	 * context's class array; with no app context the answer is false.
	 */
	private boolean loadByDVBClassloader() {
		boolean bVerify = false;
		
        final AppContextImpl app = (AppContextImpl) AppContext.getAppContext();
        if(app == null) 
        	return bVerify;
        final Class[] clsArray = app.getClassContext();
		for (int i = 0; i < clsArray.length; i++) {
			Class c = dvbClassLoaderImplClass == null? 
					(dvbClassLoaderImplClass = classForName("org.dvb.lang.DVBClassLoaderImpl"))
					: dvbClassLoaderImplClass;
			if (clsArray[i].equals(c)) {
				bVerify = true;
				break;
			}			
		}
		return bVerify;
	}
	
	/**
	 * Wraps a missing class in an unchecked NoClassDefFoundError, keeping the original exception
	 * as its cause.
	 */
	static Class classForName(String className) {
		try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)
		        new NoClassDefFoundError().initCause(e);
        }
	}
}
