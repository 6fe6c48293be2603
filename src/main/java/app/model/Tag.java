/*
 * Key-value pair of strings; a tag exposes only its key and value, both null until set.
 */
package app.model;

public class Tag {
    String key;
    String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    // Accepted but not stored.
    public void setId(String id) {}

    public void setType(String type) {}

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
