package poster.picteredit.circle.activty;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 10 uses its getType() to parse yingshi.json.
 */
public final class YingshiSecondPageToken extends TypeToken<ArrayList<Scmodel>> {
    YingshiSecondPageToken() {}
}
