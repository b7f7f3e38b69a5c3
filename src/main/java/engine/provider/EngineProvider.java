package engine.provider;

import io.ktor.client.engine.Tszq_2;

/**
 * Supplies a client engine on request.
 */
public interface EngineProvider {
    Tszq_2 createEngine();
}
