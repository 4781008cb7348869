package com.widget.miaotu.host;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketPermission;
import java.net.URI;
import java.net.URLPermission;
import java.security.Permission;

/**
 * The test JVM's network guard: refuses every name look-up and connection to a host that is not
 * loopback, so no test and no start reaches a server outside this machine (the map, search and
 * location SDKs try their servers as soon as they are used; they catch the refusal and go on).
 * Surefire's argLine installs it for the whole JVM (-Djava.security.manager=com.widget.miaotu.host.NetGuard),
 * since SDK threads outlive the test that started them. Everything else is allowed. A host that the
 * JVM's ProxySelector routes to a proxy on loopback (AMap's web service, HostSetupPlugin.AmapRoute)
 * passes for the URLs so routed, and for its name look-up, which the test JVM's hosts file
 * (-Djdk.net.hosts.file, only localhost) answers on this machine.
 */
@SuppressWarnings("removal")
public final class NetGuard extends SecurityManager {

    @Override
    public void checkConnect(String host, int port) {
        check(host, "http://" + host + (port < 0 ? "" : ":" + port) + "/");
    }

    @Override
    public void checkConnect(String host, int port, Object context) {
        checkConnect(host, port);
    }

    @Override
    public void checkPermission(Permission perm) {
        if (perm instanceof URLPermission) {
            check(perm.getName().replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[/?#].*$", ""), perm.getName());
        } else if (perm instanceof SocketPermission
                && (perm.getActions().contains("connect") || perm.getActions().contains("resolve"))) {
            check(perm.getName(), "http://" + perm.getName() + "/");
        }
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
        checkPermission(perm);
    }

    private static void check(String host, String url) {
        if (host != null && !isLoopback(host) && !routedToLoopback(url)) {
            throw new SecurityException("NetGuard: no host outside this machine in tests: " + host);
        }
    }

    private static boolean routedToLoopback(String url) {
        try {
            URI uri = URI.create(url);
            if (uri.getPort() != -1 && uri.getPort() != 80) {
                return false; // only plain HTTP is routed
            }
            for (Proxy proxy : ProxySelector.getDefault().select(uri)) {
                if (proxy.type() == Proxy.Type.HTTP && ((InetSocketAddress) proxy.address()).getAddress().isLoopbackAddress()) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            // no URI: not routed
        }
        return false;
    }

    /** host, host:port, [v6] or [v6]:port, as the checks name them. */
    private static boolean isLoopback(String host) {
        String h = host;
        if (h.startsWith("[")) {
            h = h.substring(1, h.indexOf(']') > 0 ? h.indexOf(']') : h.length());
        } else if (h.indexOf(':') > 0 && h.indexOf(':') == h.lastIndexOf(':')) {
            h = h.substring(0, h.indexOf(':'));
        }
        return h.isEmpty() || h.equals("localhost") || h.startsWith("127.") || h.equals("::1")
                || h.equals("0:0:0:0:0:0:0:1");
    }
}
