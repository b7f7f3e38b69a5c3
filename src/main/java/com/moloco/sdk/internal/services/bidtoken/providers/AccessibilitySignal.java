/*
 * Immutable value holder for three accessibility flags and a font scale, with value-based equals,
 * hashCode and toString over all four fields.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class AccessibilitySignal {
    public final boolean accessibilityCaptioningEnabled;
    public final boolean accessibilityLargePointerIcon;
    public final boolean reduceBrightColorsActivated;
    public final float fontScale;

    public AccessibilitySignal(boolean accessibilityCaptioningEnabled, boolean accessibilityLargePointerIcon, boolean reduceBrightColorsActivated, float fontScale) {
        this.accessibilityCaptioningEnabled = accessibilityCaptioningEnabled;
        this.accessibilityLargePointerIcon = accessibilityLargePointerIcon;
        this.reduceBrightColorsActivated = reduceBrightColorsActivated;
        this.fontScale = fontScale;
    }

    public final boolean getAccessibilityCaptioningEnabled() {
        return accessibilityCaptioningEnabled;
    }

    public final boolean getAccessibilityLargePointerIcon() {
        return accessibilityLargePointerIcon;
    }

    public final boolean getReduceBrightColorsActivated() {
        return reduceBrightColorsActivated;
    }

    public final float getFontScale() {
        return fontScale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccessibilitySignal)) return false;
        AccessibilitySignal that = (AccessibilitySignal) o;
        // Booleans compare with ==, while fontScale uses Float.compare so NaN equals NaN and 0.0f
        // differs from -0.0f, keeping equals consistent with hashCode.
        return accessibilityCaptioningEnabled == that.accessibilityCaptioningEnabled
                && accessibilityLargePointerIcon == that.accessibilityLargePointerIcon
                && reduceBrightColorsActivated == that.reduceBrightColorsActivated
                && Float.compare(this.fontScale, that.fontScale) == 0;
    }

    @Override
    public int hashCode() {
        // Each boolean contributes 1 or 0 and fontScale its float bits; for true, false, true and
        // 1.0f the steps are 1, 31, 962, then 962*31 + 1065353216 = 1065383038.
        int result = accessibilityCaptioningEnabled ? 1 : 0;
        result = 31 * result + (accessibilityLargePointerIcon ? 1 : 0);
        result = 31 * result + (reduceBrightColorsActivated ? 1 : 0);
        result = 31 * result + Float.floatToIntBits(fontScale);
        return result;
    }

    @Override
    public String toString() {
        return "AccessibilitySignal("
                + "accessibilityCaptioningEnabled=" + accessibilityCaptioningEnabled
                + ", accessibilityLargePointerIcon=" + accessibilityLargePointerIcon
                + ", reduceBrightColorsActivated=" + reduceBrightColorsActivated
                + ", fontScale=" + fontScale
                + ')';
    }
}
