/*
 * Abstract accessor for a capacity value, plus a static helper that sets it.
 */
package serialization.util;

public abstract class CapacityHelper {
    public abstract int getCapacity();
    public abstract void setCapacity(int value);
    public abstract Object getTarget();

    /**
     * ensureCapacity 支持默认参数
     */
    public static void ensureCapacity(CapacityHelper instance, int requiredCapacity, int mask, Object unused) {
        if (unused != null) {
            throw new UnsupportedOperationException(
                "Super calls with default arguments not supported in this target, function: ensureCapacity"
            );
        }
        // If bit 0 of mask is set, requiredCapacity is ignored and the current capacity plus one
        // is used, so 8 becomes 9; otherwise requiredCapacity is set as given, even if smaller.
        boolean firstDefault = (mask & 1) != 0;
        int required = firstDefault ? (instance.getCapacity() + 1) : requiredCapacity;
        instance.setCapacity(required);
    }
}
