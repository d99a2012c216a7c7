package poster.picteredit.circle.activty;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 11 uses its getType() to parse yingshi.json.
 */
public final class YingshiThirdPageToken extends TypeToken<ArrayList<Scmodel>> {
    YingshiThirdPageToken() {}
}
