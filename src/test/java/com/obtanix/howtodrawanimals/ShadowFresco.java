package com.obtanix.howtodrawanimals;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of Fresco.initialize(Context): Robolectric leaves nativeLibraryDir unset, which
 * SoLoader reads, and Fresco's native code can't load on the JVM, so the pipeline decodes with the
 * platform's BitmapFactory instead.
 */
@Implements(Fresco.class)
public class ShadowFresco {
    @Implementation
    protected static void initialize(Context context) {
        context.getApplicationInfo().nativeLibraryDir = context.getCacheDir().getPath();
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .experiment().setNativeCodeDisabled(true).build());
    }
}
