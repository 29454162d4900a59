/*
 * Loads per-character fonts once and applies them to text as spans. The constructor does its work
 * only while the static sCache is empty: it reads a cached record, builds a map from font name to
 * Typeface out of stored file paths, and triggers a download if a file is missing. backString then
 * scans a string and attaches a MyTypefaceSpan to every character listed in mapCharactersShow. All
 * of this state is static, so every instance shares the same maps.
 */
package com.mellania.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.mellania.ejianli.bean.entity.CharactersVersionCanch;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontsUtil {
    /**
     * Maps each character to a font name, and those names are the keys of map.
     */
    public static Map<String, String> mapCharactersShow;
    private static Typeface charTypeface;

    private Context mContext;
    private static CharactersVersionCanch sCache;
    /**
     * Maps font names to Typefaces, built from the stored file paths in mapCharacters.
     */
    private static Map<String, Typeface> map;

    public FontsUtil(Context context) {
        mContext = context;
        if (null == sCache) {
            charTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SJQY.ttf");
            sCache = DataBaseUtil.getCache(context, CharactersVersionCanch.class, "9527");
            map = new HashMap<>();
            if (null != sCache && sCache.mapCharactersShow != null) {
                mapCharactersShow = JsonUtils.getMap(sCache.mapCharactersShow);
                Map<String, String> mapCharactersUrl = JsonUtils.getMap(sCache.mapCharactersUrl);
                Map<String, String> mapCharacters = JsonUtils.getMap(sCache.mapCharacters);
                // If any font file is missing, the cache is cleared, a download from that font's
                // URL starts, and loading stops, so the next getInstance tries again. Entries
                // already put into map stay there.
                for (Map.Entry<String, String> entry : mapCharacters.entrySet()) {
                    String mapCharactersKey = String.valueOf(entry.getValue());
                    File file = new File(mapCharactersKey);
                    if (!file.exists()) {
                        fontsUtil = null;
                        sCache = null;
                        ToastUtils.show("字体下载异常,更新字体文件，等待更新完成重新点击");
                        Util.downFile(context, 1, String.valueOf(mapCharactersUrl.get(entry.getKey())), String.valueOf(entry.getKey()));
                        return;
                    }
                    Typeface createFromFile = Typeface.createFromFile(String.valueOf(entry.getValue()));
                    map.put(String.valueOf(entry.getKey()),
                            createFromFile);
                }
            } else {
                ToastUtils.show("字体下载异常,更新字体文件，等待更新完成重新点击");
            }
        }

    }

    public static FontsUtil fontsUtil;

    /**
     * Builds a new instance on every call while sCache is null. Trace after a missing font: the
     * constructor sets fontsUtil to null, then this assignment stores the new instance, so the
     * caller still gets an object whose backString returns text without spans.
     */
    public static FontsUtil getInstance(Context activity) {
        if (null == sCache) {
            fontsUtil = new FontsUtil(activity);
        }
        return fontsUtil;
    }

    public SpannableString backString(String mString) {
        SpannableString spannableString = new SpannableString(mString);
        if (null == sCache) return spannableString;

        if (TextUtils.isEmpty(mString)) return new SpannableString("");

        char[] cs = mString.toCharArray();
        //记录需要用特殊字体显示的字符位置
        List<Integer> positionListInteger = new ArrayList<>();
        // Positions are collected first and spans applied afterwards. Example: for "aXb" where
        // only X is a key, the list holds 1 and a single span covers [1, 2).
        for (int index = 0; index < cs.length; index++) {
            String value = String.valueOf(cs[index]);
            if (null != mapCharactersShow && mapCharactersShow.keySet().contains(value)) {
                positionListInteger.add(index);
            }
        }
        for (int index = 0; index < positionListInteger.size(); index++) {
            String value = String.valueOf(cs[positionListInteger.get(index)]);
            spannableString.setSpan(getMyCharTypefaceSpan(mapCharactersShow.get(value)),
                    positionListInteger.get(index),
                    positionListInteger.get(index) + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public MyTypefaceSpan getMyCharTypefaceSpan(String realName) {
        // map.get returns null for a name that was never loaded, and that null is passed to
        // MyTypefaceSpan as is.
        Typeface typeface = map.get(realName);
        return new MyTypefaceSpan(typeface);
    }

}
