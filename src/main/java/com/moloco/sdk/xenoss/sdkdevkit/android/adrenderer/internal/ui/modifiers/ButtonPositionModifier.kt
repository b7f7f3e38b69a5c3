/*
 * Builds a Compose modifier that, on every global layout pass, looks up the button at the saved
 * bounds and passes it to the caller's update callback when it differs from the saved state.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.BaseAdController
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventBuilderService

// Reports the button again whenever its laid-out state differs from the saved one.
internal fun trackButtonPosition(
    modifier: Modifier,
    savedStateButton: UserEventBuilderService.Ui.Button,
    updateButtonState: (UserEventBuilderService.Ui.Button) -> Unit
): Modifier {
    return modifier.onGloballyPositioned { coordinates ->
        val foundButton = BaseAdController.findButtonAt(coordinates, savedStateButton.bounds)
        // The inequality check stops repeat callbacks when layout runs again with no change.
        if (BaseAdController.isValidButton(foundButton) && foundButton != savedStateButton) {
            updateButtonState(foundButton)
        }
    }
}
