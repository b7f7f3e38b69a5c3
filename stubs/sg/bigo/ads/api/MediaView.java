// Stand-in for the Bigo Ads SDK's media view (an AAR): the native ad puts its media here.
package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
