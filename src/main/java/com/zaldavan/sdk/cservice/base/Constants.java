/*
 * Shared keys and values: preference names, the FAQ intent extras, and the screen types that
 * GlobalData.init picks.
 */
package com.zaldavan.sdk.cservice.base;

public class Constants {
    public static final String SP_NAME = "cservice_sdk";
    public static final String RECOMMENDED_QA_SHOW = "recommended_qa_show";

    public static final String KEY_RECOMMEND_ID = "recommend_id";
    public static final String KEY_RECOMMEND_NAME = "recommend_name";

    /**
     * Portrait is also GlobalData's starting value.
     */
    public static final int SCREEN_TYPE_PORTRAIT = 0;
    public static final int SCREEN_TYPE_LAND = 1;
    public static final int SCREEN_TYPE_REVERSE_LAND = 2;
}
