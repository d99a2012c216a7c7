/*
 * Declares an empty class whose private constructor forbids any instance.
 */
package poster.picteredit.circle;

public final class R$anim {
    private R$anim() {
    }
}
