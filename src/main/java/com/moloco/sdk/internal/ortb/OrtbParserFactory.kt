/*
 * Each call builds a new OrtbResponseDecoder backed by a Json instance from JsonFactory.
 */
package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.JsonFactory

internal object OrtbParserFactory : () -> OrtbResponseDecoder {
    override fun invoke() = OrtbResponseDecoder(
        json = JsonFactory.create()
    )
}
