/*
 * Supplies static helpers that each take a GraphicsLayerScope receiver. Most pass the receiver and
 * their argument to a same-typed static method of androidx.compose.ui.unit.A_2 and return its
 * result unchanged. The rest return fixed values: null for the render effect getters, and the
 * default shadow color from GraphicsLayerScopeKt for the two long getters. The setters have empty
 * bodies, so calling them stores nothing. Several methods come in pairs where one only calls the
 * other, so both names give the same result.
 */
package androidx.compose.ui.graphics;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.unit.DpRect;

public abstract class AU_2 {

    public static float T(GraphicsLayerScope receiver, int value) {
        return androidx.compose.ui.unit.A_2.Tszq(receiver, value);
    }

    /**
     * The body is empty, so neither the receiver nor the effect is read or changed.
     */
    public static void Tszq(GraphicsLayerScope receiver, RenderEffect effect) {
    }

    public static void UdtKB(GraphicsLayerScope receiver, RenderEffect effect) {
        Tszq(receiver, effect);
    }

    public static float AkMYL(GraphicsLayerScope receiver, float px) {
        return androidx.compose.ui.unit.A_2.V(receiver, px);
    }

    /**
     * Returns null for every receiver, so callers of this method and of V must handle a null
     * effect.
     */
    public static RenderEffect lB(GraphicsLayerScope receiver) {
        return null;
    }

    public static RenderEffect V(GraphicsLayerScope receiver) {
        return lB(receiver);
    }

    /**
     * Reads the shared default shadow color instead of anything held by the receiver, so every
     * receiver gets the same value.
     */
    public static long A(GraphicsLayerScope receiver) {
        return GraphicsLayerScopeKt.getDefaultShadowColor();
    }

    public static long jjw(GraphicsLayerScope receiver) {
        return A(receiver);
    }

    /**
     * Returns the same shared default shadow color as A; the receiver is not consulted.
     */
    public static long BXX(GraphicsLayerScope receiver) {
        return GraphicsLayerScopeKt.getDefaultShadowColor();
    }

    public static long zu(GraphicsLayerScope receiver) {
        return BXX(receiver);
    }

    /**
     * The body is empty: the value is dropped, and a later read through A or BXX still returns the
     * default shadow color.
     */
    public static void U(GraphicsLayerScope receiver, long value) {
    }

    public static void fyLpJ(GraphicsLayerScope receiver, long value) {
        U(receiver, value);
    }

    /**
     * The body is empty, so the value is discarded just as in U.
     */
    public static void xO(GraphicsLayerScope receiver, long value) {
    }

    public static void rheX(GraphicsLayerScope receiver, long value) {
        xO(receiver, value);
    }

    public static float Uibfu(GraphicsLayerScope receiver, float value) {
        return androidx.compose.ui.unit.A_2.xO(receiver, value);
    }

    public static int g(GraphicsLayerScope receiver, long value) {
        return androidx.compose.ui.unit.A_2.A(receiver, value);
    }

    public static long MCDH(GraphicsLayerScope receiver, long value) {
        return androidx.compose.ui.unit.A_2.U(receiver, value);
    }

    public static long OlHBK(GraphicsLayerScope receiver, float value) {
        return androidx.compose.ui.unit.A_2.rheX(receiver, value);
    }

    public static long QZG(GraphicsLayerScope receiver, float value) {
        return androidx.compose.ui.unit.A_2.zg(receiver, value);
    }

    public static long hKwM(GraphicsLayerScope receiver, long value) {
        return androidx.compose.ui.unit.A_2.g(receiver, value);
    }

    public static long no(GraphicsLayerScope receiver, int value) {
        return androidx.compose.ui.unit.A_2.UdtKB(receiver, value);
    }

    public static float vM(GraphicsLayerScope receiver, long value) {
        return androidx.compose.ui.unit.A_2.BXX(receiver, value);
    }

    public static Rect TqX(GraphicsLayerScope receiver, DpRect dpRect) {
        return androidx.compose.ui.unit.A_2.zu(receiver, dpRect);
    }

    public static float wwz(GraphicsLayerScope receiver, long value) {
        return androidx.compose.ui.unit.A_2.jjw(receiver, value);
    }

    public static int zg(GraphicsLayerScope receiver, float value) {
        return androidx.compose.ui.unit.A_2.lB(receiver, value);
    }
}
