/*
 * Maps the build's channel string to a fixed integer, using a static lookup table filled once at
 * class load. The channel string is read from a string resource through the application instance.
 */
package poster.picteredit.circle.entity;

import android.content.Context;

import com.otiu.yaun.ijk.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;

import poster.picteredit.circle.App;

public final class ChannelIdConfig {

   public static final ChannelIdConfig INSTANCE = new ChannelIdConfig();

   private static final HashMap<String,Integer> values;
   static {
       values = MapsKt.hashMapOf(TuplesKt.to("huawei",8)
               , TuplesKt.to("vivo",9),
               TuplesKt.to("xiaomi",11),
               TuplesKt.to("oppo",12),
               TuplesKt.to("tecent",13),
               TuplesKt.to("wandoujia",14),
               TuplesKt.to("three",15),
               TuplesKt.to("baidu",16),
               TuplesKt.to("meizu",17)
       );
   }

   private ChannelIdConfig(){}

    /**
     * Returns null when the channel string is not one of the nine keys, because HashMap.get yields
     * null for an absent key; unboxing that result to int would throw.
     */
    public static final Integer getValue() {
       Context context =App.getInstance();
       String channel=context.getString(R.string.channel);
       Integer value =values.get(channel);
       return value;
    }


}
