/*
 * Stores the current user as Gson JSON, AES-encrypted with the package name as key, in the "data"
 * entry of the private "user" preferences. It also keeps ApiConfig's global user id in step:
 * saving sets the id and clearing sets it to null.
 */
package com.selveno.bdconnector.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.AesCipher;
import app.net.ApiConfig;

import com.selveno.bdconnector.entity.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class UserSave {

    /**
     * clear() empties the whole "user" preferences file, not only "data", and commit writes
     * synchronously before the global id is reset.
     */
    public static void clearUser(Context context){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("data");
        editor.clear();
        editor.commit();

        ApiConfig.getInstance().setUserId(null);
    }

    /**
     * Returns null when nothing is stored; if decryption yields null, the stored text is parsed as
     * plain JSON.
     */
    public static User getUser(Context context){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String userstr = preferences.getString("data", null);
        if(userstr == null)return null;
        String decryptStr = AesCipher.decrypt(userstr, context.getPackageName());
        if (decryptStr != null) userstr = decryptStr;
        Type type = new TypeToken<User>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(userstr, type);
    }

    /**
     * user must be non-null, because its id is read after the write.
     */
    public static void saveUser(Context context, User user){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(user);
        editor.putString("data", AesCipher.encrypt(jsonStr, context.getPackageName()));
        editor.commit();

        // 设置全局用户id
        ApiConfig.getInstance().setUserId(user.getId());
    }
}
