/*
 * Package-private subclass of EngineCore that adds only an explicit public no-argument
 * constructor.
 */
package engine.base;

/**
 * Engine Support
 */
class EngineSupport extends EngineCore {
    public EngineSupport() {}
}
