package com.widget.miaotu.host;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubs.server.BackendServer;

/**
 * The host's setup, run by Robolectric before it creates the manifest's Application: Fresco's
 * native libraries can't load on a desktop JVM, so SoLoader's test mode goes on before
 * Fresco.initialize runs; and the backend stand-in is started (once a JVM) and named in the
 * miaotu.server setting before the controllers read their URLs.
 */
public class HostSetupPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        try {
            BackendServer.startShared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }
}
