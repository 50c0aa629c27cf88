package com.selveno.bdintegral.data;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selveno.bdintegral.entity.IntegralCustomAward;

import java.util.List;

/**
 * Stores a mission's custom awards (with their granted flags) in one column as JSON; null stays
 * null.
 */
public class IntegralCustomAwardListConverter {

    @TypeConverter
    public static String toJson(List<IntegralCustomAward> list) {
        return list == null ? null : new Gson().toJson(list);
    }

    @TypeConverter
    public static List<IntegralCustomAward> fromJson(String json) {
        return json == null ? null : new Gson().fromJson(json, new TypeToken<List<IntegralCustomAward>>() {
        }.getType());
    }
}
