// Stand-in for the host framework: the context handed to a Swing UI peer, a marker type.
package com.obvezo.framework.ui.swing;

import com.obvezo.copyright.Copyright;

/**
 * The context handed to a Swing UI peer.
 */
@Copyright
public interface ExtensionObjectSwingUIContext {
}
