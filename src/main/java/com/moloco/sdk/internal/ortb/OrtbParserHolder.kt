/*
 * Both getters return the single decoder that OrtbParserFactory builds lazily on first access.
 */
package com.moloco.sdk.internal.ortb

private val instance = lazy(OrtbParserFactory)

fun getInstance() = getLazyInstance()

fun getLazyInstance(): OrtbClient {
    return instance.value
}
