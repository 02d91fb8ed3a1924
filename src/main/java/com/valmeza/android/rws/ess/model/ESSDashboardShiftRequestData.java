package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * The shift requests part of the dashboard payload (ESSDashboardContextData). Nothing reads its content.
 */
public class ESSDashboardShiftRequestData implements Serializable {
}
