package com.garronex.game;

import com.cocos.lib.CocosActivity;

/**
 * The game's activity on the engine.
 */
public class AppActivity extends CocosActivity {
}
