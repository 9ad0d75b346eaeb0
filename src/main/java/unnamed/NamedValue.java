/*
 * Pairs a display label with a string value; toString returns only the label.
 */
package unnamed;

import java.io.Serializable;

public final class NamedValue implements Serializable {

    private String label;
    public String value;

    public NamedValue(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public final String toString() {
        return label;
    }

}
