/*
 * Policy response with public code and msg fields and an Obj holding only privContent; obj starts
 * null.
 */
package poster.picteredit.circle.entity;

public class PolicyModel {

    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;
    
    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
