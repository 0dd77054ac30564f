// Stand-in for the host framework: the directions an arrow button points in.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;

/**
 * The direction an arrow button points in. ArrowButton indexes its images by ordinal(), so the
 * order is left, up, right, down.
 */
@Copyright
public enum ArrowButtonOrientation {
	left, up, right, down
}
