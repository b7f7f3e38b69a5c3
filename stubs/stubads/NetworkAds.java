// Shared part of the ad network SDK stand-ins (Vungle, Unity Ads, LevelPlay, Maticoo, Mintegral,
// Moloco, Google Mobile Ads, AppLovin, BidMachine, Bigo, Columbus, Facebook Audience Network, InMobi,
// Five): no SDK of its own. It says how a network answers a load (an ad by default; a test's call
// may make it answer no fill or an error), runs the SDKs' callbacks on the main thread, and makes
// the placeholder ads: a solid block of the network's colour with its name, inline for banners and
// native ads, over the screen for full-screen ads, with a Close button (and Skip for videos).
package stubads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkAds {
    public enum Answer { FILL, NO_FILL, ERROR }

    public interface FullScreenListener {
        void onShown();

        void onClicked();

        /** completed is false when the user skipped the video. */
        void onClosed(boolean completed);
    }

    private static final Map<String, Answer> ANSWERS = new ConcurrentHashMap<>();
    private static final Map<String, Double> PRICES = new ConcurrentHashMap<>();
    private static final List<String> ASKED = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NetworkAds() {
    }

    /** A test's call: the network's loads answer so from now on. */
    public static void answer(String network, Answer answer) {
        ANSWERS.put(network, answer);
    }

    /** A test's call: the price the network bids or reports for its ads (1.0 unless set). */
    public static void price(String network, double price) {
        PRICES.put(network, price);
    }

    public static void reset() {
        ANSWERS.clear();
        PRICES.clear();
        ASKED.clear();
    }

    /** The networks asked for an ad so far, in order. */
    public static List<String> asked() {
        return new ArrayList<>(ASKED);
    }

    public static Answer answerFor(String network) {
        ASKED.add(network);
        Answer answer = ANSWERS.get(network);
        return answer == null ? Answer.FILL : answer;
    }

    public static double priceOf(String network) {
        Double price = PRICES.get(network);
        return price == null ? 1.0 : price;
    }

    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /** The network's placeholder ad, as a banner or the media of a native ad. */
    public static TextView block(Context context, String network, int color) {
        TextView block = new TextView(context);
        block.setText(network);
        block.setTextColor(Color.WHITE);
        block.setTextSize(18);
        block.setGravity(Gravity.CENTER);
        block.setBackgroundColor(color);
        block.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return block;
    }

    /** A dark colour of the network's own, for a network without a colour of its stand-in's. */
    public static int colour(String network) {
        int hash = network.hashCode();
        return Color.rgb(40 + (hash & 0x5F), 40 + ((hash >> 8) & 0x5F), 40 + ((hash >> 16) & 0x5F));
    }

    /** Puts the network's full-screen placeholder over the screen. */
    public static void showFullScreen(final Activity activity, String network, int color, boolean skippable,
                                      final FullScreenListener listener) {
        final FrameLayout cover = new FrameLayout(activity);
        cover.setBackgroundColor(Color.BLACK);
        TextView ad = block(activity, network + " ad", color);
        ad.setOnClickListener(v -> listener.onClicked());
        cover.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(activity);
        if (skippable) {
            buttons.addView(button(activity, "Skip", v -> close(cover, listener, false)));
        }
        buttons.addView(button(activity, "Close", v -> close(cover, listener, true)));
        cover.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        post(listener::onShown);
    }

    private static Button button(Context context, String text, View.OnClickListener click) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setBackgroundColor(Color.LTGRAY);
        button.setOnClickListener(click);
        return button;
    }

    private static void close(View cover, FullScreenListener listener, boolean completed) {
        if (cover.getParent() instanceof ViewGroup) {
            ((ViewGroup) cover.getParent()).removeView(cover);
            listener.onClosed(completed);
        }
    }
}
