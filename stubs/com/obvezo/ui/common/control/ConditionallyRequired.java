// Stand-in for the host framework: an element marked required by a condition.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

/**
 * An element whose required state follows a condition.
 */
@Copyright
public interface ConditionallyRequired {
}
