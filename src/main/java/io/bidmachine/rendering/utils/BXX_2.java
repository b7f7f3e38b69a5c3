/*
 * Task that wraps one view and applies UiUtils.lB to it when onRun is called. Both run and
 * onThrows pass this task to Tszq_2.
 */
package io.bidmachine.rendering.utils;

import android.view.View;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.internal.Tszq_2;
import io.bidmachine.rendering.internal.l_2;

public final class BXX_2 implements l_2 {

    /**
     * Final and set once in the constructor, so each task always acts on the same view.
     */
    public final View A;

    public BXX_2(@NonNull View view) {
        this.A = view;
    }

    @Override
    public final void onRun() {
        UiUtils.lB(A);
    }

    @Override
    public void onThrows(Throwable throwable) {
        Tszq_2.A(this, throwable);
    }

    @Override
    public void run() {
        Tszq_2.lB(this);
    }

}
