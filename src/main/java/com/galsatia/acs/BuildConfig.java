package com.galsatia.acs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
