// Stand-in for the host framework: tells which operating system runs the program.
package com.obvezo.core.util;

import com.obvezo.copyright.Copyright;

/**
 * Tells which kind of operating system the program runs on, from the <code>os.name</code>
 * system property.
 */
@Copyright
public class OSInfo {

	/**
	 * The kinds of operating system the module tells apart.
	 */
	public enum OSType {
		MAC, OTHER
	}

	private OSInfo() {
	}

	/**
	 * Returns the kind of the running operating system.
	 */
	public static OSType getOSType() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac") ? OSType.MAC : OSType.OTHER;
	}
}
