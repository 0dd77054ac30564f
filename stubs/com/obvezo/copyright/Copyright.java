// Stand-in for the host framework: marks a class as carrying the product's copyright notice.
package com.obvezo.copyright;

/**
 * Marker annotation put on each class of the product; it carries no values.
 */
public @interface Copyright {
}
