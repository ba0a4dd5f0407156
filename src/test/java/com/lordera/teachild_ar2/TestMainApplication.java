package com.lordera.teachild_ar2;

import com.db.DBFacade;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.mirezo.AppLog;
import com.mirezo.ContactsUsManager;
import com.mirezo.CoreNetworkManager;

import java.lang.reflect.Field;

import hotchemi.android.rate.AppRate;

/**
 * Adapts the host: the JVM has none of Fresco's native libraries, and each test's new application
 * stands for a new process, so the app's singletons start anew. The app's own onCreate still runs.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        for (Class<?> singleton : new Class<?>[]{DBFacade.class, CoreNetworkManager.class, ContactsUsManager.class, AppLog.class}) {
            reset(singleton, "mInstance");
        }
        reset(AppRate.class, "singleton");
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }

    private static void reset(Class<?> singleton, String field) {
        try {
            Field instance = singleton.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
