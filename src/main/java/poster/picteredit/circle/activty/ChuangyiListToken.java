package poster.picteredit.circle.activty;

import d.b.a.z.a;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 1 uses its e() to parse chuangyi.json.
 */
public final class ChuangyiListToken extends a<ArrayList<Scmodel>> {
    ChuangyiListToken() {}
}
