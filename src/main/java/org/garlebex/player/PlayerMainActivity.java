/*
 * On create, the game activity passes itself to VMSMediaManager.initLoader, which AppStartTest
 * shows makes it the ad host.
 */
package org.garlebex.player;

import android.app.Activity;
import android.os.Bundle;

import org.garlebex.vms.media.VMSMediaManager;

public class PlayerMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VMSMediaManager.initLoader(this);
    }
}
