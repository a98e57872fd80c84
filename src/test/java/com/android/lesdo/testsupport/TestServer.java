/*
 * Starts one StubServer lazily per loaded copy of this class and republishes its address on every
 * call, so tests may call start() from @Before or @BeforeClass as often as they like.
 */
package com.android.lesdo.testsupport;

import stubserver.StubServer;

/**
 * Starts the backend stand-in once per JVM on a loopback port (the asset's 18765 when free, else
 * any free one) and points ServerConfig at it through the system property braberio.server. Robolectric
 * loads this class once per sandbox (each test configuration), so each call points the property at this
 * sandbox's server again.
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                // If port 18765 cannot be bound, the IOException falls back to port 0, where the
                // system picks any free port.
                server = StubServer.start(18765);
            } catch (java.io.IOException busy) {
                try {
                    server = StubServer.start(0);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Set on every call, not only the first, because the property is shared by the whole JVM.
        System.setProperty("braberio.server", "http://127.0.0.1:" + server.port());
        return server;
    }
}
