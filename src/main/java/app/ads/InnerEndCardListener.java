/*
 * End-card callback that hands a tapped URL to InnerActivity.a and then reports it through
 * sendUnClickable under the fixed tag "appdetail".
 */
package app.ads;

import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.adx.sdk.ui.views.InnerSecondEndCardView;

public class InnerEndCardListener implements InnerSecondEndCardView.U_2 {
    public final InnerActivity activity;

    public InnerEndCardListener(InnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(String name, String url) {
        // The URL is handed to the activity before the report is sent, and the name argument is
        // not used.
        activity.a(url);
        activity.d.sendUnClickable(activity.W, activity.X, "appdetail", url);
    }
}
