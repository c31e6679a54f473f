package com.nortevia.beyond2.canadian;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
