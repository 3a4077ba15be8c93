/*
 * Mutable boolean holder whose flag starts true and changes through setEnabled or the public
 * field.
 */
package unnamed;

public final class FlagHolder {
    public boolean enabled;

    public FlagHolder() {
        super();
        enabled = true;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
