package poster.picteredit.circle.activty;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 0 uses its getType() to parse dongman.json.
 */
public final class DongmanFirstPageToken extends TypeToken<ArrayList<Scmodel>> {
    DongmanFirstPageToken() {}
}
