// Stand-in for the click-drawable text view library's DrawablePosition, which no registry serves:
// the side of the field a tapped drawable sits on.
package com.matpag.clickdrawabletextview;

public enum DrawablePosition {
    START, TOP, END, BOTTOM
}
