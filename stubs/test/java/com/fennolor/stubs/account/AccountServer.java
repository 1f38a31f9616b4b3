/*
 * Stand-in for the vendor's account REST server (CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL),
 * which can't be had here. A small working server on localhost that keeps users, their tokens,
 * password-reset codes (OTPs), a product catalogue and registered products in memory, and answers
 * what UsersManager, AuthenticationManager, ProductsManager and AccountLinkManager call, with the
 * bodies ResponseUsers, ResponseAuth, UsersResponse, ResponseProduct, ResponseMapping and
 * ResponseRegisteredProduct read. Requests come as form bodies (Volley StringRequest) or JSON
 * (JsonObjectRequest); the token comes in the x-access-token header. A birthday is kept as the
 * account pages read it (yyyy-MM-dd), also when sign-up sends it as the picker shows it ("Mar 1990").
 * Facebook, Google and SXFI tokens can't be validated here (no sign-in service): they are refused.
 */
package com.fennolor.stubs.account;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class AccountServer {

    public static class User {
        public int id;
        public String firstName, lastName, email, dateOfBirth, country, password, regSource;
        public boolean wantsEmail;
        public String linkedSxfiToken;
        public final List<Map<String, String>> products = new ArrayList<>();
    }

    private final HttpServer mServer;
    private final Map<String, User> mUsersByEmail = new HashMap<>();
    private final Map<String, User> mUsersByToken = new HashMap<>();
    private final Map<String, String> mResetCodes = new HashMap<>();
    private final List<Map<String, String>> mCatalogue = new ArrayList<>();
    private final Random mRandom = new Random();
    private int mNextId = 1;

    public AccountServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newSingleThreadExecutor());
        mServer.start();
    }

    /** The endpoint to set as CREATIVE_ENDPOINT_FINAL, e.g. http://127.0.0.1:12345/v1 */
    public String getEndpoint() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/v1";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Adds a product of the catalogue served by /products/mappings/<modelNumber>. */
    public synchronized void addProduct(String masterProductId, String modelNumber, String productId,
                                        String sku, String productName) {
        Map<String, String> p = new HashMap<>();
        p.put("masterProductId", masterProductId);
        p.put("modelNumber", modelNumber);
        p.put("productId", productId);
        p.put("sku", sku);
        p.put("productName", productName);
        mCatalogue.add(p);
    }

    public synchronized User getUser(String email) {
        return mUsersByEmail.get(email == null ? null : email.toLowerCase(Locale.ROOT));
    }

    /** The last password-reset code (OTP) sent to this email, as a mail would carry it. */
    public synchronized String getResetCode(String email) {
        return mResetCodes.get(email.toLowerCase(Locale.ROOT));
    }

    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        int code;
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            String base = new java.net.URL(getEndpoint()).getPath();
            if (!path.startsWith(base)) {
                reply(ex, 404, error("Not found.").toString());
                return;
            }
            path = path.substring(base.length());
            Map<String, String> in = readBody(ex);
            String token = ex.getRequestHeaders().getFirst("x-access-token");
            Object[] r;
            synchronized (this) {
                r = route(ex.getRequestMethod(), path, in, token);
            }
            code = (Integer) r[0];
            body = r[1].toString();
        } catch (Exception e) {
            code = 500;
            body = error("Server error: " + e).toString();
        }
        reply(ex, code, body);
    }

    private Object[] route(String method, String path, Map<String, String> in, String token) throws Exception {
        User me = token == null ? null : mUsersByToken.get(token);
        switch (method + " " + path) {
            case "POST /users":
                return register(in);
            case "GET /users":
                if (me == null) return r(401, error("Invalid token."));
                return r(200, userJson(me));
            case "PUT /users":
                if (me == null) return r(401, error("Invalid token."));
                return updateUser(me, in, token);
            case "POST /users/login": {
                User u = getUser(in.get("email"));
                if (u == null || u.password == null || !u.password.equals(in.get("password"))) {
                    return r(401, error("Invalid email or password."));
                }
                return r(200, ok("Login successful.").put("token", newToken(u)));
            }
            case "PUT /users/password":
                if (me == null) return r(401, error("Invalid token."));
                if (me.password == null || !me.password.equals(in.get("oldPassword"))) {
                    return r(400, error("Old password is incorrect."));
                }
                if (empty(in.get("newPassword"))) return r(400, error("New password is required."));
                me.password = in.get("newPassword");
                return r(200, ok("Password changed."));
            case "POST /users/password/reset": {
                User u = getUser(in.get("email"));
                if (u == null) return r(404, error("Email not found."));
                mResetCodes.put(u.email.toLowerCase(Locale.ROOT), String.format(Locale.ROOT, "%06d", mRandom.nextInt(1000000)));
                return r(200, ok("Reset code sent."));
            }
            case "PUT /users/password/reset": {
                User u = getUser(in.get("email"));
                String code = u == null ? null : mResetCodes.get(u.email.toLowerCase(Locale.ROOT));
                if (code == null || !code.equals(in.get("resetCode"))) return r(400, error("Invalid reset code."));
                if (empty(in.get("password"))) return r(400, error("Password is required."));
                mResetCodes.remove(u.email.toLowerCase(Locale.ROOT));
                u.password = in.get("password");
                return r(200, ok("Password reset.").put("token", newToken(u)));
            }
            case "POST /users/checkEmailExists":
                return r(200, new JSONObject().put("emailExists", getUser(in.get("email")) != null));
            case "POST /users/validateFacebookToken":
            case "POST /users/validateGoogleToken":
                return r(401, error("Invalid token."));
            case "POST /users/loginWithSXFIToken":
                return r(401, new JSONObject().put("status", "Invalid token"));
            case "POST /link/sxfi": {
                User u = mUsersByToken.get(in.get("creativetoken"));
                if (u == null) return r(401, error("Invalid token."));
                if (empty(in.get("sxfitoken"))) return r(400, error("Invalid SXFI token."));
                u.linkedSxfiToken = in.get("sxfitoken");
                return r(200, ok("Accounts linked."));
            }
            case "DELETE /link/sxfi":
                if (me == null) return r(401, error("Invalid token."));
                if (me.linkedSxfiToken == null) return r(404, error("No linked account."));
                me.linkedSxfiToken = null;
                return r(200, ok("Accounts unlinked."));
            case "POST /products/register":
                if (me == null) return r(401, error("Invalid token."));
                return registerProduct(me, in);
            case "GET /products/registered-products": {
                if (me == null) return r(401, new JSONObject().put("name", "Unauthorized").put("message", "Invalid token."));
                JSONArray a = new JSONArray();
                for (Map<String, String> p : me.products) a.put(new JSONObject(p));
                return r(200, a);
            }
            default:
                if (method.equals("GET") && path.startsWith("/products/mappings/")) {
                    String model = path.substring("/products/mappings/".length());
                    JSONArray a = new JSONArray();
                    for (Map<String, String> p : mCatalogue) {
                        if (p.get("modelNumber").equalsIgnoreCase(model)) a.put(new JSONObject(p));
                    }
                    if (a.length() == 0) return r(404, error("No product for model " + model + "."));
                    return r(200, a);
                }
                return r(404, error("Not found."));
        }
    }

    private Object[] register(Map<String, String> in) throws Exception {
        String email = in.get("email");
        if (empty(email)) return r(400, error("Email is required."));
        if (getUser(email) != null) return r(409, error("Email already exists."));
        User u = new User();
        u.id = mNextId++;
        u.email = email;
        apply(u, in);
        u.password = in.get("password");
        u.regSource = in.get("regSource");
        mUsersByEmail.put(email.toLowerCase(Locale.ROOT), u);
        return r(200, ok("User registered.").put("token", newToken(u)));
    }

    private Object[] updateUser(User u, Map<String, String> in, String token) throws Exception {
        String email = in.get("email");
        if (email != null && !email.equalsIgnoreCase(u.email)) {
            if (getUser(email) != null) return r(409, error("Email already exists."));
            mUsersByEmail.remove(u.email.toLowerCase(Locale.ROOT));
            u.email = email;
            mUsersByEmail.put(email.toLowerCase(Locale.ROOT), u);
        }
        apply(u, in);
        if (in.containsKey("password")) u.password = in.get("password");
        return r(200, ok("User updated.").put("token", token));
    }

    private void apply(User u, Map<String, String> in) {
        if (in.containsKey("firstName")) u.firstName = in.get("firstName");
        if (in.containsKey("lastName")) u.lastName = in.get("lastName");
        if (in.containsKey("dateOfBirth")) u.dateOfBirth = birthday(in.get("dateOfBirth"));
        if (in.containsKey("country")) u.country = in.get("country");
        if (in.containsKey("wantsEmail")) u.wantsEmail = Boolean.parseBoolean(in.get("wantsEmail"));
    }

    /** A birthday in the form the app reads (yyyy-MM-dd); "MMM yyyy" becomes the first of that month. */
    private static String birthday(String s) {
        Date month = s == null ? null : new SimpleDateFormat("MMM yyyy", Locale.US).parse(s, new ParsePosition(0));
        return month == null ? s : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(month);
    }

    private Object[] registerProduct(User u, Map<String, String> in) throws Exception {
        String serial = in.get("serialNumber");
        if (empty(serial)) {
            return r(400, error("Product registration failed: invalidserialnumber"));
        }
        Map<String, String> product = null;
        for (Map<String, String> p : mCatalogue) {
            if (p.get("productId").equals(in.get("productId")) || p.get("sku").equalsIgnoreCase(String.valueOf(in.get("sku")))) {
                product = p;
            }
        }
        if (product == null) return r(400, error("Product registration failed: invalidproduct"));
        for (Map<String, String> p : u.products) {
            if (serial.equalsIgnoreCase(p.get("serialNumber"))) {
                return r(409, error("Product registration failed: productexists"));
            }
        }
        // dates go out as timestamps (the app keeps the part before the 'T')
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00.000'Z'", Locale.ROOT);
        Calendar until = Calendar.getInstance();
        until.add(Calendar.YEAR, 1);
        Map<String, String> reg = new HashMap<>();
        reg.put("productID", product.get("productId"));
        reg.put("productName", product.get("productName"));
        reg.put("serialNumber", serial);
        reg.put("dateOfPurchase", in.get("dateOfPurchase") + "T00:00:00.000Z");
        reg.put("country", in.get("country"));
        reg.put("dateRegistered", day.format(Calendar.getInstance().getTime()));
        reg.put("warrantyUntil", day.format(until.getTime()));
        u.products.add(reg);
        return r(200, ok("Product successfully registered.").put("warrantyLength", "1 year")
                .put("warrantyExpiry", reg.get("warrantyUntil")));
    }

    private String newToken(User u) {
        String token = Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong());
        mUsersByToken.put(token, u);
        return token;
    }

    private static JSONObject userJson(User u) throws Exception {
        return new JSONObject()
                .put("id", u.id)
                .put("firstName", u.firstName)
                .put("lastName", u.lastName)
                .put("email", u.email)
                .put("dateOfBirth", u.dateOfBirth)
                .put("country", u.country)
                .put("wantsEmail", u.wantsEmail)
                .put("hasPassword", u.password != null && !u.password.isEmpty())
                .put("regSource", u.regSource)
                .put("isGuest", false);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Object[] r(int code, Object body) {
        return new Object[]{code, body};
    }

    private static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("status", "OK").put("message", message);
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("status", "FAIL").put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> readBody(HttpExchange ex) throws Exception {
        InputStream is = ex.getRequestBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
        String s = new String(bos.toByteArray(), StandardCharsets.UTF_8).trim();
        Map<String, String> map = new HashMap<>();
        if (s.isEmpty()) return map;
        if (s.startsWith("{")) {
            JSONObject o = new JSONObject(s);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, o.isNull(k) ? null : o.get(k).toString());
            }
        } else {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
