// Server stand-in (test code): one request as an endpoint sees it.
package com.valmeza.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Call {

    public final String method;
    /** The request path without the leading "/" and the ".json" extension. */
    public final String path;
    /** The path segments after the endpoint's own path (the parameters UrlBuilder appended or filled in), in order. */
    public final List<String> params;
    public final Map<String, String> query;
    public final Map<String, List<String>> headers;
    public final String body;
    /** The caller's session; null for an OPEN endpoint. */
    public final ServerState.Session session;
    public final ServerState state;

    Call(String method, String path, List<String> params, Map<String, String> query, Map<String, List<String>> headers, String body,
         ServerState.Session session, ServerState state) {
        this.method = method;
        this.path = path;
        this.params = Collections.unmodifiableList(params);
        this.query = query;
        this.headers = headers;
        this.body = body;
        this.session = session;
        this.state = state;
    }

    /** The n-th path parameter, or null. */
    public String param(int n) {
        return n < params.size() ? params.get(n) : null;
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet())
            if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty())
                return entry.getValue().get(0);
        return null;
    }

    /** The body as JSON; an empty body gives an empty object. */
    public JsonElement json() {
        return body == null || body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
    }

    /** The body as a JSON object (an empty one when the body is empty or not an object). */
    public JsonObject jsonObject() {
        JsonElement json = json();
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The signed-in employee of the session. */
    public ServerState.Employee employee() {
        return session == null ? null : state.employee(session.personId);
    }
}
