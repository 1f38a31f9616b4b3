/*
 * Stand-in for the SXFI licence activation server (LicenseManager posts to /swact/act), which
 * can't be had here. It always refuses: every activation gets error 2 (invalid activation) in the
 * <err> element LicenseManager reads, and never a licence key. Requests are counted.
 */
package com.fennolor.stubs.sxfi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class LicenceServer {
    private final HttpServer server;
    private final AtomicInteger activations = new AtomicInteger();

    public LicenceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/swact/act", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                while (in.read() != -1) {
                    // the form body (email, atv, pdt, ...) is not looked at: the answer is always no
                }
            }
            activations.incrementAndGet();
            byte[] body = "<activation><err>2</err></activation>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    /** The activation URL, to be set as the system property sxfi.licence.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/swact/act";
    }

    public int getActivationCount() {
        return activations.get();
    }

    public void stop() {
        server.stop(0);
    }
}
