/*
 * Holds a label, code and value as three independent strings; nothing ties them together, and each
 * is null until set.
 */
package app.model;

public class KeyValue {

    String label;
    String code;
    String value;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
