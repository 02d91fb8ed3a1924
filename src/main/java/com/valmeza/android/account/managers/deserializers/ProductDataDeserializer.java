/*
 * Gson deserializer that builds a Product from the licensed products answer, filling its
 * productUrls map from product id to base URL. It takes either the wrapped object, from which it
 * also copies status, or a bare array; any other JSON gives an empty Product instead of an error.
 */
package com.valmeza.android.account.managers.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.valmeza.android.account.managers.models.login.Product;

import java.lang.reflect.Type;

/**
 * Reads the licensed product list {"status":..,"data":[{"productId":1792,"baseUrl":".."},..]}
 * (or the bare array) into a Product. Entries without a numeric product id are skipped.
 */
public class ProductDataDeserializer implements JsonDeserializer<Product> {

    @Override
    public Product deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Product product = new Product();
        JsonArray data = null;
        if (json.isJsonArray()) {
            data = json.getAsJsonArray();
        } else if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (object.has("status") && !object.get("status").isJsonNull()) {
                product.setStatus(object.get("status").getAsString());
            }
            // A data member that is not an array is ignored, which leaves the map empty.
            if (object.has("data") && object.get("data").isJsonArray()) {
                data = object.getAsJsonArray("data");
            }
        }
        if (data != null) {
            for (JsonElement element : data) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject item = element.getAsJsonObject();
                try {
                    // A missing productId makes get return null, and a non-numeric one makes
                    // getAsInt throw; both land in the catch and skip the item. A repeated id
                    // overwrites the earlier entry, and a missing baseUrl is stored as "". For
                    // example, [{"productId":7,"baseUrl":"u"},{"productId":"x"}] gives {7:"u"}.
                    int productId = item.get("productId").getAsInt();
                    String baseUrl = item.has("baseUrl") && !item.get("baseUrl").isJsonNull() ? item.get("baseUrl").getAsString() : "";
                    product.getProductUrls().put(productId, baseUrl);
                } catch (RuntimeException e) {
                    // not a product of this library
                }
            }
        }
        return product;
    }
}
