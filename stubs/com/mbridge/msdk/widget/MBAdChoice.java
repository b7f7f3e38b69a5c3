// Stand-in for the Mintegral (MBridge) SDK: the ad-choices mark of a native ad.
package com.mbridge.msdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends TextView {

    public MBAdChoice(Context context) {
        super(context);
        setText("AdChoices");
        setTextColor(Color.DKGRAY);
        setTextSize(10);
    }

    public void setCampaign(Campaign campaign) {
    }
}
