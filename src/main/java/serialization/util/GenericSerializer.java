package serialization.util;

import kotlinx.serialization.KSerializer;

/**
 * Serializer that exposes its type-parameter and child serializers as arrays.
 */
public interface GenericSerializer extends KSerializer {
    /**
     * 返回类型参数的序列化器数组
     */
    KSerializer[] typeParametersSerializers();

    /**
     * 返回子序列化器数组
     */
    KSerializer[] childSerializers();

/**
 * 提供 GenericSerializer 的默认实现辅助方法。
 */
static abstract class SerializerUtils {
    /**
     * 返回空的序列化器数组。
     *
     * @param instance GenericSerializer 实例
     * @return 空的 KSerializer 数组
     */
    public static KSerializer[] emptyTypeSerializers(GenericSerializer instance) {
        // Returns the one shared empty array, so no new array is allocated on each call.
        return EmptySerializers.EMPTY;
    }
}
}
