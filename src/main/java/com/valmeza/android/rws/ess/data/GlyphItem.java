package com.valmeza.android.rws.ess.data;

/**
 * Adds a weight and two strings to BaseItem. Weight starts at 0 and both strings at null until
 * set.
 */
@SuppressWarnings("unused")
public class GlyphItem extends BaseItem {

    private int weight;
    private String shade;
    private String glyph;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getShade() {
        return shade;
    }

    public void setShade(String shade) {
        this.shade = shade;
    }

    public String getGlyph() {
        return glyph;
    }

    public void setGlyph(String glyph) {
        this.glyph = glyph;
    }
}
