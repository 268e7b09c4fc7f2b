/*
 * Reads a question type from JSON. The id stays a string, and the name is picked per language.
 */
package com.zaldavan.sdk.cservice.data;

import android.content.Context;

import com.velsarix.xgame.LocalInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A question type, e.g. {"id":"1","name":{"en":..,"zh":..,"zhSimple":..}}.
 */
public class FaqTypeItem {
    private final String id;
    private final JSONObject name;

    public FaqTypeItem(JSONObject json) throws JSONException {
        id = json.getString("id");
        name = json.getJSONObject("name");
    }

    public String getId() {
        return id;
    }

    public String getNameByLanguage(Context context) {
        // A language with no entry gives an empty string, not an exception.
        return name.optString(LocalInfo.getLanguageStr(context));
    }
}
