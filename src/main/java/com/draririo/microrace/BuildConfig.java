package com.draririo.microrace;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
