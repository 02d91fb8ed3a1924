package com.valmeza.android.reflexisutils.networkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RfxNetworkManagerTest {

    interface PingService {
        @GET("ping")
        Call<String> ping();
    }

    /** A base URL no client can be built for fails the call, instead of giving a service of the previous base URL. */
    @Test
    public void aMalformedBaseUrlGivesNoServiceOfThePreviousOne() {
        PingService first = RfxNetworkManager.createService(PingService.class, "http://first.example/");
        assertEquals("http://first.example/ping", first.ping().request().url().toString());
        assertThrows(IllegalArgumentException.class, () -> RfxNetworkManager.createService(PingService.class, "second.example"));
    }

    /** With no base URL configured, creating a service fails with the reason instead of a null pointer or another URL's service. */
    @Test
    public void noConfiguredBaseUrlFailsWithItsReason() {
        IllegalArgumentException failure = assertThrows(IllegalArgumentException.class, () -> RfxNetworkManager.createService(PingService.class));
        assertEquals("Base URL is not configured.", failure.getCause().getMessage());
    }
}
