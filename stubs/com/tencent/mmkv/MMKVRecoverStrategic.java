// Stand-in for Tencent's MMKV key-value store: what to do with a damaged file.
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard, OnErrorRecover
}
