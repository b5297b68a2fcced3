package com.pelvodor.application;

/**
 * A variable with one value per application, kept in the calling application's AppContext, so it
 * goes when the context is disposed. Platform threads, which have no context, share one value.
 */
public class AppLocal {

	private Object shared;

	public AppLocal() {
	}

	public Object get() {
		AppContext context = AppContext.getAppContext();
		if (context == null)
			return shared;
		return context.getAppLocalObject(this);
	}

	/** A null value is stored as such; the key stays in the context. */
	public void put(Object value) {
		AppContext context = AppContext.getAppContext();
		if (context == null)
			shared = value;
		else
			context.putAppLocalObject(this, value);
	}
}
