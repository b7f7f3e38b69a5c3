/*
 * Fixed ad sizes as width and height, e.g. MREC 300 by 250.
 */
package com.moloco.sdk.internal

internal sealed class AdSize2(val width: Int, val height: Int) {
    object BannerSize : AdSize2(320, 50)

    object LeaderboardSize : AdSize2(728, 90)

    object MrecSize : AdSize2(300, 250)
}
