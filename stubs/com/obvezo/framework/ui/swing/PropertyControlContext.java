// Stand-in for the host framework: the context of a custom property control, a marker type.
package com.obvezo.framework.ui.swing;

import com.obvezo.copyright.Copyright;

/**
 * The context of a custom property control.
 */
@Copyright
public interface PropertyControlContext {
}
