/*
 * Package-private wrapper that holds one KSerializer in a final field set by the constructor.
 */
package serialization.util;

import kotlinx.serialization.KSerializer;

/**
 * 持有可用的 KSerializer 实例。
 */
final class SerializerHolder {
    public final KSerializer serializer;

    public SerializerHolder(KSerializer serializer) {
        this.serializer = serializer;
    }
}
