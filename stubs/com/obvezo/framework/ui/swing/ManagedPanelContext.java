// Stand-in for the host framework: the context of a managed panel, a marker type.
package com.obvezo.framework.ui.swing;

import com.obvezo.copyright.Copyright;

/**
 * The context of a managed panel.
 */
@Copyright
public interface ManagedPanelContext {
}
