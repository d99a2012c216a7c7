package poster.picteredit.circle.activty;

import d.b.a.z.a;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 0 uses its e() to parse dongman.json.
 */
public final class DongmanFirstPageToken extends a<ArrayList<Scmodel>> {
    DongmanFirstPageToken() {}
}
