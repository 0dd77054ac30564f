package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import javax.swing.ButtonGroup;

/**
 * A group of dialog push buttons that belong together (for example for focus traversal). Push
 * buttons are never selected, so the group never selects one button against the others.
 */
@Copyright
public class DialogButtonGroup extends ButtonGroup {
}
