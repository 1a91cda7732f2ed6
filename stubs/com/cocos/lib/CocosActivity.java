// Stand-in for the Cocos engine's activity: no renderer, the game view is one solid colour.
package com.cocos.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class CocosActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.rgb(0x2B, 0x4C, 0x7E));
        setContentView(gameView);
    }
}
