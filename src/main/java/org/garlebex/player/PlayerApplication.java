/*
 * When the process starts, before any activity is created, passes the application to
 * VMSMediaManager.initContext.
 */
package org.garlebex.player;

import android.app.Application;

import org.garlebex.vms.media.VMSMediaManager;

public class PlayerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VMSMediaManager.initContext(this);
    }
}
