/*
 * Callback interface whose four methods each receive a ModuleEvent, for disc, title, shutdown and
 * BDMV changes.
 */
package com.pelvodor.bdjm;

import java.util.EventListener;

public interface ModuleEventListener extends EventListener
{
	public void DiscChange(ModuleEvent event);
	public void TitleChange(ModuleEvent event);
	public void ShutDown(ModuleEvent event);
	public void BDMVChange(ModuleEvent event);}
