/*
 * Plain bean for one wallpaper item: an id, a title, image and video URLs, a like flag and count,
 * and a tags string, with getters and setters that do no validation.
 */
package poster.picteredit.circle.entity;

public class Scmodel {
    private int wallpaperId;
    private String title;
    private String img;
    private String videoUrl;
    /**
     * isLike is an int rather than a boolean, and nothing checks its value, so any integer can be
     * stored.
     */
    private int isLike;
    private int likeCnt;
    /**
     * Stored as one string; nothing here splits it into separate tags.
     */
    private String tags;

    public String getImg() {
        return img;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWallpaperId() {
        return wallpaperId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWallpaperId(int wallpaperId) {
        this.wallpaperId = wallpaperId;
    }
}
