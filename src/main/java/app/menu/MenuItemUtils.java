package app.menu;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

/**
 * Static helpers that pass content description and tooltip text to a support menu item.
 */
public abstract class MenuItemUtils {

    /**
     * Sets the content description of the item.
     */
    public static MenuItem setContentDescription(SupportMenuItem menuItem, CharSequence contentDescription) {
        return menuItem.setContentDescription(contentDescription);
    }

    /**
     * Sets the tooltip text of the item.
     */
    public static MenuItem setTooltipText(SupportMenuItem menuItem, CharSequence tooltipText) {
        return menuItem.setTooltipText(tooltipText);
    }
}
