/*
 * Casts whatever object it receives to PendingResult and returns it, exposed through one shared
 * instance.
 */
package com.google.android.gms.internal.ads;

import future.PendingResult;

public final class l11 implements rg3 {
    public static final l11 a = new l11();

    private l11() {
    }

    @Override
    public final PendingResult a(Object obj) {
        return (PendingResult) obj;
    }
}
