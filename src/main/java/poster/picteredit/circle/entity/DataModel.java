package poster.picteredit.circle.entity;

/**
 * One entry of assets/1.json, read through Gson: a video's title, cover image and video URL.
 */
public class DataModel {
    private String title;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
