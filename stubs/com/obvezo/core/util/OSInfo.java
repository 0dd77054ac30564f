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
	 * The kinds of operating system.
	 */
	public enum OSType {
		WINDOWS, MAC, UNIX
	}

	private OSInfo() {
	}

	/**
	 * Returns the kind of the running operating system.
	 */
	public static OSType getOSType() {
		String name = System.getProperty("os.name", "").toLowerCase();
		if (name.startsWith("windows"))
			return OSType.WINDOWS;
		if (name.startsWith("mac"))
			return OSType.MAC;
		return OSType.UNIX;
	}
}
