package com.brilezo.minhalotomania.lite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
