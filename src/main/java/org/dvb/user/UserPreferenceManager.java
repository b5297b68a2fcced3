package org.dvb.user;

import com.pelvodor.microlog.Logger;
import com.pelvodor.util.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Arrays;
import java.util.Properties;

/**
 * The terminal's store of user preferences. They are kept in user_preferences.properties under
 * the platform root (pelvodor.root), one entry a preference, its values one a line.
 */
public class UserPreferenceManager {

	private static UserPreferenceManager instance;

	private UserPreferenceManager() {
	}

	public static synchronized UserPreferenceManager getInstance() {
		if (instance == null)
			instance = new UserPreferenceManager();
		return instance;
	}

	/**
	 * Replaces the values of the preference by the stored ones; none when nothing is stored or the
	 * store cannot be read.
	 */
	public synchronized void read(Preference p) {
		p.values.clear();
		try {
			String stored = load().getProperty(p.name);
			if (stored != null)
				p.values.addAll(Arrays.asList(StringHelper.split(stored, "\n")));
		} catch (IOException e) {
			Logger.warn("--BD PLATFORM--UserPreferenceManager: cannot read " + p.name, e);
		}
	}

	/**
	 * Stores the values of the preference in their order.
	 *
	 * @throws SecurityException without UserPreferencePermission "write"
	 */
	public synchronized void write(Preference p) throws UnsupportedPreferenceException, IOException {
		if (!(p instanceof GeneralPreference))
			throw new UnsupportedPreferenceException(p.name);
		SecurityManager sm = System.getSecurityManager();
		if (sm != null)
			sm.checkPermission(new UserPreferencePermission("write"));
		StringBuffer v = new StringBuffer();
		for (int i = 0; i < p.values.size(); i++) {
			if (i > 0)
				v.append('\n');
			v.append(p.values.get(i));
		}
		final Properties store = load();
		store.setProperty(p.name, v.toString());
		run(new PrivilegedExceptionAction() {
			public Object run() throws IOException {
				FileOutputStream out = new FileOutputStream(file());
				try {
					store.store(out, "User preferences");
				} finally {
					out.close();
				}
				return null;
			}
		});
	}

	private Properties load() throws IOException {
		return (Properties) run(new PrivilegedExceptionAction() {
			public Object run() throws IOException {
				Properties store = new Properties();
				try {
					FileInputStream in = new FileInputStream(file());
					try {
						store.load(in);
					} finally {
						in.close();
					}
				} catch (FileNotFoundException e) {
					// nothing stored yet
				}
				return store;
			}
		});
	}

	private static File file() {
		return new File(System.getProperty("pelvodor.root"), "user_preferences.properties");
	}

	/** Runs the file access with the platform's rights, whoever asked for it. */
	private static Object run(PrivilegedExceptionAction action) throws IOException {
		try {
			return AccessController.doPrivileged(action);
		} catch (PrivilegedActionException e) {
			throw (IOException) e.getException();
		}
	}
}
