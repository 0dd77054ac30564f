// Stand-in for the host framework: an extension's own panel, a marker type.
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.copyright.Copyright;

/**
 * An extension's own panel placed in a dialog.
 */
@Copyright
public interface ManagedPanel {
}
