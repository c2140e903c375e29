// Stand-in for a type of the Google Mobile Ads SDK, which is not served: ads are not rebuilt here.
package com.google.android.gms.internal.ads;

public interface pl {
    void S(ol state);
}
