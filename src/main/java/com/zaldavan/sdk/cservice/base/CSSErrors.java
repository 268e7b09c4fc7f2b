/*
 * Maps an error code to the message shown to the user.
 */
package com.zaldavan.sdk.cservice.base;

/**
 * Error codes: the customer-service server's (1001 and up) and the SDK's own (0 and below).
 */
public class CSSErrors {
    /**
     * Used for any IOException while talking to the server, including an HTTP error status.
     */
    public static final int NETWORK = -1;
    /**
     * Used when the answer isn't JSON or lacks a field the request reads.
     */
    public static final int BAD_ANSWER = -2;

    public static String getErrorMessage(int code) {
        switch (code) {
            case 0:
                return "Submit failed, please try again";
            case NETWORK:
                return "Network error, please check your connection";
            case BAD_ANSWER:
                return "The server gave an answer that can't be read";
            case 1001:
                return "Unknown app key";
            case 1002:
                return "Please describe your question";
            case 1003:
                return "Unknown question type";
            case 1004:
                return "This FAQ no longer exists";
            // Any other code, such as 1005, gives "Error 1005".
            default:
                return "Error " + code;
        }
    }
}
