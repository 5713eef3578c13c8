package de.sybelor.app.backend.response;

/**
 * The next batch of shop-or-not profiles. It carries the same fields as the pending-contact batch.
 */
public class ShopOrNotNextResponse extends ContactpendingNextResponse {
}
