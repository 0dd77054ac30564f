// Stand-in for the host framework: where a field chooser's arrow button sits beside its list.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;

/**
 * Where an arrow button sits along the side of its target list.
 */
@Copyright
public enum ArrowButtonAlignment {
	top, center, bottom
}
