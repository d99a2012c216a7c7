package poster.picteredit.circle.activty;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 13 uses its getType() to parse mingxing.json.
 */
public final class MingxingListToken extends TypeToken<ArrayList<Scmodel>> {
    MingxingListToken() {}
}
