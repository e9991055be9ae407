/*
 * Shared base for the app's Robolectric tests: each test gets the running application as
 * MyApplication, plus helpers that start the selection screen, read what a banner or chooser
 * received, read view text and drain the main looper. After each test it clears library state that
 * would otherwise carry over to the next one.
 */
package com.obtanix.howtodrawanimals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import hotchemi.android.rate.AppRate;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /** AppRate keeps the first context in a static singleton and Fresco its pipeline: neither may outlive a test. */
    @After
    public void resetLibraries() throws Exception {
        // Looked up by its private name, so a library that renamed the field would fail every
        // teardown with NoSuchFieldException.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        if (Fresco.hasBeenInitialized()) {
            // Guarded because teardown also runs after tests that never started Fresco.
            Fresco.shutDown();
        }
    }

    /**
     * Created, started and resumed with the group number in the same "group" extra that the groups
     * screen sets.
     */
    ActivityController<SelectionActivity> selection(int group) {
        return Robolectric.buildActivity(SelectionActivity.class,
                new Intent(app, SelectionActivity.class).putExtra("group", group)).setup();
    }

    /** The content rating of the request that a banner loaded. */
    static String rating(View banner) {
        // The banner must have loaded a request with AdMob extras; otherwise a null comes back
        // here and this throws NullPointerException.
        return ((AdView) banner).getLoadedRequest().getNetworkExtrasBundle(AdMobAdapter.class)
                .getString("max_ad_content_rating");
    }

    /** The intent that the activity offered through a chooser. */
    static Intent chosen(Activity activity) {
        // Takes, and so consumes, the next started intent; it must be a chooser, and the intent it
        // wraps is returned.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs everything queued on the main looper, such as posted fragment transactions and
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
