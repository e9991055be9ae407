package com.obtanix.howtodrawanimals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.runner.RunWith;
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
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        if (Fresco.hasBeenInitialized()) {
            Fresco.shutDown();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void restart(ActivityController<?> controller, int times) {
        for (int i = 0; i < times; i++) {
            controller.pause().stop().restart().resume();
        }
    }
}
