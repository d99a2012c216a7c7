package poster.picteredit.circle.bodyseg;

import java.util.Base64;

/**
 * Base64 for the body segmentation request: the standard alphabet with padding and no line breaks,
 * as the service expects in the form field "image".
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
