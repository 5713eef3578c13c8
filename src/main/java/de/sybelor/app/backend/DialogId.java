/*
 * Dialog ids sent to the backend, each tied to the numeric value used as the dialogId parameter.
 */
package de.sybelor.app.backend;

public enum DialogId
{
    FREE_CONVERSATION(17);

    private long value ;

    private DialogId( long value ) {
        this.value = value;
    }

    public long getValue() {
        return this.value;
    }

}
