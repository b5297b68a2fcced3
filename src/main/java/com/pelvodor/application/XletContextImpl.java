/*
 * Gives an Xlet its context: properties are answered from the owning AppProxyImpl or platform
 * singletons, and lifecycle notifications are forwarded to that proxy.
 */
package com.pelvodor.application;

import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.microlog.Logger;
import com.pelvodor.si.TitleContextImpl;

import javax.tv.xlet.XletContext;

import org.dvb.io.ixc.IxcRegistry;
import org.havi.ui.HSceneFactory;

public class XletContextImpl implements XletContext {
	private AppProxyImpl appProxy = null;

	public XletContextImpl(AppProxyImpl appProxy) {
		this.appProxy = appProxy;
	}

	public Object getXletProperty(String key) {
		// key must be non-null since equals is called on it. The three id keys below match by
		// substring and are tested after the exact matches, so any key containing them gets the
		// same answer.
		if (key.equals("javax.tv.xlet.container")) {
			return HSceneFactory.getInstance().getDefaultHScene();
		} else if (key.equals("javax.tv.xlet.service_context")) {
			Logger.debug("getXletProperty returning TitleContextImpl.getInstance()");
			return TitleContextImpl.getInstance();
		} else if (key.equals("dvb.caller.parameters")) { // 如果XletContext中使用了dvb.caller.parameters 属性 必须返回一个数组，这个数组是应用参数中Caller Paramet中给出的参数列表；
			return appProxy.getCallerParameters();
		} else if (key.indexOf("dvb.app.id") != -1) {
			// Hex without prefix or padding: AID 0x4001 gives "4001".
			return Integer.toHexString(appProxy.getIdentifier().getAID());
		} else if (key.indexOf("dvb.org.id") != -1) {
			return Integer.toHexString(appProxy.getIdentifier().getOID());
		} else if (key.indexOf("dvb.application.AppID") != -1) {
			return appProxy.getIdentifier();
		} else if (key.equals("javax.tv.xlet.args")) {
			// A non-zero result replaces the application's own arguments with a fixed argument
			// array.
			int flag = BDJModule.getInstance().isRunTCK();
			if (flag == 0) {
				return appProxy.getArgs();
			} else {
				return new String[] { "-activeHost", "localhost", "-trace", "-map", "C:\\TCK\\Config\\bd.jtm" };
			}
		} else {
			return null;
		}
	}

	public void notifyDestroyed() {
		//unexport all ixc services
		IxcRegistry.getRegistry(this).unbindAll();
		appProxy.notifyDestroyed();
	}

	public void notifyPaused() {
		appProxy.notifyPaused();
	}

	public void resumeRequest() {
		appProxy.resumeRequest();
	}

	public ClassLoader getClassLoader() {
		return this.appProxy.classLoader;
	}
}
