// Stand-in for the host framework: the Swing UI support of a session, a marker type.
package com.obvezo.framework.ui.swing;

import com.obvezo.copyright.Copyright;

/**
 * The Swing UI support of a session.
 */
@Copyright
public interface FrameworkSwingSupport {
}
