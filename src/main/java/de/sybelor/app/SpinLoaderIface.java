package de.sybelor.app;

/**
 * Neither method takes arguments or returns a value; implementers decide what show2 and hide do.
 */
public interface SpinLoaderIface {
    void show2();
    void hide();
}
