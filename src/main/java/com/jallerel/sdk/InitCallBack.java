package com.jallerel.sdk;

/**
 * Held by CommonSdk; nothing calls it.
 */
public interface InitCallBack {
}
