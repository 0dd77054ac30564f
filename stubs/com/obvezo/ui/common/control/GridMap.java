// Stand-in for the host framework: the row map handed to the layout of a composite control.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

/**
 * The row map of a composite control: given, the control's components are laid out straight into
 * the panel's grid rather than in a nested panel.
 */
@Copyright
public class GridMap {
}
