package com.moloco.sdk.internal.mediators

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Returns the short timeout for [mediator].
 * Known mediators get 8s; anything else, including null, gets 9s.
 */
internal fun getShortTimeout(mediator: String?): Duration =
    when (mediator) {
        "MAX" -> {
            // MAX shares the 8s value with LevelPlay and AdMob, so keep the three branches equal
            // unless a tier is meant to split.
            8.seconds
        }
        "LevelPlay",
        "AdMob" -> {
            8.seconds
        }
        else -> {
            9.seconds
        }
    }

/**
 * Known mediators get 26s and anything else, including null, gets 14s, the reverse of the short
 * tier where unknowns get more time.
 */
internal fun getLongTimeout(mediator: String?): Duration =
    when (mediator) {
        "MAX",
        "LevelPlay",
        "AdMob" -> {
            26.seconds
        }
        else -> {
            14.seconds
        }
    }

/**
 * Returns true if [mediator] is one of the mediators with a specific timeout tier.
 */
internal fun isKnownMediator(mediator: String?): Boolean =
    mediator == "MAX" ||
        mediator == "LevelPlay" ||
        mediator == "AdMob"

/**
 * Timeout chosen per mediator: AdMob gets 58s, everything else 8s.
 */
internal fun getAdMobTimeout(mediator: String?): Duration =
    when (mediator) {
        "MAX" -> 8.seconds
        "AdMob" -> 58.seconds
        else -> 8.seconds
    }
