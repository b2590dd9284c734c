/*
 * Stand-in for LitePal's LitePalApplication (org.litepal), which no registry serves: holds the
 * application context that the database uses.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * Null before onCreate here; LitePal throws instead.
     */
    public static Context getContext() {
        return context;
    }
}
