/*
 * Holds the detail record of a policy response: a numeric id plus string fields for a uid, the
 * policy content, the channel id, name and type, a page URL and a creation date. Every string
 * defaults to empty, so getters return non-null unless a setter is passed null.
 */
package poster.picteredit.circle.entity;

public final class PolicyInfoObjModel {

    private int id;
    private String privUid = "";
    private String privContent = "";
    /**
     * Kept as a String, whereas ChannelIdConfig yields an Integer, so comparing the two needs a
     * conversion.
     */
    private String channelId = "";
    private String channelName = "";
    private String channelType = "";
    private String pageUrl = "";
    private String createDate = "";

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getChannelType() {
        return this.channelType;
    }

    public final String getCreateDate() {
        return this.createDate;
    }

    public final int getId() {
        return this.id;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final String getPrivContent() {
        return this.privContent;
    }

    public final String getPrivUid() {
        return this.privUid;
    }

    public final void setChannelId(String value) {
        this.channelId = value;
    }

    public final void setChannelName(String value) {
        this.channelName = value;
    }

    public final void setChannelType(String value) {
        this.channelType = value;
    }

    public final void setCreateDate(String value) {
        this.createDate = value;
    }

    public final void setId(int value) {
        this.id = value;
    }

    public final void setPageUrl(String value) {
        this.pageUrl = value;
    }

    public final void setPrivContent(String value) {
        this.privContent = value;
    }

    public final void setPrivUid(String value) {
        this.privUid = value;
    }

    @Override
    public String toString() {
        // Prints only pageUrl and leaves out privContent and every other field.
        return "PolicyInfoObjModel(pageUrl='" + this.pageUrl + "')";
    }
}
