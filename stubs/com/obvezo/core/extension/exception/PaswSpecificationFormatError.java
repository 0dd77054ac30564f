// Stand-in for the host framework: an extension specification that cannot be read.
package com.obvezo.core.extension.exception;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.PaswException;

/**
 * Thrown when an extension's specification is malformed or names something unknown.
 */
@Copyright
public class PaswSpecificationFormatError extends PaswException {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the error with a message.
	 */
	public PaswSpecificationFormatError(String message) {
		super(message);
	}

	/**
	 * Creates the error with a message and the cause.
	 */
	public PaswSpecificationFormatError(String message, Throwable cause) {
		super(message, cause);
	}
}
