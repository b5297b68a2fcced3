/*
 * Interface for the Terminal.info settings: the default font file name, the default HAVi
 * configuration, and the menu-call and title-search masks.
 */
package com.pelvodor.bdjTable;

public interface BDJTerminal {

	/*
	 * 获取Terminal.info信息中Default_font文件名称
	 */
	public String getDefaultfontName();
	
	/*
	 * 获取Terminal.info信息中Default_HAVi_congfig编号
	 */
	public byte getDefaultHaviConfig();
	
	/*
	 * 判断在执行状态中,是否强制不允许术语菜单呼叫
	 */
	public int IsMenuCallPermitted();
	
	/*
	 * 判断在执行状态中,是否强制不允许标题搜索操作
	 */
	public int IsTitleSearchPermitted();
}
