package poster.picteredit.circle.activty;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 8 uses its getType() to parse fengjing.json.
 */
public final class FengjingBackgroundToken extends TypeToken<ArrayList<Scmodel>> {
    FengjingBackgroundToken() {}
}
