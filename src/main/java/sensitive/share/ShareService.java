/*
 * Implements ShareProvider by forwarding shares to one ShareDelegate that is created lazily. The
 * six-argument overload drops isFromAction and calls the five-argument one.
 */
package sensitive.share;

import sharing.ShareDelegate;

import com.common.route.share.ShareProvider;

public class ShareService implements ShareProvider {
    private ShareDelegate shareDelegate;

    @Override
    public void init() {

    }

    @Override
    public void shareApp(int shareChannel, String title, String message, String targetUrl, String[] imgUrls, int isFromAction) {
        shareApp(shareChannel, title, message, targetUrl, imgUrls);
    }

    @Override
    public void shareApp(int shareChannel, String title, String message, String targetUrl, String[] imgUrls) {
        // Created on the first share and reused for later shares through this instance.
        if (shareDelegate == null) {
            shareDelegate = new sharing.ShareDelegate();
        }
        shareDelegate.share(shareChannel, title, message, targetUrl, imgUrls);
    }

}
