/*
 * Asks Google Play for its in-app review flow on the app's current Activity. Both steps are
 * asynchronous: requestReviewFlow first obtains a ReviewInfo, and only when that succeeds is
 * launchReviewFlow started with it. Neither step reports back to the caller, and outcomes are only
 * logged.
 */
package com.common.third.manager;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * 调用谷歌的应用内评价
 */
@Keep
public class InAppReview {

    /**
     * 调用谷歌应用内评价方法
     */
    public static void reviewToGooglePlay() {
        // The stored app context must be an Activity, because the review flow is launched on top
        // of it.
        Activity activity = (Activity) UserAppHelper.getInstance().getAppContext();
        // A missing or finishing activity ends the call silently, with no request made.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo result = task.getResult();
                    // The ReviewInfo from this request is passed straight to launchReviewFlow on
                    // the same manager instance.
                    Task<Void> reviewFlow = manager.launchReviewFlow(activity, result);
                    reviewFlow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Play completes this task whether or not a review card was actually
                            // displayed, so completion says nothing about what the user saw or
                            // did.
                            LogUtil.debug("Review","谷歌应用内评价完成onComplete,如果你么有看到评价说明已调起过了评价或者不是正式版本");
                        }
                    });
                } else {
                    // On a failed request no flow is launched, and the exception is only logged.
                    LogUtil.debug("Review","谷歌应用内评价请求失败:" + task.getException());
                }
            }
        });
    }

}
