package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * Base of the parsed service responses: what ResponseParser hands back to the screens.
 */
public class ESSResponseData implements Serializable {
}
