/*
 * Contract for profile option values: a name string plus a boxed string resource id.
 */
package de.sybelor.app.data.interfaces;

public interface ProfileProperty {
    public String getName();
    public Integer getStringRes();
}
