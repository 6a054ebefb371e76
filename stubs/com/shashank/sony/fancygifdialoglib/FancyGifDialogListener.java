/*
 * Stand-in for the FancyGifDialog library's button listener (not served by any registry).
 */
package com.shashank.sony.fancygifdialoglib;

public interface FancyGifDialogListener {
    void OnClick();
}
