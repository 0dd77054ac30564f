// Stand-in for the host framework: a progress indicator shown while the host works.
package com.obvezo.ui.common;

import com.obvezo.copyright.Copyright;

/**
 * A progress indicator shown over a UI while the host works.
 */
@Copyright
public interface ProgressBar {
}
