// Stand-in for a type of the Google Mobile Ads SDK, which is not served: ads are not rebuilt here.
package com.google.android.gms.internal.ads;

/** An ad response: e is its identifier. */
public class oh0 {
    public String e;
}
