package poster.picteredit.circle.activty;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 6 uses its getType() to parse fengjing.json.
 */
public final class FengjingWallpaperToken extends TypeToken<ArrayList<Scmodel>> {
    FengjingWallpaperToken() {}
}
