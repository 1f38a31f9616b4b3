/*
 * Stand-in for the SXFI cloud (ApiConfig.baseUrl: the URL gateway and the user's resource server),
 * which can't be had here. A small working server on localhost that keeps users with their login
 * tokens, head-profile clusters (the master and recent list, the personal clusters and the cluster
 * files) and the supported headphones with their compensation files, and answers what
 * CloudUrlManager, UserManager, CloudApiClient and DeviceDataSyncer call, with the bodies their
 * parsers read. The gateway hands out this same server as the resource server. Every call needs
 * a known token in x-auth, else 401. Cluster and compensation files are opaque bytes sent with an
 * x-content-key header: nothing here is encrypted or decoded.
 */
package com.fennolor.stubs.sxfi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class SxfiCloudServer {

    public static class HeadProfileCluster {
        public final String id;
        public final String desc;
        public final long createdAt;
        public final int mrrVer;
        public String rrGen = "1";
        public long updatedAt;
        public byte[] data;
        public String contentKey;

        public HeadProfileCluster(String id, String desc, long createdAt, int mrrVer) {
            this.id = id;
            this.desc = desc;
            this.createdAt = createdAt;
            this.mrrVer = mrrVer;
            this.updatedAt = createdAt;
            this.data = ("MRR:" + id).getBytes(StandardCharsets.UTF_8);
            this.contentKey = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static class User {
        public final String email;
        public String password;
        public boolean verified;
        public String masterId;
        public long masterDate;
        public final List<HeadProfileCluster> recent = new ArrayList<>();
        public final List<HeadProfileCluster> personal = new ArrayList<>();
        public int verificationMails;

        User(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    public static class Headphone {
        public final String id, name, maker, type, group;
        public final boolean certified;
        /** format ("hcp1", "eqGainEx", "hcp3") to the variants held, e.g. "48k", "unified". */
        public final Map<String, List<String>> compensation = new HashMap<>();

        public Headphone(String id, String name, String maker, String type, String group, boolean certified) {
            this.id = id;
            this.name = name;
            this.maker = maker;
            this.type = type;
            this.group = group;
            this.certified = certified;
            compensation.put("hcp1", new ArrayList<>(Arrays.asList("44k", "48k")));
        }
    }

    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<String, HeadProfileCluster> clusters = new HashMap<>();
    private final List<Headphone> headphones = new ArrayList<>();
    private long headphonesUpdatedAt = 1500000000000L;
    private final List<String> requests = new ArrayList<>();

    public SxfiCloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1";
    }

    /** The gateway URL, to be set as the system property sxfi.cloud.url. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a user and returns a login token for it, as the login screen would hand back. */
    public synchronized String addUser(String email, String password) {
        User user = new User(email, password);
        usersByEmail.put(email, user);
        return login(email, password);
    }

    public synchronized String login(String email, String password) {
        User user = usersByEmail.get(email);
        if (user == null || !user.password.equals(password)) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return token;
    }

    /** The token stops working, as a session that timed out on the server. */
    public synchronized void expireToken(String token) {
        usersByToken.remove(token);
    }

    public synchronized User getUser(String email) {
        return usersByEmail.get(email);
    }

    /** A head mapping made for the user: the new cluster becomes master and heads the recent list. */
    public synchronized HeadProfileCluster addHeadMapping(String email, String desc, long date, int mrrVer) {
        User user = usersByEmail.get(email);
        HeadProfileCluster cluster = new HeadProfileCluster(UUID.randomUUID().toString().replace("-", ""), desc, date, mrrVer);
        clusters.put(cluster.id, cluster);
        user.personal.add(cluster);
        user.recent.add(0, cluster);
        user.masterId = cluster.id;
        user.masterDate = date;
        return cluster;
    }

    public synchronized void addHeadphone(Headphone headphone) {
        headphones.add(headphone);
        headphonesUpdatedAt++;
    }

    /** Paths of the requests received so far (method and path). */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/v1".length());
            String query = ex.getRequestURI().getRawQuery();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                requests.add(method + " " + path);
                User user = usersByToken.get(ex.getRequestHeaders().getFirst("x-auth"));
                if (user == null) {
                    sendJson(ex, 401, error("InvalidToken"));
                    return;
                }
                route(ex, method, path, query, body, user);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, error("ServerError"));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, String query, byte[] body, User user) throws Exception {
        String token = ex.getRequestHeaders().getFirst("x-auth");
        if (path.equals("/urls/resource") && method.equals("GET")) {
            sendJson(ex, 200, results(new JSONObject().put("urls", new JSONObject().put("resource", baseUrl))));
        } else if (path.equals("/users/me") && method.equals("GET")) {
            sendJson(ex, 200, results(userJson(user)));
        } else if (path.equals("/users/me") && method.equals("DELETE")) {
            usersByEmail.remove(user.email);
            usersByToken.values().removeIf(u -> u == user);
            sendJson(ex, 200, new JSONObject());
        } else if (path.equals("/users/me/token") && method.equals("DELETE")) {
            usersByToken.remove(token);
            sendJson(ex, 200, new JSONObject());
        } else if (path.equals("/users/me/password") && method.equals("PUT")) {
            JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
            if (!user.password.equals(req.optString("password"))) {
                sendJson(ex, 400, error("WrongPassword"));
                return;
            }
            user.password = req.getString("newPassword");
            sendJson(ex, 200, new JSONObject());
        } else if (path.equals("/users/verifyEmail") && method.equals("POST")) {
            user.verificationMails++;
            sendJson(ex, 200, new JSONObject());
        } else if (path.equals("/users/me/headprofilecluster") && method.equals("PUT")) {
            JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
            user.masterId = req.getString("id");
            user.masterDate = req.getLong("date");
            JSONArray recent = req.optJSONArray("recent");
            if (recent != null) {
                user.recent.clear();
                for (int i = 0; i < recent.length(); i++) {
                    HeadProfileCluster c = clusters.get(recent.getJSONObject(i).getString("id"));
                    if (c != null) {
                        user.recent.add(c);
                    }
                }
            }
            sendJson(ex, 200, results(userJson(user)));
        } else if (path.equals("/users/me/personalheadprofilecluster") && method.equals("GET")) {
            JSONArray arr = new JSONArray();
            for (HeadProfileCluster c : user.personal) {
                arr.put(new JSONObject().put("id", c.id).put("desc", c.desc).put("createdAt", c.createdAt).put("mrrVer", c.mrrVer));
            }
            sendJson(ex, 200, results(new JSONObject().put("headProfileClusters", arr)));
        } else if (path.equals("/headprofileclusters/updatedat") && method.equals("GET")) {
            JSONArray arr = new JSONArray();
            String ids = param(query, "ids");
            if (ids != null) {
                for (String id : ids.split(",")) {
                    HeadProfileCluster c = clusters.get(id);
                    if (c != null) {
                        arr.put(new JSONObject().put("id", c.id).put("rrGen", c.rrGen).put("updatedAt", c.updatedAt));
                    }
                }
            }
            sendJson(ex, 200, results(new JSONObject().put("headprofileclusters", arr)));
        } else if (path.startsWith("/headprofileclusters/rr/") && method.equals("GET")) {
            HeadProfileCluster c = clusters.get(path.substring("/headprofileclusters/rr/".length()));
            if (c == null) {
                sendJson(ex, 404, error("NotFound"));
                return;
            }
            ex.getResponseHeaders().add("x-content-key", c.contentKey);
            sendBytes(ex, 200, "application/octet-stream", c.data);
        } else if (path.equals("/headphones") && method.equals("GET")) {
            List<Headphone> sorted = new ArrayList<>(headphones);
            sorted.sort(sortOrder(param(query, "sortBy")));
            JSONArray arr = new JSONArray();
            for (Headphone h : sorted) {
                JSONObject comp = new JSONObject();
                for (Map.Entry<String, List<String>> e : h.compensation.entrySet()) {
                    comp.put(e.getKey(), new JSONArray(e.getValue()));
                }
                arr.put(new JSONObject().put("id", h.id).put("name", h.name).put("maker", h.maker).put("type", h.type)
                        .put("group", h.group).put("certified", h.certified).put("certStat", h.certified ? "certified" : "none")
                        .put("compensation", comp).put("updatedAt", headphonesUpdatedAt));
            }
            sendJson(ex, 200, results(new JSONObject().put("headphones", arr)
                    .put("status", new JSONObject().put("lastUpdated", headphonesUpdatedAt))));
        } else if (path.equals("/headphones/status") && method.equals("GET")) {
            sendJson(ex, 200, results(new JSONObject().put("status", new JSONObject().put("lastUpdated", headphonesUpdatedAt))));
        } else if (path.startsWith("/headphones/hpid/") && method.equals("GET")) {
            // /headphones/hpid/{id}/{format}/{variant}
            String[] parts = path.substring("/headphones/hpid/".length()).split("/");
            Headphone hp = null;
            for (Headphone h : headphones) {
                if (h.id.equals(parts[0])) {
                    hp = h;
                }
            }
            List<String> variants = hp == null || parts.length < 3 ? null : hp.compensation.get(parts[1]);
            if (variants == null || !variants.contains(parts[2])) {
                sendJson(ex, 404, error("NotFound"));
                return;
            }
            ex.getResponseHeaders().add("x-content-key", UUID.randomUUID().toString().replace("-", ""));
            sendBytes(ex, 200, "application/octet-stream",
                    ("HPC:" + hp.id + "/" + parts[1] + "/" + parts[2]).getBytes(StandardCharsets.UTF_8));
        } else {
            sendJson(ex, 404, error("NotFound"));
        }
    }

    private JSONObject userJson(User user) throws Exception {
        JSONArray recent = new JSONArray();
        for (HeadProfileCluster c : user.recent) {
            recent.put(new JSONObject().put("id", c.id).put("desc", c.desc).put("date", c.createdAt));
        }
        JSONObject hpc = new JSONObject().put("recent", recent);
        if (user.masterId != null) {
            hpc.put("id", user.masterId).put("date", user.masterDate);
        }
        return new JSONObject().put("email", user.email).put("verified", user.verified)
                .put("products", new JSONArray()).put("activate", new JSONObject().put("status", "no").put("expiry", 0))
                .put("headProfileCluster", hpc);
    }

    /** sortBy=field:1,field:-1,... over group, maker and name. */
    private static Comparator<Headphone> sortOrder(String sortBy) {
        Comparator<Headphone> order = (a, b) -> 0;
        if (sortBy == null) {
            return order;
        }
        for (String key : sortBy.split(",")) {
            String[] kv = key.split(":");
            Comparator<Headphone> c;
            switch (kv[0]) {
                case "group": c = Comparator.comparing(h -> h.group); break;
                case "maker": c = Comparator.comparing(h -> h.maker); break;
                case "name": c = Comparator.comparing(h -> h.name); break;
                default: continue;
            }
            order = order.thenComparing(kv.length > 1 && kv[1].equals("-1") ? c.reversed() : c);
        }
        return order;
    }

    private static String param(String query, String name) throws Exception {
        if (query == null) {
            return null;
        }
        for (String p : query.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).equals(name)) {
                return java.net.URLDecoder.decode(p.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static JSONObject results(JSONObject r) throws Exception {
        return new JSONObject().put("results", r);
    }

    private static JSONObject error(String code) {
        try {
            return new JSONObject().put("error", new JSONObject().put("code", code));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject json) throws IOException {
        sendBytes(ex, code, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
