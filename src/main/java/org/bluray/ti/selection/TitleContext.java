package org.bluray.ti.selection;

import javax.tv.service.selection.ServiceContext;

import org.bluray.ti.Title;

/**
 * The service context that presents titles.
 */
public interface TitleContext extends ServiceContext {

    public void start(Title title, boolean restoreMediaFlag) throws SecurityException;
}
