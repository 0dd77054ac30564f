// Stand-in for the host framework: the per-session UI support, a marker type.
package com.obvezo.framework.ui.common;

import com.obvezo.copyright.Copyright;

/**
 * The per-session UI support; callers cast it to its implementation.
 */
@Copyright
public interface FrameworkUISupport {
}
