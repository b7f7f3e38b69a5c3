/*
 * Fills the announcement card with a bold black 18 sp title and grey body text inside a
 * ScrollView. Both texts are read from info when show calls createContent.
 */
package announcementdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A text announcement: its title and its content, which scrolls when long.
 */
public class TextAnnouncementDialog extends AnnouncementDialog {

    public TextAnnouncementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected View createContent(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        // info comes from setAnnouncementData. If show runs before it, info is null and this line
        // throws.
        title.setText(info.getAnnouncementTitle());
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        content.addView(title);
        // Only the body scrolls, so long text can be read while the title stays in place.
        ScrollView scroll = new ScrollView(context);
        TextView text = new TextView(context);
        text.setText(info.getAnnouncementContent());
        text.setTextColor(Color.DKGRAY);
        text.setPadding(0, dp(context, 8), 0, dp(context, 8));
        scroll.addView(text);
        content.addView(scroll);
        return content;
    }
}
