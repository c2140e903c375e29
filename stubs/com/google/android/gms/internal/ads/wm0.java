// Stand-in for a type of the Google Mobile Ads SDK, which is not served: ads are not rebuilt here.
package com.google.android.gms.internal.ads;

import java.util.Map;

/** Receives a named event with its parameters. */
public interface wm0 {
    void c(String event, Map<String, String> params);
}
