/*
 * Pins how ApiConfig.mapStatusCode turns HTTP statuses, plus the values -1 and 0, into the
 * library's result codes, with 201 and 500 both landing on 101.
 */
package com.fennolor.xfial;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class ApiConfigTest {

    @Test
    public void mapsHttpStatusToResultCodes() {
        assertEquals(102, ApiConfig.mapStatusCode(-1));  // no network
        assertEquals(110, ApiConfig.mapStatusCode(0));   // no answer
        assertEquals(100, ApiConfig.mapStatusCode(200));
        assertEquals(111, ApiConfig.mapStatusCode(401)); // login expired
        assertEquals(112, ApiConfig.mapStatusCode(403));
        assertEquals(109, ApiConfig.mapStatusCode(429));
        assertEquals(101, ApiConfig.mapStatusCode(201)); // unlisted, even a success
        // A server error shares 101 with an unlisted success, so that code alone cannot tell them
        // apart.
        assertEquals(101, ApiConfig.mapStatusCode(500));
    }
}
