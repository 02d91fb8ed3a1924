package com.valmeza.android.storepulse.project.response;

/**
 * One row of a leadership report grid (wwData, wgData). Nothing reads its content.
 */
public class GridRow {
}
