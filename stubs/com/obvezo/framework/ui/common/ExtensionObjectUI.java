// Stand-in for the host framework: the UI of an extension object, a marker type.
package com.obvezo.framework.ui.common;

import com.obvezo.copyright.Copyright;

/**
 * The UI of an extension object.
 */
@Copyright
public interface ExtensionObjectUI extends UIHandle {
}
