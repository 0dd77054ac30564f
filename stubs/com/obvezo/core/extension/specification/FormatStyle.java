// Stand-in for the host framework: how a spinner formats its number.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;

/**
 * How a number is shown: as it is, or as a percentage of its fraction value.
 */
@Copyright
public enum FormatStyle {
	DEFAULT, PERCENT
}
