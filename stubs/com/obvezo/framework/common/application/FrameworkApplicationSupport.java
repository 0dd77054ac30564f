// Stand-in for the host framework: application-level framework support, a marker type.
package com.obvezo.framework.common.application;

import com.obvezo.copyright.Copyright;

/**
 * Application-level framework support; callers cast it to the core implementation.
 */
@Copyright
public interface FrameworkApplicationSupport {
}
