package com.widget.miaotu.host;

import java.net.SocketPermission;
import java.net.URLPermission;
import java.security.Permission;

/**
 * The test JVM's network guard: refuses every name look-up and connection to a host that is not
 * loopback, so no test and no start reaches a server outside this machine (the map, search and
 * location SDKs try their servers as soon as they are used; they catch the refusal and go on).
 * Surefire's argLine installs it for the whole JVM (-Djava.security.manager=com.widget.miaotu.host.NetGuard),
 * since SDK threads outlive the test that started them. Everything else is allowed.
 */
@SuppressWarnings("removal")
public final class NetGuard extends SecurityManager {

    @Override
    public void checkConnect(String host, int port) {
        check(host);
    }

    @Override
    public void checkConnect(String host, int port, Object context) {
        check(host);
    }

    @Override
    public void checkPermission(Permission perm) {
        if (perm instanceof URLPermission) {
            check(perm.getName().replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[/?#].*$", ""));
        } else if (perm instanceof SocketPermission
                && (perm.getActions().contains("connect") || perm.getActions().contains("resolve"))) {
            check(perm.getName());
        }
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
        checkPermission(perm);
    }

    private static void check(String host) {
        if (host != null && !isLoopback(host)) {
            throw new SecurityException("NetGuard: no host outside this machine in tests: " + host);
        }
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
