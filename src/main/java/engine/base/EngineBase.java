package engine.base;

/**
 * Engine Base
 */
public abstract class EngineBase extends EngineSupport {
    // 空抽象类，无成员
}
