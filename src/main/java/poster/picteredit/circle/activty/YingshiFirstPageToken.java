package poster.picteredit.circle.activty;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. MoreActivity type 9 passes its getType() to Gson.fromJson with yingshi.json.
 */
public final class YingshiFirstPageToken extends TypeToken<ArrayList<Scmodel>> {
    YingshiFirstPageToken() {}
}
