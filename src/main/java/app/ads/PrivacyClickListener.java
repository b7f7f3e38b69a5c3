/*
 * Click handler that builds the privacy URL from the clicked view's context through JumpUtils and
 * passes the context and the URL to the manager's a method.
 */
package app.ads;

import android.view.View;

import com.tp.adx.sdk.InnerMediaVideoMgr;
import com.tp.adx.sdk.util.JumpUtils;

public class PrivacyClickListener implements View.OnClickListener {
    public final InnerMediaVideoMgr manager;

    public PrivacyClickListener(InnerMediaVideoMgr manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.a(view.getContext(), JumpUtils.getJumpPrivacyUrl(view.getContext()));
    }
}
