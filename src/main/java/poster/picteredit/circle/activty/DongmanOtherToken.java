package poster.picteredit.circle.activty;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 2 uses its getType() to parse dongman.json.
 */
public final class DongmanOtherToken extends TypeToken<ArrayList<Scmodel>> {
    DongmanOtherToken() {}
}
