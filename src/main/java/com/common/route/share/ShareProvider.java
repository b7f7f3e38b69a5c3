/*
 * Contract for sharing the app by type, with title, content, link and icons; an overload adds an
 * area.
 */
package com.common.route.share;

import router.LoginBaseType;

public interface ShareProvider extends LoginBaseType {

    void init();

    void shareApp(int type, String title, String content, String url, String[] icons);

    void shareApp(int type, String title, String content, String url, String[] icons, int area);
}
