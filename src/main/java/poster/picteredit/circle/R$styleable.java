/*
 * Exposes one public array of three fixed int values and allows no instances.
 */
package poster.picteredit.circle;

public final class R$styleable {
    public static final int[] attrs = {
            0x7f0301b3,
            0x7f0301b6,
            0x7f030289
    };

    private R$styleable() {
    }
}
