/*
 * Serializable pair of an index and a text fixed by the constructor; nothing here assigns
 * position, so it keeps its default 0.
 */
package com.valmeza.android.storepulse.project.form.data;

import java.io.Serializable;

public class IndexedText implements Serializable {
  private int index;
  private String text;
  private int position;

  public IndexedText(final int index, final String text) {
    this.index = index;
    this.text = text;
  }

  public int getPosition() {
    return position;
  }

  public String getText() {
    return text;
  }

  public int getIndex() {
    return index;
  }

}
