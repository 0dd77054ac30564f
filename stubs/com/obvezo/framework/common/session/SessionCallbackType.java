// Stand-in for the host framework: kinds of session callbacks to the host.
package com.obvezo.framework.common.session;

import com.obvezo.copyright.Copyright;

/**
 * Kinds of session callbacks to the host.
 */
@Copyright
public enum SessionCallbackType {
	invoke_native_help
}
