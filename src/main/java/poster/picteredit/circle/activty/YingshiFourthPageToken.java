package poster.picteredit.circle.activty;

import d.b.a.z.a;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 12 uses its e() to parse yingshi.json.
 */
public final class YingshiFourthPageToken extends a<ArrayList<Scmodel>> {
    YingshiFourthPageToken() {}
}
