package com.valmeza.android.rws.ess;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.rws.ess.activity.ESSSplashActivity;
import com.valmeza.android.rws.ess.das.AppLandingLauncher;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.timeclock.GeoLocationActivity;
import com.valmeza.stub.server.AppServerSetting;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: the app as a signed-in user sees it. The server stand-in starts and the app's server setting points at
 * it; the user's kernel session is the one the sign-in hands over (RFLXSession). The product licence list always
 * refuses, so the test begins behind it: the user's ESS server is set as that list would set it. Then the program's own
 * landing runs: AppLandingLauncher, ESSLoginActivity (config, device registration, string resources) and the drawer
 * shell ESSSliderActivity it opens, on the drawer position asked for ("dashboard_extra"). Where the user's config
 * fences the sign-in to a store (geofencing), the device lets the app have its location, in the user's home store.
 */
public final class SignedInApp {

    public final StubServer server;
    public final ESSSliderActivity slider;
    /** The slider's lifecycle (e.g. pause and resume it around a screen it started, as the system does). */
    public final ActivityController<ESSSliderActivity> sliderController;

    @SuppressWarnings("unchecked")
    private SignedInApp(StubServer server, ActivityController<? extends Activity> sliderController) {
        this.server = server;
        this.sliderController = (ActivityController<ESSSliderActivity>) sliderController;
        this.slider = this.sliderController.get();
    }

    /** The seed's first employee, signed in, on the given drawer position (null: the program's default). */
    public static SignedInApp open(Integer drawerPosition) throws Exception {
        return open(null, drawerPosition);
    }

    /** The seed's employee of that user id (null: the first), signed in, on the given drawer position. */
    public static SignedInApp open(String userId, Integer drawerPosition) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.countTasks();
        StubServer server = AppServerSetting.start(app);
        ServerState.Employee employee = userId == null ? server.state().employees.get(0) : server.state().employeeByUserId(userId);
        String token = AppServerSetting.signIn(server, employee.userId);
        RFLXSession.getInstance().createPreferences(app);
        RFLXSession.getInstance().setRFLXSession(token, String.valueOf(System.currentTimeMillis() + 3600_000L), "en_US");
        new UrlUtils(app).setUrl(1792, server.baseUrl());

        // the splash hands the landing on once the sign-in is done (AppDataUpdateTask)
        Activity splash = Robolectric.buildActivity(ESSSplashActivity.class).setup().get();
        new AppLandingLauncher().goToLanding(splash, new Bundle());
        Intent login = shadowOf(splash).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(login), login).setup();
        Activity top = controller.get();
        for (int step = 0; step < 10 && !(top instanceof ESSSliderActivity); step++) {
            Intent next = null;
            // the landing's calls run on background threads: wait for the next screen, up to 30 s on a busy machine
            for (long end = System.currentTimeMillis() + 30_000; next == null && System.currentTimeMillis() < end; ) {
                StartProgram.settle();
                next = shadowOf(top).getNextStartedActivity();
                while (next != null && next.getComponent() == null) {
                    next = shadowOf(top).getNextStartedActivity(); // an outside app's intent (store page, mail): not ours
                }
            }
            if (next == null) {
                throw new AssertionError("the landing stopped on " + top.getClass().getName() + "; server calls: " + server.received());
            }
            if (next.getComponent().getClassName().equals(GeoLocationActivity.class.getName())) {
                Activity located = locate(next, server.state().store(employee.homeUnitId));
                shadowOf(top).receiveResult(next, shadowOf(located).getResultCode(), shadowOf(located).getResultIntent());
                continue;
            }
            if (next.getComponent().getClassName().equals(ESSSliderActivity.class.getName()) && drawerPosition != null) {
                next.putExtra("dashboard_extra", drawerPosition.intValue());
            }
            controller = Robolectric.buildActivity(activityClass(next), next).setup();
            top = controller.get();
        }
        StartProgram.settle();
        return new SignedInApp(server, controller);
    }

    /** The location screen the landing started, with the device in the store: it finds the fix and hands it back. */
    private static Activity locate(Intent intent, ServerState.Store store) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(store.latitude);
        location.setLongitude(store.longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Activity located = Robolectric.buildActivity(GeoLocationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        StartProgram.settle();
        return located;
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    public void close() {
        server.stop();
    }
}
