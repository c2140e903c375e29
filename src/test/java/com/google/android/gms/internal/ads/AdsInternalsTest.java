/*
 * Checks two ad-library internals only by what they hand back: the events that reach a recording
 * lambda, and what l11.a.a returns or throws for two kinds of argument.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import future.PendingResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdsInternalsTest {
    @Test
    public void visibilityChangeIsSentAsOneOrZero() {
        List<String> sent = new ArrayList<>();
        // Each event reaches the list as its name, a space and the params' string form, which is
        // the shape the assertion compares.
        ll1 listener = new ll1((event, params) -> sent.add(event + " " + params));
        ol state = new ol();
        state.j = true;
        listener.S(state);
        state.j = false;
        listener.S(state);
        assertEquals(List.of("onAdVisibilityChanged {isVisible=1}", "onAdVisibilityChanged {isVisible=0}"), sent);
    }

    @Test(expected = ClassCastException.class)
    public void pendingResultPassesThroughAndAnythingElseIsRefused() {
        PendingResult result = new PendingResult() {
        };
        assertSame(result, l11.a.a(result));
        // The assertSame above must pass first; the expected ClassCastException has to come from
        // this second call.
        l11.a.a("not a pending result");
    }
}
