// Stand-in for Google Play's in-app review (a Google service, not part of this project): the review
// flow is granted and ends at once without showing a dialog, as Play does when the quota is used up.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Task<ReviewInfo> task = new Task<>();
        task.setResult(new ReviewInfo());
        return task;
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Task<Void> task = new Task<>();
        if (reviewInfo == null) {
            task.setException(new IllegalArgumentException("no review info"));
        } else {
            task.setResult(null);
        }
        return task;
    }
}
