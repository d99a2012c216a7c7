// Stand-in for com.quexin.pickmedialib.v (maker's picker library, not served): timestamp for file
// names.
package com.quexin.pickmedialib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class v {
    public static String d() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }
}
