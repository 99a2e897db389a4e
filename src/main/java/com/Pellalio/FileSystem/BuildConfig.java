package com.Pellalio.FileSystem;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
