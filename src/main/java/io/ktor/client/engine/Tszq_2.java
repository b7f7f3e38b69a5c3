/*
 * Single-method factory that returns an HttpClientEngine from a one-argument Kotlin function
 * block.
 */
package io.ktor.client.engine;

import kotlin.jvm.functions.Function1;

public interface Tszq_2 {
    HttpClientEngine A(Function1 block);
}
