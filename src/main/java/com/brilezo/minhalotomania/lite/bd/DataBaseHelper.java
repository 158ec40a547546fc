/*
 * Opens "minha_lotomania.db" at schema version 1 through SQLiteAssetHelper, which supplies the
 * database from the app's packaged assets.
 */
package com.brilezo.minhalotomania.lite.bd;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DataBaseHelper extends SQLiteAssetHelper{

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "minha_lotomania.db";

    public DataBaseHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }
}
