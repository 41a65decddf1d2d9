/*
 * Unit tests for separate pieces of the app under Robolectric, each building its objects directly,
 * without an activity. They cover anchor resolution in the constraint system, typeface results
 * passed through a handler, and the session state tasks and what their sessions receive. They also
 * cover the card shadow's padding and size check, and the helper view passing its visibility and
 * elevation to the views it references.
 */
package com.lorvatra.manger;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.provider.FontsContractCompat;

import com.iab.omid.library.applovin.walking.a.b;
import com.iab.omid.library.applovin.walking.a.e;
import com.iab.omid.library.applovin.walking.a.f;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void anchorResolvesFromOneTargetWithAndWithoutAGuide() {
        ConstraintSystem system = new ConstraintSystem("box");
        AnchorNode target = new AnchorNode(system);
        // plain depends on target with offset 5; guided also has ratio 2 and a guide of its own.
        AnchorNode plain = new AnchorNode(system);
        plain.offset = 5;
        plain.targets.add(target);
        AnchorNode guided = new AnchorNode(system);
        guided.offset = 5;
        guided.ratio = 2;
        guided.guide = new GuideNode(system);
        guided.targets.add(target);
        target.dependents.add(plain);
        target.dependents.add(guided);

        // Resolving the target pushes the value to its dependents: plain becomes 100 plus 5 at
        // once, while guided waits because its guide is not yet resolved.
        target.setResolvedValue(100);
        assertEquals(105, plain.resolvedValue);
        assertFalse(guided.resolved);
        guided.guide.setResolvedValue(10);
        // With the guide at 10 and resolve called again, guided settles at 120.
        guided.resolve(guided);
        assertEquals(120, guided.resolvedValue);
    }

    @Test
    public void typefaceResultsArePostedToTheCallback() {
        List<Object> results = new ArrayList<>();
        FontsContractCompat.FontRequestCallback callback = new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                results.add(typeface);
            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
                results.add(reason);
            }
        };
        TypefaceResultDispatcher dispatcher = new TypefaceResultDispatcher(callback, new Handler(Looper.getMainLooper()));
        // One success and one failure with reason -3 go in; neither reaches the callback until the
        // main looper runs, and then both arrive in order.
        dispatcher.dispatchResult(new FontRequestWorker.FontLoadResult(Typeface.MONOSPACE));
        dispatcher.dispatchResult(new FontRequestWorker.FontLoadResult(-3));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Typeface.MONOSPACE, results.get(0));
        assertEquals(-3, results.get(1));
    }

    @Test
    public void tasksPublishOnlyToTheirSessionsAndChangesOnlyWhenChanged() throws Exception {
        com.iab.omid.library.applovin.adsession.a mine = new com.iab.omid.library.applovin.adsession.a("mine");
        com.iab.omid.library.applovin.adsession.a other = new com.iab.omid.library.applovin.adsession.a("other");
        // Both sessions are registered, but the ids below name only mine.
        com.iab.omid.library.applovin.b.a.a().a(mine);
        com.iab.omid.library.applovin.b.a.a().a(other);
        // A one-slot array lets the anonymous state object both return and replace the last JSON.
        JSONObject[] last = {null};
        b.b_2 state = new b.b_2() {
            @Override
            public JSONObject b() {
                return last[0];
            }

            @Override
            public void a(JSONObject json) {
                last[0] = json;
            }
        };
        Set<String> ids = new HashSet<>();
        ids.add("mine");
        JSONObject json = new JSONObject().put("x", 1);

        e full = new e(state, new HashSet<>(ids), json, 7L);
        full.a((String) full.doInBackground(new Object[0]));
        // The e task sends the JSON text to mine's states and nothing to other's.
        assertEquals(List.of("{\"x\":1}"), mine.getAdSessionStatePublisher().states);
        assertTrue(other.getAdSessionStatePublisher().states.isEmpty());

        f changed = new f(state, new HashSet<>(ids), json, 8L);
        changed.a((String) changed.doInBackground(new Object[0]));
        f same = new f(state, new HashSet<>(ids), new JSONObject().put("x", 1), 9L);
        same.a((String) same.doInBackground(new Object[0]));
        // The first f records the change and its timestamp 8; the second, with equal content, adds
        // nothing and leaves the timestamp at 8.
        assertEquals(List.of("{\"x\":1}"), mine.getAdSessionStatePublisher().changedStates);
        assertEquals(8L, mine.getAdSessionStatePublisher().lastTimestamp);
        assertTrue(other.getAdSessionStatePublisher().changedStates.isEmpty());
    }

    @Test
    public void cardShadowPadsForItsMaxShadowAndRefusesNegativeSizes() {
        CardShadowDrawable card = new CardShadowDrawable(RuntimeEnvironment.getApplication().getResources(),
                ColorStateList.valueOf(0xFFFFFFFF), 8f, 4f, 4f);
        Rect padding = new Rect();
        card.getPadding(padding);
        // Radius 8 with a shadow and maximum shadow of 4 gives 7 on the sides and 9 above and
        // below.
        assertEquals(new Rect(7, 9, 7, 9), padding);
        // A negative shadow size is refused with an exception.
        assertThrows(IllegalArgumentException.class, () -> card.setShadowSize(-1f, 4f));
    }

    @Test
    public void helperPassesItsVisibilityAndElevationToTheViewsItReferences() {
        ConstraintLayout layout = new ConstraintLayout(RuntimeEnvironment.getApplication());
        View referenced = new View(RuntimeEnvironment.getApplication());
        referenced.setId(View.generateViewId());
        View untouched = new View(RuntimeEnvironment.getApplication());
        layout.addView(referenced);
        layout.addView(untouched);
        ReferencedViewHelper helper = new ReferencedViewHelper(RuntimeEnvironment.getApplication()) {
        };
        // The id goes straight into the first slot and the count is set, in place of reading
        // layout attributes.
        helper.referencedIds[0] = referenced.getId();
        helper.referencedIdCount = 1;
        layout.addView(helper);

        helper.setVisibility(View.INVISIBLE);
        helper.setElevation(3f);
        // Setting visibility and elevation on the helper is enough for the referenced view to
        // follow: it becomes INVISIBLE with translationZ 3, up from 0, while the view without that
        // id stays VISIBLE.
        assertEquals(View.INVISIBLE, referenced.getVisibility());
        assertEquals(3f, referenced.getTranslationZ(), 0f);
        assertEquals(View.VISIBLE, untouched.getVisibility());
    }
}
