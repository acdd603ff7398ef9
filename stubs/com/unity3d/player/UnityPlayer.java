// Stand-in for the Unity player (the game engine, not had here): only what this project calls.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    /**
     * Only logs, unlike Unity, which delivers the message to the game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
