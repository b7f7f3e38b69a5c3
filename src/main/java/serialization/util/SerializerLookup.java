/*
 * Contract that resolves a KClass to a KSerializer.
 */
package serialization.util;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public interface SerializerLookup {
    /**
     * 根据类型查找序列化器
     */
    KSerializer findSerializer(KClass type);
}
