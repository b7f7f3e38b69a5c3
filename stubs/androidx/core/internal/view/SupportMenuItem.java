// Stand-in for androidx.core's SupportMenuItem (an AAR): a menu item whose content description and
// tooltip text come from the platform's MenuItem.
package androidx.core.internal.view;

import android.view.MenuItem;

public interface SupportMenuItem extends MenuItem {
}
