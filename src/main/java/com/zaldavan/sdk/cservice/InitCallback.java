/*
 * Receives the outcome of CServiceSdk.initSdk on the main thread, with the failure's message.
 */
package com.zaldavan.sdk.cservice;

public interface InitCallback {

    void onInitSuccess();

    void onInitFailed(String errorMsg);
}
