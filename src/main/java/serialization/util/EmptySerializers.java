/*
 * One shared zero-length KSerializer array; callers receive this same instance.
 */
package serialization.util;

import kotlinx.serialization.KSerializer;

/**
 * 提供空序列化器数组常量。
 */
public abstract class EmptySerializers {
    public static final KSerializer[] EMPTY = new KSerializer[0];
}
