package com.widget.miaotu.host;

import android.os.Environment;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.BackendServer;

/**
 * The host's setup, run by Robolectric before it creates the manifest's Application: Fresco's
 * native libraries can't load on a desktop JVM, so SoLoader's test mode goes on before
 * Fresco.initialize runs; and the backend stand-in is started (once a JVM) and named in the
 * miaotu.server setting before the controllers read their URLs. A phone has its storage
 * mounted, where Robolectric starts with it removed.
 */
public class HostSetupPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            BackendServer.startShared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }
}
