/*
 * Static helpers over one private SharedPreferences file that is opened lazily and then cached for
 * the life of the process. The context comes from the constructor or, failing that, from
 * ContextProvider on first access. Readers return the caller's default when preferences are
 * unavailable or the key is empty. Writers get a fresh editor, commit with apply() and log the
 * change. Objects and lists are stored as Gson JSON strings and read back by key with Gson.
 */
package com.renratia.church.prefrences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renratia.church.application.ContextProvider;
import com.renratia.church.model.ContentPlaybackTimer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * SharedPrefUtils
 */
public class SharedPrefUtils {

    public static final String TAG = "SharedPrefUtils";

    /**
     * Read only while sharedPreferences is still null, so a context passed to the constructor
     * after the first access has no effect.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    /**
     * Created once by getPreferences and never replaced afterwards.
     */
    private static SharedPreferences sharedPreferences;

    public SharedPrefUtils(Context context) {
        SharedPrefUtils.context = context;
    }

    /**
     * The first call opens the file named by SharedPrefKeys.Shared_Pref_name in private mode;
     * every later call returns that same cached instance.
     */
    public static SharedPreferences getPreferences() {
        if (sharedPreferences == null) {
            if (context == null) {
                context = ContextProvider.getContextProvider().provideContext();
            }
            sharedPreferences = context.getSharedPreferences(SharedPrefKeys.Shared_Pref_name,
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Each call starts a new editor, so every writer below commits its own change; this returns
     * null only if no preferences could be obtained.
     */
    private static SharedPreferences.Editor getEditor() {
        SharedPreferences sharedPreferences = getPreferences();
        return sharedPreferences != null ? sharedPreferences.edit() : null;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null or "" key returns the default without
     * touching storage.
     */
    public static String getPref(String key, String defualtValue) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            return sharedPreferences.getString(key, defualtValue);
        } else {
            return defualtValue;
        }
    }

    /**
     * Unlike the String, long and boolean readers, this one passes an empty key straight to
     * getInt.
     */
    public static int getPref(String key, int defualtValue) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key, defualtValue);
        } else {
            return defualtValue;
        }
    }

    public static long getPref(String key, long defualtValue) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            return sharedPreferences.getLong(key, defualtValue);
        } else {
            return defualtValue;
        }
    }

    /**
     * If the stored value is not a boolean, getBoolean throws ClassCastException; the entry is
     * then logged and removed, and the default is returned. A later read finds no entry and
     * returns the default without the exception.
     */
    public static boolean getPref(String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            try {
                return sharedPreferences.getBoolean(key, defaultValue);
            } catch (ClassCastException e) {
                Log.e(TAG, e.getMessage(), e);
                removePref(key);
            }
        }
        return defaultValue;
    }

    /**
     * A missing key yields a new empty HashSet; null comes back only when preferences are
     * unavailable.
     */
    public static Set<String> getPrefStringSet(String key) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getStringSet(key, new HashSet<String>());
        } else
            return null;
    }

    public static boolean hasPref(String key) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.contains(key);
        } else {
            return false;
        }
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a read
     * right after this call already sees the value; the value itself is written to the debug log.
     */
    public static void putPref(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null && !TextUtils.isEmpty(key)) {
            editor.putString(key, value);
            editor.apply();
            Log.d(TAG, "added string in SharedPref [ " + key + " : " + value + " ]");
        }
    }

    public static void putPref(String key, Set<String> value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putStringSet(key, value);
            editor.apply();
            Log.d(TAG, "added Set<String> in SharedPref [ " + key + " : " + value + " ]");
        }
    }

    public static void putPref(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null && !TextUtils.isEmpty(key)) {
            editor.putBoolean(key, value);
            editor.apply();
            Log.d(TAG, "added boolean in SharedPref [ " + key + " : " + value + " ]");
        }
    }

    public static void putPref(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null && !TextUtils.isEmpty(key)) {
            editor.putInt(key, value);
            editor.apply();
            Log.d(TAG, "added int in SharedPref [ " + key + " : " + value + " ]");
        }
    }

    public static void putPref(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null && !TextUtils.isEmpty(key)) {
            editor.putLong(key, value);
            editor.apply();
            Log.d(TAG, "added long in SharedPref [ " + key + " : " + value + " ]");
        }
    }

    public static void removePref(String key) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null && !TextUtils.isEmpty(key)) {
            editor.remove(key);
            editor.apply();
            Log.d(TAG, "removed from SharedPref [ " + key + " ]");
        }
    }

    /**
     * Removes every key in the file, including saved playback times and any stored objects.
     */
    public static void clear() {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.clear();
            editor.apply();
            Log.d(TAG, "SharedPref cleared!");
        }
    }

    /**
     * Compares the stored string, or defaultValue when the key is absent, with newValue; for
     * example, with the key absent, equals(k, "a", "a") is true.
     */
    public static boolean equals(String key, String defaultValue, String newValue) {
        return TextUtils.equals(getPref(key, defaultValue), newValue);
    }

    /**
     * The editor is fetched only as an availability check here; an empty key or unavailable
     * preferences give a new empty set.
     */
    public static Set<String> getList(String key) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null && !TextUtils.isEmpty(key)) {
            // A copy, so the caller can change it and save it back with setList.
            Set<String> set = new HashSet<>(getPrefStringSet(key));
            if (set.isEmpty()) {
                set = new HashSet<>();
            }
            return set;
        } else
            return new HashSet<>();
    }

    /**
     * Note the argument order: the set comes first and the key second, the reverse of putPref.
     */
    public static void setList(Set<String> set, String key) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null && !TextUtils.isEmpty(key)) {
            editor.putStringSet(key, set);
            editor.apply();
        }
    }

    /**
     * The object is stored as a Gson JSON string; getObj reads it back when given the same key and
     * class.
     */
    public static <T> void putObj(String key, T obj) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null && !TextUtils.isEmpty(key)) {
            editor.putString(key, new Gson().toJson(obj));
            editor.apply();
        }
    }

    public static <T> void putArrayListObj(String key, ArrayList<T> itemList) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null && !TextUtils.isEmpty(key)) {
            editor.putString(key, new Gson().toJson(itemList));
            editor.apply();
        }
    }


    /**
     * The element type is always ContentPlaybackTimer, whatever was stored under the key; the
     * TypeToken keeps that generic type so Gson builds ContentPlaybackTimer elements. A missing
     * key makes getString return null, and Gson then returns null.
     */
    public static ArrayList<ContentPlaybackTimer> getArrayListObj(String key) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences == null) {
            return null;
        }
        Gson gson = new Gson();
        Type itemList = new TypeToken<ArrayList<ContentPlaybackTimer>>() {
        }.getType();
        return gson.fromJson(sharedPreferences.getString(key, null), itemList);
    }

    /**
     * Returns null for a missing key, because Gson gives null for null JSON input.
     */
    public static <T> T getObj(String key, Class<T> classType) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return new Gson().fromJson(sharedPreferences.getString(key, null), classType);
        }
        return null;
    }

}
