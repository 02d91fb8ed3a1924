/*
 * Builds a PassInfo from an already parsed pass.json object in one stateless static call. It reads
 * the identity texts first, then picks the style by the first PassType key present. Fields come
 * from that style's groups in FIELD_GROUPS order, and the subtitle is the first primary field's
 * value. The barcode comes from the single "barcode" object, or else from the first "barcodes"
 * entry.
 */
package com.valmeza.android.rws.ess.pass;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a pass.json (the wallet .pkpass format): its identity and texts, the field groups of its
 * style and its barcode.
 */
public class PassParser {

    /**
     * This order fixes the order of the returned field list, and only entries from "backFields"
     * get the back flag.
     */
    private static final String[] FIELD_GROUPS = {"headerFields", "primaryFields", "secondaryFields", "auxiliaryFields", "backFields"};

    public static PassInfo parse(File passFile, JSONObject json) {
        File folder = passFile.getParentFile();
        // A missing serialNumber falls back to the folder's name, or to the file's own name when
        // there is no parent folder; for ".../abc/pass.json" that is "abc".
        PassInfo pass = new PassInfo(json.optString("serialNumber", folder == null ? passFile.getName() : folder.getName()));
        pass.setTitle(json.optString("description", null));
        pass.setOrganisation(json.optString("organizationName", null));
        pass.setLogoText(json.optString("logoText", null));

        JSONObject style = null;
        // Enum declaration order decides when several style keys are present. When none is present
        // the type stays unset, style stays null and the field list is empty.
        for (PassType type : PassType.values()) {
            if (json.has(type.getKey())) {
                pass.setType(type);
                style = json.optJSONObject(type.getKey());
                break;
            }
        }

        List<PassField> fields = new ArrayList<>();
        if (style != null) {
            for (String group : FIELD_GROUPS) {
                JSONArray groupFields = style.optJSONArray(group);
                // A group that is missing or not an array is skipped by the null check, and
                // entries that are not objects are skipped below.
                for (int i = 0; groupFields != null && i < groupFields.length(); i++) {
                    JSONObject field = groupFields.optJSONObject(i);
                    if (field != null) {
                        fields.add(new PassField(field.optString("key", null), field.optString("label", null),
                                field.optString("value", null), "backFields".equals(group)));
                    }
                }
            }
            // The subtitle is the value of the first primary field, which is also the first field
            // in the list whenever headerFields is empty.
            JSONArray primary = style.optJSONArray("primaryFields");
            JSONObject first = primary == null ? null : primary.optJSONObject(0);
            if (first != null) {
                pass.setSubtitle(first.optString("value", null));
            }
        }
        pass.setFields(fields);

        JSONObject barcode = json.optJSONObject("barcode");
        // A "barcode" object takes precedence. Only the first entry of "barcodes" is ever read.
        if (barcode == null && json.optJSONArray("barcodes") != null) {
            barcode = json.optJSONArray("barcodes").optJSONObject(0);
        }
        if (barcode != null) {
            String message = barcode.optString("message", null);
            pass.setBarcode(message);
            pass.setFooter(barcode.optString("altText", null));
            pass.setImage(new BarcodeDrawer(BarcodeDrawer.parseFormat(barcode.optString("format")), message));
        }
        return pass;
    }
}
