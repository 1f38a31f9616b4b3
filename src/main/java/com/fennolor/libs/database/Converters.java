package com.fennolor.libs.database;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Type converters used by the DAO implementations: dates are stored as epoch milliseconds and
 * lists as JSON text, e.g. [2.0,3.0,-1.0]. A null value on either side stays null.
 */
public class Converters {
    private static final Gson gson = new Gson();

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    /**
     * getEQWithValues compares channels as text, so equal lists must always give the same string.
     */
    public static String fromArrayListFloat(ArrayList<Float> list) {
        return list == null ? null : gson.toJson(list);
    }

    public static String fromArrayListInteger(List<Integer> list) {
        return list == null ? null : gson.toJson(list);
    }

    public static ArrayList<Float> fromStringToArrayFloat(String value) {
        Type listType = new TypeToken<ArrayList<Float>>() {}.getType();
        return value == null ? null : gson.<ArrayList<Float>>fromJson(value, listType);
    }

    public static ArrayList<Integer> fromStringToArrayInteger(String value) {
        Type listType = new TypeToken<ArrayList<Integer>>() {}.getType();
        return value == null ? null : gson.<ArrayList<Integer>>fromJson(value, listType);
    }
}
