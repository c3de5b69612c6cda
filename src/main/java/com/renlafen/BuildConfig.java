package com.renlafen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
