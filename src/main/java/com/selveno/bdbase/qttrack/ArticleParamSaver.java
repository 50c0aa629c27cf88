/*
 * Keeps one Article2 as a JSON string under a single key in a private preference file, so the
 * article can be read back later for the forward result. save overwrites any earlier article, load
 * returns null until something is saved, and clear removes it. Each write uses commit, which
 * completes before the method returns.
 */
package com.selveno.bdbase.qttrack;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 保存article参数方法类
 */
public abstract class ArticleParamSaver {

    /**
     * 从SharedPreferences里面重新获取原始文章参数
     * @param context
     */
    public static Article2 load(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("article", Context.MODE_PRIVATE);
        // A missing key yields null, which load returns without parsing.
        String article = sp.getString("shared", null);
        if (article == null) {
            return null;
        }
        Type articleType = new TypeToken<Article2>() {
        }.getType();
        return new Gson().fromJson(article, articleType);
    }

    /**
     * 保存article参数到SharedPreferences
     * @param context
     */
    public static void save(Context context, Article2 article) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("article", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Gson serializes the public fields, so an earlier saved article is replaced whole.
        editor.putString("shared", new Gson().toJson(article));
        editor.commit();
    }

    /**
     * 清除SharedPreferences里面的参数
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("article", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("shared");
        // Besides the key, this empties every entry in the preference file.
        editor.clear();
        editor.commit();
    }

}
