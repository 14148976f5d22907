package com.oblevex.justinmobile.obscured;

import android.app.Application;

/**
 * Receives activity lifecycle events; the same seven callbacks as Application's, so the dispatcher
 * can be registered with the Application.
 */
public interface ActivityLifecycleListener extends Application.ActivityLifecycleCallbacks {
}
