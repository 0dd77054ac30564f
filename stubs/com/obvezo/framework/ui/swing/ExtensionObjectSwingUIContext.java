// Stand-in for the host framework: the context handed to a Swing UI peer and its custom controls.
package com.obvezo.framework.ui.swing;

import com.obvezo.copyright.Copyright;

/**
 * The context handed to a Swing UI peer.
 */
@Copyright
public interface ExtensionObjectSwingUIContext extends PropertyControlContext {
}
