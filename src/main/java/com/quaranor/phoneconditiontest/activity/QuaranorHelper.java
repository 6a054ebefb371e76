/*
 * Values shared by the screens: the ad unit ids, the font of the dialogs and the flags that
 * decide when an interstitial is offered on the way back.
 */
package com.quaranor.phoneconditiontest.activity;

import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;

public class QuaranorHelper {

    public static String ad_mob_interstitial_id = "interstitial-ad-unit";
    public static String ad_mob_native_ad_id = "native-ad-unit";

    public static String roboto_font_path = PhoneConditionTestAppHelper.roboto_font_path;

    // StartActivity asks for the permissions on resume while this is set, then clears it.
    public static boolean is_ad_closed = true;
    public static boolean is_come_from_home = false;
    // HomeActivity.BackScreen resets it to this default.
    public static boolean is_direct_back = true;
}
