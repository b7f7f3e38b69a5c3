/*
 * Empty abstract base with no members, so nothing in it runs.
 */
package com.common.common.act;

public abstract class ActHelperBase {
}
