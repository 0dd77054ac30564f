// Stand-in for the host framework: an opaque handle on a host window.
package com.obvezo.framework.ui.common;

import com.obvezo.copyright.Copyright;

/**
 * An opaque handle on a host window.
 */
@Copyright
public interface UIHandle {
}
