/*
 * A country record that Gson fills from the bundled countries.json asset. getCountries opens the
 * asset through the application context and deserialises the whole file into a list. It closes the
 * stream in all cases and returns null when the asset cannot be opened or read.
 */
package com.prisania.prisania.model.api.bean;

import android.content.Context;

import com.prisania.prisania.application.PrisaniaApplication;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A country with its ISO code, names and phone prefix
 */
public class Country {

    public String code;
    public String iso;
    public String name;
    /**
     * native is a Java keyword, so the JSON key "native" is mapped onto nativeX.
     */
    @SerializedName("native")
    public String nativeX;
    public String phone;


    /**
     * code is not set by this constructor and stays null unless Gson fills it.
     */
    public Country(String iso, String name, String nativeX, String phone) {
        super();
        this.iso = iso;
        this.name = name;
        this.nativeX = nativeX;
        this.phone = phone;
    }


    /**
     * Loads the country list from the countries.json asset
     * @return list of countries, or null if the asset can't be read
     */
    public static List<Country> getCountries() {

        List<Country> countries = null;

        // Depends on PrisaniaApplication having a context by the time this is called.
        Context context = PrisaniaApplication.getContext();
        InputStream is = null;
        try {
            is = context.getAssets().open("countries.json");
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<Country>, so Gson
            // builds Country objects instead of maps.
            Type listType = new TypeToken<List<Country>>() {
            }.getType();
            // Only IOException is caught below. A JSON syntax error raised by Gson is unchecked
            // and propagates to the caller.
            countries = gson.fromJson(inputStreamReader, listType);
        } catch (IOException e) {

        } finally {
            // Closing the asset stream in finally releases it whether parsing succeeded or not. A
            // failure while closing is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Null if open or read threw an IOException, otherwise the parsed list.
        return countries;
    }


    public String getIso() {
        return iso;
    }


    public String getName() {
        return name;
    }


    public String getNativeX() {
        return nativeX;
    }


    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }
}
