// Stand-in for a type of the Google Mobile Ads SDK, which is not served: ads are not rebuilt here.
package com.google.android.gms.internal.ads;

import future.PendingResult;

public interface rg3 {
    PendingResult a(Object obj);
}
