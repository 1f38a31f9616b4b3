/*
 * Stand-in for the S3 bucket that crash logs are uploaded to (AmazonS3BucketManager), which can't
 * be had here. A small working server on localhost that takes path-style object PUTs
 * (/<bucket>/<key>), stores the bytes in memory and answers with the object's MD5 as ETag (the
 * S3 client checks it), and serves stored objects back on GET. Point the app at it with the
 * system property "fennolor.s3.endpoint".
 */
package com.fennolor.stubs.s3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Keeps objects in memory and serves path-style PUT, GET and HEAD, answering with the MD5 ETag
 * that S3 gives plain uploads; unlike S3, it checks no request signature and takes a PUT into any
 * bucket, where S3 needs the bucket to exist.
 */
public class S3Server {
    private final HttpServer mServer;
    /** "bucket/key" to content */
    private final Map<String, byte[]> mObjects = new TreeMap<>();

    public S3Server() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newSingleThreadExecutor());
        mServer.start();
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Stored objects, keyed "bucket/key". */
    public synchronized Map<String, byte[]> getObjects() {
        return new TreeMap<>(mObjects);
    }

    private void handle(HttpExchange ex) throws IOException {
        String name = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        while (name.startsWith("/")) name = name.substring(1);
        byte[] body = read(ex.getRequestBody());
        String method = ex.getRequestMethod();
        // A PUT naming only a bucket gets 405 here, where S3 would create that bucket.
        if (method.equals("PUT") && name.indexOf('/') > 0) {
            synchronized (this) {
                mObjects.put(name, body);
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
            ex.sendResponseHeaders(200, -1);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            byte[] data;
            synchronized (this) {
                data = mObjects.get(name);
            }
            if (data == null) {
                send(ex, 404, "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>");
                return;
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5Hex(data) + "\"");
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            if (method.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                ex.sendResponseHeaders(200, -1);
            } else {
                ex.sendResponseHeaders(200, data.length);
                OutputStream os = ex.getResponseBody();
                os.write(data);
                os.close();
            }
        } else {
            send(ex, 405, "<Error><Code>MethodNotAllowed</Code><Message>" + method + "</Message></Error>");
        }
        ex.close();
    }

    private static void send(HttpExchange ex, int code, String xml) throws IOException {
        byte[] b = xml.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(code, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private static byte[] read(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
