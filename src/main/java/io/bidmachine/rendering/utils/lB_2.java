/*
 * Task that wraps one view and applies UiUtils.BXX to it when onRun is called. Both run and
 * onThrows pass this task to Tszq_2.
 */
package io.bidmachine.rendering.utils;

import android.view.View;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.internal.Tszq_2;
import io.bidmachine.rendering.internal.l_2;

public final class lB_2 implements l_2 {

    /**
     * Final and assigned only in the constructor, so the target view cannot change.
     */
    public final View A;

    public lB_2(@NonNull View view) {
        this.A = view;
    }

    @Override
    public final void onRun() {
        UiUtils.BXX(A);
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
