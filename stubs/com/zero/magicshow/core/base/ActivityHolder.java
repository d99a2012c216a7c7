/*
 * Replaces com.zero.magicshow.core.base.ActivityHolder (not served): holds the activity the app
 * hands to the library (MainActivity sets it).
 */
package com.zero.magicshow.core.base;

import android.app.Activity;

public class ActivityHolder {
    public static Activity activity;
}
