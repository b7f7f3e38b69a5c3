/*
 * Task that holds an Executable and an argument, and passes both to UiUtils.A when onRun is
 * called. Both run and onThrows hand this task to Tszq_2.
 */
package io.bidmachine.rendering.utils;

import androidx.annotation.Nullable;

import io.bidmachine.rendering.internal.Tszq_2;
import io.bidmachine.rendering.internal.l_2;
import io.bidmachine.util.Executable;

public final class xO_2 implements l_2 {

    public final Executable A;
    public final Object     U;

    /**
     * Either value may be null and is stored without checks, so null reaches UiUtils.A unchanged.
     */
    public xO_2(@Nullable Executable executable, @Nullable Object argument) {
        this.A = executable;
        this.U = argument;
    }

    @Override
    public final void onRun() {
        UiUtils.A(A, U);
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
