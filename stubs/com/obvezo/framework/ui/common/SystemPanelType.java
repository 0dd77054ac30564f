// Stand-in for the host framework: the system panels a feature UI may show.
package com.obvezo.framework.ui.common;

import com.obvezo.copyright.Copyright;

/**
 * The system panels a feature UI may show.
 */
@Copyright
public enum SystemPanelType {
	annotation
}
