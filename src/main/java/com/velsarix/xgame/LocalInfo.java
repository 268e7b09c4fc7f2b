/*
 * Maps the device's current locale to one of three language tags: simplified Chinese, traditional
 * Chinese, or English for every other locale. getLanguageStr returns the tag string of that
 * choice.
 */
package com.velsarix.xgame;

import android.content.Context;

import java.util.Locale;

public class LocalInfo {
    public static LocalLanguage getLanguage(Context ctx){
        Locale mLocale = ctx.getResources().getConfiguration().locale;
        // Simplified Chinese is tested first, so a locale string matching both branches, such as
        // one containing "zh_TW" and "Hans", resolves to ZHSIMPLE.
        if(mLocale.equals(Locale.SIMPLIFIED_CHINESE)||mLocale.toString().contains("zh_CN")||mLocale.toString().contains("Hans")){
            //简体中文
            return LocalLanguage.ZHSIMPLE;
        }else if(mLocale.equals(Locale.TRADITIONAL_CHINESE)||mLocale.toString().contains("zh_TW")||mLocale.toString().contains("Hant")||mLocale.toString().contains("zh_HK")||mLocale.toString().contains("zh_MO")){
            //繁体中文
            return LocalLanguage.ZHTrandition;
        }else{
            return LocalLanguage.EN;
        }
    }

    public static String getLanguageStr(Context ctx){
        return getLanguage(ctx).getName();
    }

    public enum LocalLanguage{
        ZHSIMPLE("zhSimple"),
        ZHTrandition("zh"),
        EN("en");
        private final String name;
        LocalLanguage(String name){
            this.name = name;
        }

        String getName() {
            return this.name;
        }
    }
}
