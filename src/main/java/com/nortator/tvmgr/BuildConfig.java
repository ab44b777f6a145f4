package com.nortator.tvmgr;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
