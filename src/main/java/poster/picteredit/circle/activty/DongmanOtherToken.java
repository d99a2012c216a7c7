package poster.picteredit.circle.activty;

import d.b.a.z.a;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 2 uses its e() to parse dongman.json.
 */
public final class DongmanOtherToken extends a<ArrayList<Scmodel>> {
    DongmanOtherToken() {}
}
