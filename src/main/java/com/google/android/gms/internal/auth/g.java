package com.google.android.gms.internal.auth;

public final class g {
    /** Returns s followed by n. */
    public static String g(int n, String s) {
        return s + n;
    }
}
