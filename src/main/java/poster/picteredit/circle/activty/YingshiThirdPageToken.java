package poster.picteredit.circle.activty;

import d.b.a.z.a;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. Type 11 uses its e() to parse yingshi.json.
 */
public final class YingshiThirdPageToken extends a<ArrayList<Scmodel>> {
    YingshiThirdPageToken() {}
}
