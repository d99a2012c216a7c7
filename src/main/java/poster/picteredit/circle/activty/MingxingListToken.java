package poster.picteredit.circle.activty;

import d.b.a.z.a;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 13 uses its e() to parse mingxing.json.
 */
public final class MingxingListToken extends a<ArrayList<Scmodel>> {
    MingxingListToken() {}
}
