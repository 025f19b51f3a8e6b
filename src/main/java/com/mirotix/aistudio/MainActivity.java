/*
 * Activity that hosts the web app. It registers StudioPlatformPlugin before super.onCreate, which
 * builds the bridge that the plugin must already be known to.
 */
package com.mirotix.aistudio;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(StudioPlatformPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
