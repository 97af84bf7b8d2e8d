package com.belrero.yccxy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
