/*
 * A template that ignores finish once enableSoftFinish has been called; before that call, finish
 * goes to ActivityTemplate.
 */
package com.common.common.act.v2.template;

import bridge.Finishable;

public abstract class SoftFinishActivity extends ActivityTemplate implements Finishable {
    private boolean softFinishAct = false;

    public void enableSoftFinish() {
        this.softFinishAct = true;
    }


    @Override
    public void finish() {
        if(!softFinishAct) {
            super.finish();
        }
    }


}
