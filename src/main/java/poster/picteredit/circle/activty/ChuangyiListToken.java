package poster.picteredit.circle.activty;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 1 uses its getType() to parse chuangyi.json.
 */
public final class ChuangyiListToken extends TypeToken<ArrayList<Scmodel>> {
    ChuangyiListToken() {}
}
