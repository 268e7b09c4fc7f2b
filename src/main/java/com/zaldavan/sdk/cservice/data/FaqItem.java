/*
 * Reads one FAQ from JSON and looks up its type name for the device's language.
 */
package com.zaldavan.sdk.cservice.data;

import android.content.Context;

import com.velsarix.xgame.LocalInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One FAQ of a search, e.g. {"id":1,"title":..,"type":{"en":..,"zh":..,"zhSimple":..}}.
 */
public class FaqItem {
    public final int id;
    public final String title;
    private final JSONObject type;

    public FaqItem(JSONObject json) throws JSONException {
        id = json.getInt("id");
        title = json.getString("title");
        type = json.getJSONObject("type");
    }

    public String getFaqTypeByLanguage(Context context) {
        // optString gives an empty string when the type has no entry for that language.
        return type.optString(LocalInfo.getLanguageStr(context));
    }
}
