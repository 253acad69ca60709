/*
 * One AdManager exists for each application object; its flag starts true, and nothing here changes
 * it.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryAppContext;

import android.app.Application;

/**
 * The application object. The editing screens switch its ad manager off while they are open.
 */
public class ApplicationNotification extends Application {

    public final AdManager adManager = new AdManager();

    /**
     * Whether the app may show its own ads.
     */
    public static class AdManager {
        public boolean enabled = true;
    }
}
