package poster.picteredit.circle.activty;

import d.b.a.z.a;

import java.util.ArrayList;

import poster.picteredit.circle.entity.Scmodel;

/**
 * Binds ArrayList<Scmodel>. MoreActivity type 9 passes its e() to f_2.i with yingshi.json.
 */
public final class YingshiFirstPageToken extends a<ArrayList<Scmodel>> {
    YingshiFirstPageToken() {}
}
