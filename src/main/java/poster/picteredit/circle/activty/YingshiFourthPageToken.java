package poster.picteredit.circle.activty;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 12 uses its getType() to parse yingshi.json.
 */
public final class YingshiFourthPageToken extends TypeToken<ArrayList<Scmodel>> {
    YingshiFourthPageToken() {}
}
