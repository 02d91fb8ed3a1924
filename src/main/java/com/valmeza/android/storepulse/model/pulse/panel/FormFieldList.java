package com.valmeza.android.storepulse.model.pulse.panel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The type Form field list.
 */
/*
* This basically captures the desired formlist from the regula jsonstring elements
* */
public class FormFieldList implements Serializable {
    /**
     * The Form array.
     */
    @com.google.gson.annotations.SerializedName("formArray")
    private ArrayList<FormField> formArray;

    /**
     * Gets form array.
     *
     * @return the form array
     */
    public ArrayList<FormField> getFormArray() {
        // Null when formArray is absent; returned directly, not copied.
        return formArray;
    }
}
