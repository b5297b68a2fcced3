/*
 * Adapts a TableInfo to BDJTerminal, keeping it only when it is a TerminalInfo; otherwise every
 * getter returns its default of null or 0.
 */
package com.pelvodor.bdjTable;

public class BDJTerminalImpl implements BDJTerminal{
	private TerminalInfo terminalInfo = null;
	
	public BDJTerminalImpl(TableInfo tableInfo)throws NullPointerException {
		if (tableInfo instanceof TerminalInfo) {
			terminalInfo = (TerminalInfo) tableInfo;
		}
	}

	public String getDefaultfontName() {
		if(null != terminalInfo)
			return terminalInfo.getDefault_font_file_name();
		else
			return null;
	}
	
	public byte getDefaultHaviConfig(){
		byte haviconfig = 0;
		if(null != terminalInfo)
			haviconfig=terminalInfo.getDefault_HAVi_configuration_id();
		return haviconfig;
	}

	/**
	 * Returns the raw mask bit, which is 0 or 1 after TerminalInfo parses it, widened to int; 0
	 * when no TerminalInfo was given.
	 */
	public int IsMenuCallPermitted() {
		byte menucallmask = 0;
		if(null != terminalInfo)
			menucallmask=terminalInfo.getMenu_call_mask();
		return menucallmask;
	}

	public int IsTitleSearchPermitted() {
		byte titlesearchmask = 0;
		if(null != terminalInfo)
			titlesearchmask=terminalInfo.getTitle_search_mask();
		return titlesearchmask;
	}
}
