package com.cm.communitymanager;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
