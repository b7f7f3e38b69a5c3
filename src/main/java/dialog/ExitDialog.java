/*
 * Builds in code a rounded white dialog with a centred message and two buttons of equal width,
 * cancel on the left and exit on the right. The exit button only forwards its click to the
 * listener set by setPositiveListener, so closing the dialog on exit is left to that listener.
 * Cancel dismisses the dialog. The state listener hears the dialog's onStart and onStop after the
 * platform's own handling of each.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.game.R;

/**
 * Asks whether to leave the game: the exit button runs the positive listener, the other button
 * closes the dialog.
 */
public class ExitDialog extends Dialog {
    /**
     * Read at click time, so it may be set after construction; while it is null the exit button
     * does nothing.
     */
    private View.OnClickListener positiveListener;
    private DialogStateListener stateListener;

    public ExitDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        // The back key may close the dialog, which still passes through onStop and so reaches the
        // state listener.
        setCancelable(true);
        setContentView(buildContent(activity));
    }

    private View buildContent(Activity activity) {
        int pad = dp(activity, 20);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(activity, 12));
        root.setBackground(bg);

        TextView message = new TextView(activity);
        message.setText(R.string.exit_game_message);
        message.setTextColor(Color.rgb(33, 33, 33));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        message.setGravity(Gravity.CENTER);
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        Button cancel = new Button(activity);
        cancel.setText(R.string.exit_game_cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button exit = new Button(activity);
        exit.setText(R.string.exit_game_confirm);
        exit.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
        });
        // Zero width with weight 1 on both buttons splits the row's width equally between them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(cancel, lp);
        buttons.addView(exit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        return root;
    }

    private static int dp(Activity activity, int value) {
        // Converts dp to pixels, rounding to the nearest pixel: 20 dp at density 2.625 gives 52.5
        // + 0.5 = 53.0, which the cast makes 53 px.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setStateListener(DialogStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after the platform's handling, so the listener sees the dialog already shown; a
        // null listener is skipped.
        if (stateListener != null) {
            stateListener.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stateListener != null) {
            stateListener.onStop();
        }
    }
}
