// Stand-in for the Unity engine's player (the engine is not part of this project): a plain placeholder
// view that records and prints each message the app sends to the game, and shows when the game is paused.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());
    private final TextView placeholder;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(16, 24, 48));
        placeholder = new TextView(context);
        placeholder.setText("Unity player");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The game stops running until resume(). */
    public void pause() {
        placeholder.setText("Unity player (paused)");
    }

    public void resume() {
        placeholder.setText("Unity player");
    }

    /** Sends a message to a game object's method, as the engine does. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[]{gameObject, method, message});
        System.out.println("GAME> " + gameObject + "." + method + "(" + message + ")");
    }

    /** The messages sent so far: game object, method, text. */
    public static List<String[]> sentMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
