package com.widget.miaotu.host;

import android.os.Environment;

import com.facebook.soloader.SoLoader;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.amap.GeocodeServer;
import stubs.server.BackendServer;

/**
 * The host's setup, run by Robolectric before it creates the manifest's Application: Fresco's
 * native libraries can't load on a desktop JVM, so SoLoader's test mode goes on before
 * Fresco.initialize runs; and the backend stand-in is started (once a JVM) and named in the
 * miaotu.server setting before the controllers read their URLs. AMap's geocoding stand-in is
 * started too, and the SDKs' plain-HTTP requests to AMap's web service (http://restapi.amap.com)
 * are routed to it (AmapRoute). A phone has its storage mounted, where Robolectric starts with it
 * removed.
 */
public class HostSetupPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            BackendServer.startShared();
            ProxySelector.setDefault(new AmapRoute(GeocodeServer.startShared()));
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** Sends http://restapi.amap.com to the geocoding stand-in on loopback, as a proxy; the rest goes direct. */
    static class AmapRoute extends ProxySelector {
        private final List<Proxy> toStandIn;

        AmapRoute(int port) {
            toStandIn = Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
        }

        @Override
        public List<Proxy> select(URI uri) {
            return "http".equals(uri.getScheme()) && "restapi.amap.com".equals(uri.getHost())
                    ? toStandIn : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }
}
