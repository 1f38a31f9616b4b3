/*
 * Runs ProductsManager against an AccountServer holding one product with model number SB1700 and
 * name Speaker 1700. setUp signs up a user over plain HTTP, stores the returned token in
 * UsersPreferences, and records each listener callback as an event string, keeping the mapping and
 * registered lists in fields. Each test calls the manager, waits on the main looper for the event,
 * then checks the kept lists against the server's data and the manager's cached lists.
 */
package com.fennolor.apps.restapi.RESTAPI.Products;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fennolor.apps.restapi.CreativeRestAPIConstant;
import com.fennolor.apps.restapi.MainLooperWait;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersPreferences;
import com.fennolor.stubs.account.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class ProductsManagerTest {
    private AccountServer mServer;
    private ProductsManager mProducts;
    private final List<String> mEvents = new ArrayList<>();
    private List<ResponseMapping> mMapping;
    private List<ResponseRegisteredProduct> mRegistered;

    @Before
    public void setUp() throws Exception {
        mServer = new AccountServer();
        mServer.addProduct("900", "SB1700", "1700", "70SB170000000", "Speaker 1700");
        CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL = mServer.getEndpoint();
        // ProductsManager takes a new endpoint only when updateEndPoint runs after the constant
        // changes.
        ProductsManager.updateEndPoint();
        Context context = RuntimeEnvironment.getApplication();
        // Mapping, registration and listing run as this signed-up user through the token stored
        // here.
        UsersPreferences.setUserToken(context, signUp("cy@example.com"));
        mProducts = new ProductsManager(context);
        mProducts.setProductListener(new ProductsManager.ProductsListener() {
            @Override public void onProductRegistrationSuccessful(String status, String message, String warrantyLength, String warrantyExpiry) {
                // Status and message go into the event, so a wait tells success apart from each
                // kind of failure.
                mEvents.add("registered:" + status + ":" + message);
            }
            @Override public void onProductRegistrationFailed(String status, String message) {
                mEvents.add("registrationFailed:" + status + ":" + message);
            }
            @Override public void onProductMappingSuccessful(List<ResponseMapping> responseMapping) {
                mMapping = responseMapping;
                mEvents.add("mapping");
            }
            // The status code goes into the event; the offline test expects 0 there.
            @Override public void onProductMappingFailed(int status_code, String message) { mEvents.add("mappingFailed:" + status_code); }
            @Override public void onGetRegisteredProductsSuccessful(List<ResponseRegisteredProduct> responseRegisteredProduct) {
                mRegistered = responseRegisteredProduct;
                mEvents.add("listed");
            }
            @Override public void onGetRegisteredProductsFailed(int status_code, String message) { mEvents.add("listFailed:" + status_code); }
        });
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void registerConnectedProductThenSeeItListedAndNotTwice() throws Exception {
        mProducts.getProductsBaseOnModelNumber("SB1700");
        awaitEvent("mapping");
        ResponseMapping model = mMapping.get(0);
        assertEquals("Speaker 1700", model.productName);
        // The manager caches the last mapping list it got, which must equal the list given to the
        // listener.
        assertEquals(mMapping, mProducts.getActiveMappingList());

        Products product = new Products();
        // productId comes as a string in the mapping and is parsed to the int that Products holds.
        product.productId = Integer.parseInt(model.productId);
        product.SKU = model.sku;
        product.serialNumber = "SN0001";
        product.dateOfPurchase = "2026-12-01";
        product.country = "SG";
        product.operatingSystem = "Android";
        product.regSource = "app";
        mProducts.newProductRegistration(product);
        awaitEvent("registered:" + ProductsManager.STATUS_SUCCCESS + ":" + ProductsManager.MSG_REGISTRATION_SUCCESSFUL);

        mProducts.getRegisteredProducts();
        awaitEvent("listed");
        // Exactly one entry shows the registration above was stored once.
        assertEquals(1, mRegistered.size());
        assertEquals("SN0001", mRegistered.get(0).serialNumber);
        assertEquals("Speaker 1700", mRegistered.get(0).productName);
        // The registered list is cached the same way as the mapping list.
        assertEquals(mRegistered, mProducts.getCurrentRegisteredProducts());

        mProducts.newProductRegistration(product);
        // A second registration of the same product is refused with MSG_ERROR_PRODUCT_EXISTS.
        awaitEvent("registrationFailed:" + ProductsManager.STATUS_ERROR_FAIL + ":" + ProductsManager.MSG_ERROR_PRODUCT_EXISTS);
    }

    @Test
    public void offlineListingAndMappingReportFailure() throws Exception {
        // no server answers: the error carries no network response
        CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL = "http://127.0.0.1:9/v1";
        ProductsManager.updateEndPoint();

        mProducts.getRegisteredProducts();
        awaitEvent("listFailed:0");
        mProducts.getProductsBaseOnModelNumber("SB1700");
        awaitEvent("mappingFailed:0");
    }

    private String signUp(String email) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.getEndpoint() + "/users").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("email=" + email + "&password=pass1234").getBytes("UTF-8"));
        // The \A delimiter makes next() return the whole body, which is parsed as JSON for its
        // token field.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new org.json.JSONObject(s.useDelimiter("\\A").next()).getString("token");
        }
    }

    private void awaitEvent(final String event) throws Exception {
        MainLooperWait.until(event, () -> mEvents.contains(event));
        // Clearing after each match keeps an event from one step satisfying a later wait.
        mEvents.clear();
    }
}
