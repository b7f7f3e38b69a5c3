/*
 * Map-backed set of mediation parameters whose typed getters each pass this object and the key to
 * a matching DataRetrieverUtils helper. No value conversion or lookup happens in the class itself,
 * so changing how a type is read means changing the helper. The primitive getters return a plain
 * value, while the OrNull variants return a boxed value or null.
 */
package io.bidmachine.unified;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import data.convert.DataRetrieverUtils;

import io.bidmachine.Function;
import io.bidmachine.utils.data.MapDataRetriever;

public class AdObjectMediationParams extends MapDataRetriever implements UnifiedMediationParams {

    @Override
    public boolean getBoolean(@NonNull Object key) {
        // Returns a primitive, so a caller cannot tell an absent key apart here. Use
        // getBooleanOrNull when absence matters.
        return DataRetrieverUtils.getBooleanValue(this, key);
    }

    @Nullable
    @Override
    public Boolean getBooleanOrNull(@NonNull Object key) {
        return DataRetrieverUtils.getBooleanOrNull(this, key);
    }

    @Override
    public double getDouble(@NonNull Object key) {
        return DataRetrieverUtils.getDoubleValue(this, key);
    }

    @Nullable
    @Override
    public Double getDoubleOrNull(@NonNull Object key) {
        return DataRetrieverUtils.getDoubleOrNull(this, key);
    }

    @Override
    public float getFloat(@NonNull Object key) {
        return DataRetrieverUtils.getFloatValue(this, key);
    }

    @Nullable
    @Override
    public Float getFloatOrNull(@NonNull Object key) {
        return DataRetrieverUtils.getFloatOrNull(this, key);
    }

    @Override
    public int getInteger(@NonNull Object key) {
        return DataRetrieverUtils.getIntegerValue(this, key);
    }

    @Nullable
    @Override
    public Integer getIntegerOrNull(@NonNull Object key) {
        return DataRetrieverUtils.getIntegerOrNull(this, key);
    }

    @Nullable
    @Override
    public Object getObjectOrNull(@NonNull Object key) {
        return DataRetrieverUtils.getObjectOrNull(this, key);
    }

    @Nullable
    @Override
    public Object getOrNull(@NonNull Object key) throws Exception {
        // Unlike the other getters, this one declares a checked Exception, so callers must handle
        // what the helper throws.
        return DataRetrieverUtils.getOrNull(this, key);
    }

    @Nullable
    @Override
    public Object getOrNullSafely(@NonNull Object key, @NonNull Function executor) {
        // Passes the executor to the helper along with the key.
        return DataRetrieverUtils.getOrNullSafely(this, key, executor);
    }

    @Nullable
    @Override
    public String getStringOrNull(@NonNull Object key) {
        return DataRetrieverUtils.getStringOrNull(this, key);
    }

    @Nullable
    @Override
    public Object getOrNullSafely(@NonNull Object key, @Nullable Object expectedInstance, @NonNull Function executor) {
        // This overload goes to getObjectOrApply rather than getOrNullSafely, and forwards the
        // expected instance, which may be null.
        return DataRetrieverUtils.getObjectOrApply(this, key, expectedInstance, executor);
    }
}
