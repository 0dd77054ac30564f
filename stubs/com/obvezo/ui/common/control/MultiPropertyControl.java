// Stand-in for the host framework: a control that edits several properties.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

/**
 * A control that edits several properties.
 */
@Copyright
public interface MultiPropertyControl extends Control {
}
