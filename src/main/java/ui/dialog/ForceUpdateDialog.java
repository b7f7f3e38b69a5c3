/*
 * Shows a full-screen, non-cancelable dialog inflated from the force_update_dialog layout, with an
 * update button and a close button. The close button appears only when the online config value
 * UpgradeColse is exactly "1". setOnDismissListener is overridden to store the listener without
 * handing it to the base Dialog. Because of that, the stored listener is reached only by the
 * update button. The update button calls it with a DialogInterface whose cancel and dismiss do
 * nothing, so the dialog itself stays on screen. The close button calls dismiss().
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.common.common.OnlineConfig;
import com.common.common.utils.StringCodec;
import com.common.force.update.R;

public class ForceUpdateDialog extends Dialog {
    Context context;
    public ForceUpdateDialog(Context context){
        super(context, R.style.TransparentDialog);
        this.context=context;
    }
    LinearLayout updateButton;
    ImageView closeButton;
    DialogInterface.OnDismissListener dismissListener;
    private void initViews(){
        updateButton=findViewById(R.id.fore_update_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored listener is told about the update tap through a stub interface, so
                // any dismiss or cancel it calls on that interface has no effect on this dialog.
                dismissListener.onDismiss(new DialogInterface() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void dismiss() {

                    }
                });
            }
        });
        closeButton=findViewById(R.id.age_iv_close);
        String tmp= StringCodec.getString(OnlineConfig.getOnlineConfigParams("UpgradeColse"),null);
        // Null, empty or any value other than "1" hides the close button.
        if(!TextUtils.isEmpty(tmp)  && "1".equals(tmp)){
            closeButton.setVisibility(View.VISIBLE);
        }else {
            closeButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_update_dialog);
        // Neither the back key nor a tap outside closes the dialog, which leaves the close button
        // as the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window=getWindow();
        if(window!=null){
            // The transparent window background leaves the layout's own drawing as the only
            // visible surface, and the fullscreen flag hides the status bar.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setGravity(Gravity.CENTER);

        }
        // This must run after setContentView, because findViewById needs the inflated layout.
        initViews();
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // The listener is not passed to super, so the base Dialog's dismiss() does not notify it.
        dismissListener=listener;
    }
}
