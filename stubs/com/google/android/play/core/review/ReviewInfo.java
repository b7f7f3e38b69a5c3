// Stand-in for Google Play's in-app review: the permission to show one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
