/*
 * Lists three image sizes, each carrying a string value identical to its constant name and read
 * through getValue.
 */
package de.sybelor.app.backend;

public enum ImageQuality {
    THUMBNAIL("THUMBNAIL"), MEDIUM("MEDIUM"), LARGE("LARGE");

    protected final String value;

    private ImageQuality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
