package com.meldato.magicsleeplite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
