/*
 * A base dialog for announcements. setAnnouncementData stores the response's announcement info.
 * show then builds a white card with rounded corners, puts the subclass's content above an OK
 * button, sizes the window and displays it. createContent runs inside show and may read info, so
 * setAnnouncementData must be called before show. Touching outside the dialog does not close it,
 * and the OK button dismisses it.
 */
package announcementdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.common.common.announcement.net.AnnouncementGetInfoResponse;

/**
 * An announcement shown over the game: the content of its kind and an OK button that closes it.
 * Its width follows the screen (refreshLayout after a rotation).
 */
public abstract class AnnouncementDialog extends Dialog {
    protected AnnouncementGetInfoResponse.AnnouncementInfoDTO info;

    public AnnouncementDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
    }

    public void setAnnouncementData(AnnouncementGetInfoResponse response) {
        // The response, its data and the announcement info are read one after another without null
        // checks, so each must be present.
        info = response.getData().getAnnouncementInfoDTO();
    }

    /** The announcement's own view, above the OK button. */
    protected abstract View createContent(Context context);

    @Override
    public void show() {
        Context context = getContext();
        int padding = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        root.setBackground(background);
        // A weight of 1 lets the content take the space that is left, so the OK button stays below
        // it.
        root.addView(createContent(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view tree is rebuilt on every show, so createContent runs again each time the dialog
        // is shown.
        setContentView(root);
        // The window is sized before super.show, so the dialog appears at its final width.
        refreshLayout(context);
        super.show();
    }

    /** Sizes the dialog for the screen's current orientation. */
    public void refreshLayout(Context context) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // On a portrait screen 1080 pixels wide this gives 918 pixels. On a landscape screen 2340
        // pixels wide it gives 1404.
        int width = (int) (metrics.widthPixels * (landscape ? 0.6f : 0.85f));
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts dp to pixels and truncates: 16 dp at density 2.75 gives 44 pixels.
     */
    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
