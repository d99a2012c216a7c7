/*
 * Wraps a policy-info response: a status code, a message and a nested PolicyInfoObjModel. msg and
 * obj start non-null, so reads before any setter call never see null.
 */
package poster.picteredit.circle.entity;

public final class PolicyInfoModel {

    private int code;
    private String msg = "";
    private PolicyInfoObjModel obj = new PolicyInfoObjModel();

    public final int getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final PolicyInfoObjModel getObj() {
        return this.obj;
    }

    public final void setCode(int value) {
        this.code = value;
    }

    public final void setMsg(String value) {
        this.msg = value;
    }

    public final void setObj(PolicyInfoObjModel value) {
        this.obj = value;
    }


    @Override
    public String toString() {
        // obj is printed through its own toString, which shows only pageUrl.
        return "PolicyInfoModel(code=" + this.code + ", msg='" + this.msg + "', obj=" + this.obj + ')';
    }
}
