// Server stand-in (test code): an HTTP status and a JSON body.
package com.valmeza.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Reply {

    public final int status;
    public final JsonElement body;
    /** A reply that is not JSON (a file): its bytes and content type; null for a JSON reply. */
    public final byte[] bytes;
    public final String contentType;

    private Reply(int status, JsonElement body) {
        this(status, body, null, null);
    }

    private Reply(int status, JsonElement body, byte[] bytes, String contentType) {
        this.status = status;
        this.body = body;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    /** 200 with the bytes of a file of that content type (e.g. "application/pdf"). */
    public static Reply file(String contentType, byte[] bytes) {
        return new Reply(200, null, bytes, contentType);
    }

    public static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    public static Reply status(int status, JsonElement body) {
        return new Reply(status, body);
    }

    /** {"statusCode": code, "message": message}, the app's standard reply (1 = success, 0 or -1 = refused). */
    public static JsonObject standard(int statusCode, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("statusCode", statusCode);
        json.addProperty("message", message);
        return json;
    }

    public static Reply success(String message) {
        return ok(standard(1, message));
    }

    public static Reply failure(String message) {
        return ok(standard(0, message));
    }
}
