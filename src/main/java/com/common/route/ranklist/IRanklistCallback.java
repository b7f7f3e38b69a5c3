package com.common.route.ranklist;

/**
 * A rank list request's answer.
 */
public interface IRanklistCallback {
}
