/*
 * Stand-in for the firmware and compatibility file server (the S3 bucket behind
 * ApplicationUpdateConstant's base paths), which can't be had here. A small working server on
 * localhost that serves the files it is given, each at the path it is given: the per-product
 * release and metadata JSON, the firmware files, the release notes and the software/firmware
 * compatibility JSON, at the paths the app builds from those bases. GET and HEAD answer with the
 * file's length (the app reads it for its download progress); a path it was not given answers 404.
 * Point the app at it with the system property "fennolor.files.url" set to getUrl().
 */
package com.fennolor.stubs.files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class FileServer {
    private final HttpServer mServer;
    /** path (starting with "/") to the file served there */
    private final Map<String, File> mFiles = new ConcurrentHashMap<>();
    private final List<String> mRequested = new ArrayList<>();

    public FileServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "FileServer");
            t.setDaemon(true);
            return t;
        }));
        mServer.start();
    }

    /** Scheme, host and port of this server, the value for "fennolor.files.url". */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Serves file at path (e.g. "/vendor/bin/firmware/fwureleases/g3/SB1830_release.json"). */
    public void put(String path, File file) {
        mFiles.put(path.startsWith("/") ? path : "/" + path, file);
    }

    /** The paths asked for so far, in order. */
    public synchronized List<String> getRequested() {
        return new ArrayList<>(mRequested);
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        synchronized (this) {
            mRequested.add(path);
        }
        String method = ex.getRequestMethod();
        File file = mFiles.get(path);
        if (!method.equals("GET") && !method.equals("HEAD")) {
            ex.sendResponseHeaders(405, -1);
            ex.close();
            return;
        }
        if (file == null || !file.isFile()) {
            byte[] body = ("not found: " + path).getBytes("UTF-8");
            ex.sendResponseHeaders(404, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type",
                file.getName().endsWith(".json") ? "application/json" : "application/octet-stream");
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
