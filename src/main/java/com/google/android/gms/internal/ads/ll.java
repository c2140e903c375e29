/*
 * Holds the values of one entry: the first constructor string is returned by c(), the second by
 * a(), the response's e field by b(), the JSON object by d() and the last flag by e(); the fifth
 * argument is not kept.
 */
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

public final class ll {
    private final String d;
    private final JSONObject b;
    private final String c;
    private final String a;
    private final boolean e;

    public ll(String first, oh0 response, String second, JSONObject json, boolean unusedFlag, boolean flag) {
        this.d = response.e;
        this.b = json;
        this.c = first;
        this.a = second;
        this.e = flag;
    }

    public final String a() {
        return this.a;
    }

    public final String b() {
        return this.d;
    }

    public final String c() {
        return this.c;
    }

    public final JSONObject d() {
        return this.b;
    }

    public final boolean e() {
        return this.e;
    }
}
