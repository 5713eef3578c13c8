package de.sybelor.app.listener;

/**
 * listener for subscription updates
 */
public interface SubscriptionListener {

    /**
     * method gets called if the subscription state changes
     */
    public void onSubscriptionUpdate();
}
