package com.qs2.businessmanager;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
