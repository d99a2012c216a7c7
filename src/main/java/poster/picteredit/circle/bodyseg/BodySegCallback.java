/*
 * Single-outcome callback: a result string on success, otherwise an error message.
 */
package poster.picteredit.circle.bodyseg;

public interface BodySegCallback {

    void onSuccess(String foreground);

    void onError(String msg);
}
