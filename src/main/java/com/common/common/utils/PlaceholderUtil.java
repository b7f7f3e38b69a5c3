/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.common.common.utils;

public abstract class PlaceholderUtil {
}
