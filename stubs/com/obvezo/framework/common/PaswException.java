// Stand-in for the host framework: base checked exception of the framework.
package com.obvezo.framework.common;

import com.obvezo.copyright.Copyright;

/**
 * Base checked exception of the framework.
 */
@Copyright
public class PaswException extends Exception {

	/**
	 * Creates an exception with a message.
	 */
	public PaswException(String message) {
		super(message);
	}

	/**
	 * Creates an exception with a message and the exception that caused it.
	 */
	public PaswException(String message, Throwable cause) {
		super(message, cause);
	}
}
