// Stand-in for the Cocos engine's script bridge: it runs no JavaScript, it logs the script it was given.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("CocosJavascriptJavaBridge", script);
    }
}
