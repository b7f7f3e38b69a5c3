package com.common.common.permission;

import com.common.route.permission.PermissionRequestProvider;

/**
 * The registered permission part. Its work is reached through PermissionHelper and
 * PermissionDispatcher; the provider interface asks for no member.
 */
public class PermissionRequestProviderImp implements PermissionRequestProvider {
}
