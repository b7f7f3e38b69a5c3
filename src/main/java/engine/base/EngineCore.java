package engine.base;

/**
 * Root of the engine base classes (EngineSupport, EngineBase), which add nothing to it.
 */
class EngineCore {
}
