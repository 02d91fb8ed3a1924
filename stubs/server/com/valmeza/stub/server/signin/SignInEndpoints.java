// Server stand-in (test code): the sign-in chain of ESSLoginActivity and LogoutTask: sign-in, the resource control list,
// the config, device registration, the string resources, the product licences (always refused) and logout.
package com.valmeza.stub.server.signin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmeza.stub.server.Access;
import com.valmeza.stub.server.Call;
import com.valmeza.stub.server.EndpointGroup;
import com.valmeza.stub.server.Reply;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;
import com.valmeza.stub.server.account.AccountEndpoints;

import java.io.UnsupportedEncodingException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;

public class SignInEndpoints implements EndpointGroup {

    @Override
    public void register(StubServer server) {
        server.register("authenticate_user", Access.OPEN, this::authenticate);
        server.register("authorization_resource_control_list", Access.SESSION,
                call -> Reply.ok(call.state.sectionOf("authorizations", call.session.personId)));
        server.addConfigPart(this::addSessionConfig);
        server.register("config_data_url", Access.SESSION, call -> Reply.ok(server.config(call)));
        server.register("register_device", Access.SESSION, this::registerDevice);
        server.register("unregister_device_new", Access.SESSION, this::unregisterDevice);
        server.register("unregister_device_using_employee", Access.SESSION, this::unregisterEmployeeDevices);
        server.register("fetch_string_resource", Access.SESSION, this::stringResources);
        server.register("product_license_url", Access.TOKEN, call -> {
            JsonObject licences = new JsonObject();
            licences.add("data", new JsonArray());
            return Reply.ok(licences);
        });
        server.register("logout_url", Access.SESSION, call -> {
            call.state.closeSession(call.session);
            call.state.revokeToken(call.session.token);
            return Reply.success("Logged out");
        });
    }

    /**
     * POST authenticate_user userId={user id}&password_param={password} (a form): a token for a known user (expiresOn in
     * epoch milliseconds, as the sign-in page gives it); else 400 with {"status":"FAILURE"}, an error status LoginTask
     * reads as refused.
     */
    private Reply authenticate(Call call) throws UnsupportedEncodingException {
        Map<String, String> form = AccountEndpoints.form(call.body);
        ServerState.Employee employee = call.state.employeeByUserId(form.get("userId"));
        JsonObject result = new JsonObject();
        if (employee == null || employee.password == null || !employee.password.equals(form.get("password_param"))) {
            result.addProperty("status", "FAILURE");
            result.addProperty("message", "Unknown user id or wrong password");
            return Reply.status(400, result);
        }
        result.addProperty("status", "SUCCESS");
        result.addProperty("token", call.state.issueToken(employee));
        result.addProperty("expiresOn", String.valueOf(Instant.now().plus(8, ChronoUnit.HOURS).toEpochMilli()));
        return Reply.ok(result);
    }

    /** The signed-in associate, the home store and the departments. */
    private void addSessionConfig(JsonObject config, Call call) {
        Gson gson = new Gson();
        ServerState.Employee employee = call.employee();
        JsonObject associate = gson.toJsonTree(employee).getAsJsonObject();
        associate.remove("password");
        associate.remove("userId");
        associate.remove("manager");
        associate.addProperty("systemUserId", employee.userId);
        config.add("associateBasicDetailsBO", associate);
        ServerState.Store home = call.state.store(employee.homeUnitId);
        JsonObject contact = new JsonObject();
        contact.addProperty("unitId", home.unitId);
        contact.addProperty("unitName", home.unitName);
        contact.addProperty("unitCompleteAddress", home.street + ", " + home.city + ", " + home.stateCode + " " + home.zipCode);
        contact.addProperty("telNo", home.telNo);
        config.add("unitContactInfoDetails", contact);
        JsonObject unit = new JsonObject();
        unit.addProperty("unitId", home.unitId);
        unit.addProperty("unitName", home.unitName);
        unit.addProperty("unitSkey", home.unitSkey);
        unit.addProperty("parentUnitId", home.parentUnitId);
        unit.addProperty("unitOrgLevel", home.unitOrgLevel);
        config.add("unitBasicDetailsBO", unit);
        config.addProperty("unitTimeZone", home.timeZone);
        config.add("departments", gson.toJsonTree(call.state.departments));
    }

    /** POST register_device/{employee id}/{device type} {"REGISTRATION_ID": id}. */
    private Reply registerDevice(Call call) {
        String registrationId = registrationId(call);
        call.state.devices.removeIf(device -> device.registrationId.equals(registrationId));
        call.state.devices.add(new ServerState.Device(call.param(0), call.param(1), registrationId));
        return Reply.success("Device registered");
    }

    /** POST unregister_device_new/{employee id}/{device type} {"REGISTRATION_ID": id}: 0 when that device was not registered. */
    private Reply unregisterDevice(Call call) {
        String registrationId = registrationId(call);
        boolean removed = call.state.devices.removeIf(device -> device.employeeId.equals(call.param(0)) && device.registrationId.equals(registrationId));
        return removed ? Reply.success("Device unregistered") : Reply.failure("Device not registered");
    }

    /** POST or DELETE unregister_device_using_employee/{employee id}/{device type}: every device of that type of the employee. */
    private Reply unregisterEmployeeDevices(Call call) {
        call.state.devices.removeIf(device -> device.employeeId.equals(call.param(0)) && device.deviceType.equals(call.param(1)));
        return Reply.success("Devices unregistered");
    }

    /** GET fetch_string_resource/{app}/{language}/{last update}: the resource map when the app's copy is older. */
    private Reply stringResources(Call call) {
        JsonObject strings = call.state.seedSection("strings").getAsJsonObject();
        long lastModified = strings.get("resourceLastModified").getAsLong();
        long lastUpdate;
        try {
            lastUpdate = Long.parseLong(call.param(2));
        } catch (NumberFormatException e) {
            lastUpdate = 0;
        }
        if (lastUpdate >= lastModified)
            strings.remove("resource");
        return Reply.ok(strings);
    }


    private static String registrationId(Call call) {
        JsonObject body = call.jsonObject();
        return body.has("REGISTRATION_ID") && !body.get("REGISTRATION_ID").isJsonNull() ? body.get("REGISTRATION_ID").getAsString() : "";
    }
}
