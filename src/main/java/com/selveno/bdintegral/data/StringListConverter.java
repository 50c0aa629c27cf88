package com.selveno.bdintegral.data;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores a list of strings in one column as JSON; null stays null.
 */
public class StringListConverter {

    @TypeConverter
    public String toJson(List<String> list) {
        return list == null ? null : new Gson().toJson(list);
    }

    @TypeConverter
    public List<String> fromJson(String json) {
        return json == null ? null : new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
