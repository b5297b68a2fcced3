/*
 * Holds what BUMFParser fills in: root IDs, lists of VP names, Asset, ProgressiveAsset and
 * Credential objects, and the path map.
 */
package com.pelvodor.vfs;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Parsed content of a BUMF file
 *
 */

public class BUMF {
	
	public String id = null;
	public String discId = null;
	public String orgId  = null;
	public List   firstPlaybackList = new LinkedList();
	public List   topMenuList = new LinkedList();
	public List   titleList = new LinkedList();
	public List   assetList = new LinkedList();
	public List   progressiveList = new LinkedList();
	public List   credentialList  = new LinkedList();
	public Asset  asset;
	public ProgressiveAsset progressiveAsset;
	public Credential credential;
	/**
	 * Maps full VP paths to full BUDA paths; constructVPFileMapping builds it, and update hands
	 * this same instance to the engine.
	 */
	public HashMap fileMapping = new HashMap();
	public FileMapping vpFileMapping;
	
	
}
