/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.common.ad;

public interface PayMarker {

}
