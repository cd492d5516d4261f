package com.fenvorix.darkbladeOasis;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
