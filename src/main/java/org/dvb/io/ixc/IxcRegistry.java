package org.dvb.io.ixc;

import java.util.Hashtable;

import javax.tv.xlet.XletContext;

/**
 * The inter-xlet communication registry of one xlet: the objects it has bound, by name.
 */
public class IxcRegistry {

	private static final Hashtable registries = new Hashtable();

	private final XletContext context;
	private final Hashtable bound = new Hashtable();

	private IxcRegistry(XletContext context) {
		this.context = context;
	}

	/**
	 * Returns the registry of the xlet with this context.
	 */
	public static IxcRegistry getRegistry(XletContext xc) {
		synchronized (registries) {
			IxcRegistry r = (IxcRegistry) registries.get(xc);
			if (r == null) {
				r = new IxcRegistry(xc);
				registries.put(xc, r);
			}
			return r;
		}
	}

	/**
	 * Unbinds every object the xlet has bound and forgets the xlet.
	 */
	public void unbindAll() {
		bound.clear();
		registries.remove(context);
	}
}
