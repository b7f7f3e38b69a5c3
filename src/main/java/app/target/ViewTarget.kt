package app.target

import android.view.View

/**
 * An image target bound to one View, with T narrowing the View subtype.
 */
interface ViewTarget<T : View> : ImageTarget {

    /** The [View] of this target. */
    val view: T
}
