package com.lanverex.flashlight;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
