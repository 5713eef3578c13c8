/*
 * Two rating choices, mapped to the numeric values 1 for UP and 2 for DOWN.
 */
package de.sybelor.app.backend;

public enum Rating {
    UP(1), DOWN(2);

    private int value;

    Rating(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
