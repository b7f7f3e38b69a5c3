/*
 * Contract for supplying a Ktor HttpClientEngineFactory; implementations choose the engine type.
 */
package engine.provider;

import io.ktor.client.engine.HttpClientEngineFactory;

public interface EngineProvider {
    HttpClientEngineFactory<?> createEngine();
}
