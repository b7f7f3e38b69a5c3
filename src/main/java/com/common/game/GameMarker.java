package com.common.game;

/**
 * 游戏标识
 */
public interface GameMarker {

}
