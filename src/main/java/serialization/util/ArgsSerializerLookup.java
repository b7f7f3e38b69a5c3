/*
 * Contract resolving a KClass plus its type-argument serializers to a serializer, typed as Object.
 */
package serialization.util;

import java.util.List;

import kotlin.reflect.KClass;

public interface ArgsSerializerLookup {
    /**
     * 根据类型和参数类型查找序列化器
     */
    Object findSerializerWithArgs(KClass type, List argumentsSerializers);
}
