package app.target

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread

/**
 * All callbacks default to no-ops, so implementers override only what they need.
 */
interface ImageTarget {

    /** Handle the [placeholder] drawable. */
    @MainThread
    fun onStart(placeholder: Drawable?) {}

    /** Handle the [error] drawable. */
    @MainThread
    fun onError(error: Drawable?){}

    /** Handle the successful [result]. */
    @MainThread
    fun onSuccess(result: Drawable) {}
}
