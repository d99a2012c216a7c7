/*
 * LitePal-persisted record with only public String fields, even score, so values are stored as
 * text.
 */
package poster.picteredit.circle.entity;

import org.litepal.crud.LitePalSupport;

public class YouxiModel extends LitePalSupport {
    public String title;
    public String type;
    public String renqi;
    public String score;
    public String yunyingshang;
    public String image;
    public String biaoqian;
    public String  sysId;
    public String huamian;
}
