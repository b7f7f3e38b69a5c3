/*
 * Callbacks for a view click, a cancel, and selecting an item by index.
 */
package activity;

import android.view.View;

/**
 *
 * 定义view的事件
 *
 */
public interface ViewActionListener {
    void onViewClicked(View view);

    void onCancel();

    void onItemSelected(int index);
}
