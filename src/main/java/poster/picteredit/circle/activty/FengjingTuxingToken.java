package poster.picteredit.circle.activty;

import d.b.a.z.a;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 5 uses its e() to parse fengjing.json.
 */
public final class FengjingTuxingToken extends a<ArrayList<Scmodel>> {
    FengjingTuxingToken() {}
}
