package org.dvb.test;

import com.pelvodor.bdjm.BDJProperties;
import com.pelvodor.microlog.Logger;
import com.pelvodor.util.Dbgview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * [Tests a set of functionality ]
 */
public class DVBTest {

	/** <code>UNTESTED</code> */
	public static final int UNTESTED = -5;

	/** <code>UNRESOLVED</code> */
	public static final int UNRESOLVED = -4;

	/** <code>HUMAN_INTERVENTION</code> */
	public static final int HUMAN_INTERVENTION = -3;

	/** <code>OPTION_UNSUPPORTED</code> */
	public static final int OPTION_UNSUPPORTED = -2;

	/** <code>FAIL</code> */
	public static final int FAIL = -1;

	/** <code>PASS</code> */
	public static final int PASS = 0;

	/** Log file name. */
	private static final String LOGFILE = "DVBTestLog.txt";
	
	/** Result file name. */
	private static final String RESULTFILE = "DVBTestOutput.txt";
	
	/**
	 * Holds the directory built by the latest getPersistentRoot call. Every write rebuilds it, so
	 * the value always follows the current org id.
	 */
	private static String root = null;
	/**
	 * [Creates an instance of <code>DVBTest</code>.]
	 */
	private DVBTest() {
	}

	/**
	 * [Appends a message to the log file.]
	 */
	private static synchronized void outputLogString(final String msg) {
		// The debug view gets the message first, so it still appears even when the file cannot be
		// opened.
		Dbgview.OutPutDebugView("--BD Content--" + msg);
		// The privileged block checks the file write against this class's permissions rather than
		// those of the calling content.
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				PrintStream fstream = null;
				try {
					// Append mode, with one open and close per message. Earlier entries are kept,
					// and nothing stays open between calls.
					fstream = new PrintStream(new FileOutputStream(getPersistentRoot()
							+ File.separator + LOGFILE, true));
					fstream.print(msg);

				} catch (FileNotFoundException e) {
					// An unopenable log file costs only a warning. The caller gets no exception.
					Logger.warn("--BD PLATFORM--outputLogString", e);
				} finally {
					if (fstream != null) {
						fstream.close();
					}
				}
				return null;
			}
		});

	}

	/**
	 * [Appends a message to the result file.]
	 */
	private static synchronized void outputResultString(final String msg) {
		Dbgview.OutPutDebugView("--BD Content--" + msg);
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				PrintStream fstream = null;
				try {
					fstream = new PrintStream(new FileOutputStream(getPersistentRoot()
							+ File.separator + RESULTFILE, true));
					fstream.print(msg);

				} catch (FileNotFoundException e) {
					Logger.error("--BD PLATFORM--outputResultString:", e);
				} finally {
					if (fstream != null) {
						fstream.close();
					}
				}
				return null;
			}
		});

	}

	/**
	 * Creates any missing directories of dvb.persistent.root one '/'-delimited prefix at a time,
	 * because File.mkdir makes only the last level. For "x/y/z" it makes "x", then "x/y", then
	 * "x/y/z". It then adds an org-id subdirectory.
	 */
	private static String getPersistentRoot() {
		File file = null;
		String name = System.getProperty("dvb.persistent.root"); 
		
		if (!new File(name).exists()) {

			int first = name.indexOf("/");
			String abs_name = (first < 0) ? name : name.substring(0, first);

			while (first < name.length()) {
				if (!new File(abs_name).exists()) {
					file = new File(abs_name);
					file.mkdir();
				}

				if (first == name.lastIndexOf("/")) {
					file = new File(name);
					file.mkdir();
					break;
				}

				first = name.indexOf("/", first + 1);
				abs_name = name.substring(0, first);


			}
		}

		
		// The org id becomes one more directory level under the persistent root.
		root = name + File.separatorChar + getOrgId();
		if (!new File(root).isDirectory()) {
			file = new File(root);
			file.mkdir();
		}
		
		if(root == null) {
			root = name;
		}

		return root;
	}

	/**
	 * [Writes a message and a text value to the log file.]
	 * 
	 * @param msg
	 *            the message to log.
	 * @param times
	 *            the text appended to the message.
	 * @throws IOException
	 *             Accured Error.
	 */
	public static synchronized
	void log(String msg, String times) throws IOException {
		outputLogString(msg + " : " + times + "\n");
	}

	/**
	 * [Writes a message and a number to the log file.]
	 * 
	 * @param msg
	 *            the message to log.
	 * @param times
	 *            the number appended to the message.
	 * @throws IOException
	 *             Accured Error.
	 */
	public static synchronized
	void log(String msg, int times) throws IOException {
		outputLogString(msg + " : " + "Number " + times + "\n");
	}

	/**
	 * [Writes the test result to the result file.]
	 * 
	 * @param msg
	 *            the message which describes the test case.
	 * @param result
	 *            the expected succeed or failure result.
	 * 
	 * @throws IOException
	 *             Accured Error.
	 */
	public static synchronized
	void terminate(String msg, int result) throws IOException {
		// Results whose message names either of these strings are held back 5 seconds before being
		// written. An interrupt is only logged, and the result is still written.
		if ((msg.indexOf("BDJ-security.permfile") != -1)
				|| (msg.indexOf("org.havi.ui") != -1)) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				Logger.warn("--BD PLATFORM--terminate", e);
			}
		}
		// One line per result, as "<msg> # <result>". The result is normally one of the constants
		// above.
		outputResultString(msg + " # " + result + "\n");
	}

	/**
	 * [Writes a prompt with its control code and status to the log file.]
	 * 
	 * @param msg
	 *            the message which describes the test case.
	 * @param key
	 *            the key code.
	 * @param status
	 *            the properly or improperly flag.
	 * 
	 * @throws IOException
	 *             Accured Error.
	 */
	public static synchronized
	void prompt(String msg, int key, String status) throws IOException {
		outputLogString(msg + " : controlCode " + key + " ---" + status + "\n");
	}

	/**
	 * The returned value is used directly as a directory name by getPersistentRoot.
	 */
	public static String getOrgId() {
		BDJProperties bdjp = BDJProperties.getInstance();
		return bdjp.getProperties("bluray.org.id");
	}

}
