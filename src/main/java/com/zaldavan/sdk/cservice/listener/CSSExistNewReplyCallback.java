/*
 * Receives the reply check's answer, or the failure's message without its code.
 */
package com.zaldavan.sdk.cservice.listener;

public interface CSSExistNewReplyCallback {

    void hasNewReplySuccess(boolean isHasNewResult);

    void hasNewReplyFail(String errorMsg);
}
