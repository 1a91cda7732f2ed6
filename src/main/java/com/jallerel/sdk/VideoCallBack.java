package com.jallerel.sdk;

/**
 * Called once for each reward the player earns from a reward video.
 */
public interface VideoCallBack {
    void onReward();
}
