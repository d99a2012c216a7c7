/*
 * Holds a parsed ad-configuration response: a numeric status code and message, two integer
 * switches and a string-to-string map, all read and written through plain accessors with no
 * validation.
 */
package poster.picteredit.circle.entity;

import java.util.Map;

public class AdConfigModel {
    /**
     * Status codes meant to be compared with code; ERRORCODE is 0, the same as an unset int field,
     * so an instance whose code was never set matches ERRORCODE.
     */
    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;
    private Map<String,String>obj;
    private int closeAd;
    private int vacation;
    private int code;
    private String msg;
 
    public int getCloseAd() {
        return closeAd;
    }
 
    public int getCode() {
        return code;
    }
 
    public String getMsg() {
        return msg;
    }
 
    public Map<String, String> getObj() {
        return obj;
    }
 
    public int getVacation() {
        return vacation;
    }
 
    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }
 
    public void setCode(int code) {
        this.code = code;
    }
 
    public void setMsg(String msg) {
        this.msg = msg;
    }
 
    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }
 
    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
