// Stand-in for the host framework: a feature, the extension object of a feature dialog.
package com.obvezo.framework.common.extension;

import com.obvezo.copyright.Copyright;

/**
 * A feature of an extension.
 */
@Copyright
public interface Feature extends ExtensionObject {
}
