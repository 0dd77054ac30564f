// Stand-in for the host framework: the toolbar of a feature window.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

/**
 * The toolbar of a feature window.
 */
@Copyright
public interface Toolbar {
}
