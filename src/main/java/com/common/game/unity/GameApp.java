package com.common.game.unity;

import com.common.common.UserApp;

/**
 * The Application of a game that runs in the Unity engine.
 */
public class GameApp extends UserApp {
}
