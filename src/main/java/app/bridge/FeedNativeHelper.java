/*
 * Singleton facade that forwards feed, icon-and-streamer and game-over ad calls to a
 * FeedNativeProvider. getInstance creates the single instance with double-checked locking. The
 * private constructor fetches the provider into a static field, so the lookup happens once. Every
 * method checks that field first; when it is null, the method does nothing or returns 0 or false.
 * Callers must reach these instance methods through getInstance.
 */
package app.bridge;

import android.view.ViewGroup;

import router.ServiceLocator;

import com.common.route.feednative.FeedNativeProvider;

public class FeedNativeHelper {

    /**
     * volatile so that a thread seeing a non-null instance also sees the provider assigned in its
     * constructor.
     */
    private volatile static FeedNativeHelper instance;
    /**
     * Static, but written only by the private constructor, which runs once. If the lookup returned
     * null then, no later call retries it.
     */
    private static FeedNativeProvider provider;

    private FeedNativeHelper() {
        provider = ServiceLocator.getInstance().getService(FeedNativeProvider.class);
    }

    public static FeedNativeHelper getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (FeedNativeHelper.class) {
                if (instance == null) {
                    instance = new FeedNativeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The int result comes straight from the provider; 0 is substituted only when none is
     * registered.
     */
    public int loadAndShowNewIconAndStreamerAds(String i, int index, int callbackId, int value, int x, int y) {
        if (provider != null) {
            return provider.loadAndShowNewIconAndStreamerAdsStatic(i, index, callbackId, value, x, y);
        }
        return 0;
    }

    /**
     * The six arrays are passed along by reference with no length checks here, so any validation
     * belongs to the provider.
     */
    public int showFeed(int id, int value, int[] containerTemplate, int[] LAYOUT_ID, int[] elementId, int[] viewId, int[] widgetId, int[] isHideTemplateIcons) {
        if (provider != null) {
            return provider.showFeedStatic(id, value, containerTemplate, LAYOUT_ID, elementId, viewId, widgetId, isHideTemplateIcons);
        }

        return 0;
    }

    public void removeNativeWidget(int id) {
        if (provider != null) {
            provider.removeNativeWidget(id);
        }
    }

    public int createFeedWidget() {
        if (provider != null) {
            return provider.createFeedWidget();
        }

        return 0;
    }

    public int canLoadAds(int value, int id) {
        if (provider != null) {
            return provider.canLoadAdsDataStatic(value, id);
        }

        return 0;
    }

    public boolean loadFeedNative(int timeOut, int value, int id) {
        if (provider != null) {
            return provider.loadFeedNative(timeOut, value, id);
        }

        return false;
    }

    public void showFeedNative(int timeOut, int value, int id) {
        if (provider != null) {
            provider.showFeedNative(timeOut, value, id);
        }
    }

    public void requestGameOverBigAds() {
        if (provider != null) {
            provider.requestGameOverBigAdsStatic();
        }
    }

    public void setBigFeedViewColor(int width, String i2, int r, int g, int b) {
        if (provider != null) {
            provider.setBigFeedViewColor(width, i2, r, g, b);
        }
    }

    public void removeFeedWidget(int id) {
        if (provider != null) {
            provider.removeFeedWidgetStatic(id);
        }
    }

    /**
     * The two visibility setters reach different provider methods, setFeedVisible and
     * setFeedVisibleStatic. This class does not relate them, so keep each caller on the one it
     * uses.
     */
    public void setFeedVisible(int id, boolean isVisible) {
        if (provider != null) {
            provider.setFeedVisible(id, isVisible);
        }
    }

    public void setFeedVisibleStatic(int id, boolean isVisible) {
        if (provider != null) {
            provider.setFeedVisibleStatic(id, isVisible);
        }
    }

    public void initFeedAds(int i, int j) {
        if (provider != null) {
            provider.initFeedAdsStatic(i, j);
        }
    }

    public int getFeedStatus(int id, int value) {
        if (provider != null) {
            return provider.getFeedStatusStatic(id, value);
        }

        return 0;
    }

    public void setFeedWidgetRectNew(int id, String x, int y, int width, int height, int gravity) {
        if (provider != null) {
            provider.setFeedWidgetRectNew(id, x, y, width, height, gravity);
        }
    }

    /**
     * Unlike setFeedWidgetRectNew, which takes a widget id and a string x, this takes no id and
     * reaches a separate provider method.
     */
    public void setFeedWidgetRect(int left, int top, int width, int height, int gravity) {
        if (provider != null) {
            provider.setFeedWidgetRect(left, top, width, height, gravity);
        }
    }

    public void removeNewIconAndStreamerAds(String data, int isNew) {
        if (provider != null) {
            provider.removeNewIconAndStreamerAdsStatic(data, isNew);
        }
    }

    public void removeAds(int hideType, int isNew, ViewGroup adsView) {
        if (provider != null) {
            provider.removeAdsStatic(hideType, isNew, adsView);
        }
    }

    public void initGameOverBigAds() {
        if (provider != null) {
            provider.initGameOverBigAdsStatic();
        }
    }

    /**
     * Returns 0 when no provider was found at construction; otherwise it returns the provider's
     * result.
     */
    public int loadFeedNativeNew(int containerId, int jsonData, int value1) {
        if (provider != null) {
            return provider.loadFeedNativeNew(containerId, jsonData, value1);
        }

        return 0;
    }
}
