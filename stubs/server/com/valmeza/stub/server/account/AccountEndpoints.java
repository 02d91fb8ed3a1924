// Server stand-in (test code): the account library's servers. The registration server (DAS) registers a device by the
// product key it was given (the seed's "productKeys" table: the key's environment, and whether it offers fingerprint
// sign-in, showBioMetricLogin) and issues it a device token; the sign-in server (kernel) serves the sign-in page,
// validates the token the page issued (loginSuccess) and lists the user's licensed products.
// The sign-in page is a plain stand-in: it has no form; for a registered device and a known domain it answers, as the
// real page does once the user has signed in, with the kernel JSON holding a token issued to the seed's first employee.
// The licensed-product list, like product_license_url, always lists no product.
package com.valmeza.stub.server.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmeza.stub.server.Access;
import com.valmeza.stub.server.Call;
import com.valmeza.stub.server.EndpointGroup;
import com.valmeza.stub.server.Reply;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class AccountEndpoints implements EndpointGroup {

    /** Device token -> the product key the device registered with. */
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.register("mobile/device/register", Access.OPEN, call -> registerDevice(server, call));
        server.register("views/authenticate/M", Access.OPEN, this::signInPage);
        server.register("service/users/loginSuccess", Access.OPEN, this::loginSuccess);
        server.register("auth/user/licensedproducts", Access.TOKEN, call -> {
            JsonObject products = new JsonObject();
            products.addProperty("status", "OK");
            products.add("data", new JsonArray());
            return Reply.ok(products);
        });
    }

    /** POST mobile/device/register {"registrationCode": key, "deviceId": .., ...}: the key's environment and a device token. */
    private Reply registerDevice(StubServer server, Call call) {
        JsonObject body = call.jsonObject();
        String key = body.has("registrationCode") ? body.get("registrationCode").getAsString().trim() : "";
        JsonObject entry = productKey(call.state, key);
        JsonObject answer = new JsonObject();
        if (entry == null) {
            answer.addProperty("status", "ER");
            answer.addProperty("message", "The product key " + key + " is not registered");
            return Reply.ok(answer);
        }
        String deviceToken = UUID.randomUUID().toString();
        devices.put(deviceToken, entry);
        answer.addProperty("status", "OK");
        answer.addProperty("message", "Device registered");
        answer.addProperty("clientName", entry.get("clientName").getAsString());
        answer.addProperty("environmentType", entry.get("environmentType").getAsString());
        answer.addProperty("kernelWebUrl", server.baseUrl());
        answer.addProperty("theme", entry.get("theme").getAsString());
        answer.addProperty("DOMAINS", entry.get("domainKey").getAsString());
        answer.addProperty("domainId", entry.get("domainKey").getAsString());
        if (entry.has("showBioMetricLogin"))
            answer.add("showBioMetricLogin", entry.get("showBioMetricLogin"));
        if (entry.has("domains")) {
            // a key of several domains: the list to choose from, and each domain's own product key to register with
            JsonObject domainMap = new JsonObject();
            StringBuilder domains = new StringBuilder();
            for (JsonElement domain : entry.getAsJsonArray("domains")) {
                domains.append(domains.length() == 0 ? "" : ",").append(domain.getAsString());
                for (JsonElement own : call.state.seed.getAsJsonArray("productKeys"))
                    if (!own.getAsJsonObject().has("domains") && own.getAsJsonObject().get("domainKey").getAsString().equals(domain.getAsString()))
                        domainMap.addProperty(domain.getAsString(), own.getAsJsonObject().get("productKey").getAsString());
            }
            answer.addProperty("DOMAINS", domains.toString());
            answer.addProperty("domainMap", domainMap.toString());
        }
        answer.addProperty("deviceToken", deviceToken);
        return Reply.ok(answer);
    }

    /** GET views/authenticate/M/{domain}[/{language}].view?deviceToken=..: the kernel JSON of a signed-in user. */
    private Reply signInPage(Call call) {
        String domain = call.params.isEmpty() ? "" : call.param(0).replaceFirst("\\.view$", "");
        String language = call.params.size() > 1 ? call.param(1).replaceFirst("\\.view$", "") : "en_US";
        JsonObject answer = new JsonObject();
        if (!knownDomain(call.state, domain)) {
            answer.addProperty("status", "ER");
            answer.addProperty("response", "Unknown domain " + domain);
            return Reply.ok(answer);
        }
        JsonObject device = devices.get(String.valueOf(call.query.get("deviceToken")));
        if (device == null || !device.get("domainKey").getAsString().equals(domain)) {
            answer.addProperty("status", "INVALID_DEVICE");
            answer.addProperty("message", "This device is not registered");
            return Reply.ok(answer);
        }
        ServerState.Employee employee = call.state.employees.get(0);
        answer.addProperty("status", "OK");
        answer.addProperty("authToken", call.state.issueToken(employee));
        answer.addProperty("expiresOn", String.valueOf(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(8)));
        answer.addProperty("localeCode", language);
        return Reply.ok(answer);
    }

    /** POST service/users/loginSuccess domainKey=..&authToken=..: the validated session with the user's data. */
    private Reply loginSuccess(Call call) throws UnsupportedEncodingException {
        Map<String, String> form = form(call.body);
        Integer personId = call.state.personForToken(form.get("authToken"));
        JsonObject answer = new JsonObject();
        if (personId == null || !knownDomain(call.state, form.get("domainKey"))) {
            answer.addProperty("status", "ER");
            answer.addProperty("errorMsg", personId == null ? "The sign-in is not valid" : "Unknown domain " + form.get("domainKey"));
            return Reply.ok(answer);
        }
        ServerState.Employee employee = call.state.employee(personId);
        ServerState.Store store = call.state.store(employee.homeUnitId);
        JsonObject user = new JsonObject();
        user.addProperty("loginAuthToken", form.get("authToken"));
        user.addProperty("userId", employee.userId);
        user.addProperty("userName", employee.displayName);
        user.addProperty("deptId", employee.homeDeptId);
        user.addProperty("unitId", store.unitId);
        user.addProperty("unitName", store.unitName);
        user.addProperty("unitSKey", String.valueOf(store.unitSkey));
        user.addProperty("parentUnitId", store.parentUnitId);
        user.addProperty("unitOrgLevel", String.valueOf(store.unitOrgLevel));
        user.addProperty("jobTitle", employee.jobTitle);
        user.addProperty("timeZoneLong", store.timeZone);
        user.addProperty("langCode", "en_US");
        JsonObject userData = new JsonObject();
        userData.add("userData", user);
        userData.add("permission", new JsonArray());
        answer.addProperty("status", "OK");
        answer.addProperty("authToken", form.get("authToken"));
        answer.addProperty("domainId", form.get("domainKey"));
        answer.add("userData", userData);
        return Reply.ok(answer);
    }

    private static JsonObject productKey(ServerState state, String key) {
        for (JsonElement entry : state.seed.getAsJsonArray("productKeys"))
            if (entry.getAsJsonObject().get("productKey").getAsString().equalsIgnoreCase(key))
                return entry.getAsJsonObject();
        return null;
    }

    private static boolean knownDomain(ServerState state, String domain) {
        for (JsonElement entry : state.seed.getAsJsonArray("productKeys"))
            if (entry.getAsJsonObject().get("domainKey").getAsString().equals(domain))
                return true;
        return false;
    }

    public static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body == null ? new String[0] : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2)
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
        }
        return form;
    }
}
