/*
 * Holds the app's SharedPreferences, opened in private mode under the app-name string resource
 * when the Application is created, and reads the file-list sort settings from them through static
 * getters. Both getters depend on onCreate having run first, because the static fields stay null
 * until then.
 */
package com.syvelix.manger.Other;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

public class PreferenceManager extends Application {
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;


    @Override
    public void onCreate() {
        super.onCreate();


        Date todayDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String todayString = formatter.format(todayDate);

        preferences = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        editor = preferences.edit();

    }



    /**
     * Falls back to "name" when no "sort" key has been stored; getSortType falls back to
     * "ascending" in the same way.
     */
    public static  String getSortField(){
        return preferences.getString("sort", "name");
    }

    public static String getSortType(){
        return preferences.getString("sorttype", "ascending");
    }

}
