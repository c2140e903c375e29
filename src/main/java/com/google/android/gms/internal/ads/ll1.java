/*
 * Sends the target's c the name onAdVisibilityChanged with a one-entry map whose isVisible is "1"
 * or "0", taken from the state's j flag.
 */
package com.google.android.gms.internal.ads;

import java.util.HashMap;

public final class ll1 implements pl {
    public final wm0 e;

    public ll1(wm0 target) {
        this.e = target;
    }

    @Override
    public final void S(ol state) {
        HashMap hashMap = new HashMap();
        hashMap.put("isVisible", state.j ? "1" : "0");
        e.c("onAdVisibilityChanged", hashMap);
    }
}
