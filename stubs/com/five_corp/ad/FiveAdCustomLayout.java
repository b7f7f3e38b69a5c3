// Stand-in for the Five ad SDK's custom layout ad (an AAR), a view of the given width:
// loadAdAsync() fills it with the placeholder ad (or answers no ad or an error, as a test sets it)
// through the load listener; an SDK that was not started has no ad. The impression counts when the
// ad is on screen, and a tap on it is a click.
package com.five_corp.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import stubads.NetworkAds;

public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    static final String NETWORK = "Five";

    private final String slotId;
    private final int widthPx;
    private FiveAdLoadListener loadListener;
    private FiveAdCustomLayoutEventListener eventListener;
    private boolean loaded;
    private boolean impressed;

    public FiveAdCustomLayout(Context context, String slotId, int widthPx) {
        super(context);
        this.slotId = slotId;
        this.widthPx = widthPx;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(FiveAdCustomLayoutEventListener listener) {
        eventListener = listener;
    }

    public void loadAdAsync() {
        NetworkAds.Answer answer = NetworkAds.answerFor(NETWORK);
        NetworkAds.post(() -> {
            if (loadListener == null) {
                return;
            }
            if (!FiveAd.isInitialized()) {
                loadListener.onFiveAdLoadError(this, FiveAdErrorCode.BAD_APP_ID);
            } else if (answer == NetworkAds.Answer.FILL) {
                removeAllViews();
                addView(NetworkAds.block(getContext(), NETWORK + " ad", NetworkAds.colour(NETWORK)), new LayoutParams(widthPx, ViewGroup.LayoutParams.MATCH_PARENT));
                getChildAt(0).setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onClick(this);
                    }
                });
                loaded = true;
                loadListener.onFiveAdLoad(this);
            } else {
                loadListener.onFiveAdLoadError(this, answer == NetworkAds.Answer.NO_FILL ? FiveAdErrorCode.NO_AD : FiveAdErrorCode.INTERNAL_ERROR);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NetworkAds.post(() -> {
            if (loaded && !impressed && eventListener != null && isAttachedToWindow()) {
                impressed = true;
                eventListener.onImpression(this);
            }
        });
    }
}
