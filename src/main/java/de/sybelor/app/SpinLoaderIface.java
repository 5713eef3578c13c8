package de.sybelor.app;

/**
 * Neither method takes arguments or returns a value; implementers decide what show and hide do.
 */
public interface SpinLoaderIface {
    void show();
    void hide();
}
