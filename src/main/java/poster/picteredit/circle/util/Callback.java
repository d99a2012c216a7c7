/*
 * Declares a single method with no arguments and no result, for callers to pass as a hook.
 */
package poster.picteredit.circle.util;

public interface Callback {
    void callback();
}
