/*
 * Holds the selected and normal text colors that TabSelector applies to its views.
 */
package com.obtevex.common;

public final class TabColors
{

  public int selectedColor = -1;

  public int normalColor = -1973791;
}
