package poster.picteredit.circle.activty;

import d.b.a.z.a;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 10 uses its e() to parse yingshi.json.
 */
public final class YingshiSecondPageToken extends a<ArrayList<Scmodel>> {
    YingshiSecondPageToken() {}
}
