package poster.picteredit.circle.activty;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 3 uses its getType() to parse dongman.json.
 */
public final class DongmanHighQualityToken extends TypeToken<ArrayList<Scmodel>> {
    DongmanHighQualityToken() {}
}
