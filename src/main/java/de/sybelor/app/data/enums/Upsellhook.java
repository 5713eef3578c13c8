/*
 * Registers each upsell hook with a string id and, for subscription hooks, the fragment classes
 * involved before and after a purchase. A static map built once at class load lets
 * getUpsellHookById turn an id string back into its constant. Constants built with the
 * one-argument constructor leave both class fields null. Those built with two arguments leave
 * afterPurchaseListenerClass null, so callers must check for null.
 */
package de.sybelor.app.data.enums;

import android.support.v4.app.Fragment;

import de.sybelor.app.fragments.ConversationMessageFragment;
import de.sybelor.app.fragments.PublicProfileFragment;
import de.sybelor.app.fragments.VisitorLikerTabFragment;
import de.sybelor.app.payment.subscriptions.SubscriptionsSaleFragment;

import java.util.HashMap;
import java.util.Map;

public enum Upsellhook {
    SUBSCR_DRAWER_PREMIUM("DRAWER_PREMIUM"),
    SUBSCR_APP_LIKERS("PAYMENT_APP_LIKERS", SubscriptionsSaleFragment.class, VisitorLikerTabFragment.class),
    SUBSCR_APP_UNLOCK_PICTURES("PAYMENT_APP_UNLOCK_PICTURES", SubscriptionsSaleFragment.class, PublicProfileFragment.class),
    SUBSCR_APP_VISITORS("PAYMENT_APP_VISITORS", SubscriptionsSaleFragment.class, VisitorLikerTabFragment.class),
    SUBSCR_UNLOCK_CONVERSATION("s11_thread_unlock_1uh", SubscriptionsSaleFragment.class, ConversationMessageFragment.class),
    SUBSCR_BONUS_DIALOG("SUBSCR_BONUS_DIALOG", SubscriptionsSaleFragment.class),
    SUBSCR_UNLOCK_UNDO_SHOP_OR_NOT("PAYMENT_APP_UNLOCK_UNDO_SHOP_OR_NOT", SubscriptionsSaleFragment.class),
    SUBSCR_UNLOCK_MESSAGE_READ_STATE("PAYMENT_APP_UNLOCK_MESSAGE_READ_STATE", SubscriptionsSaleFragment.class),

    CREDITS_DIRECT_VIA_DRAWER("direct_via_drawer"),
    CREDITS_DEFAULT("credits_default"),
    CREDITS_UNLOCK_SINGLE_USER_PICTURES("see-one-picture"),
    CREDITS_UNLOCK_PICTURES_ALL_USERS("see-all-pictures"),
    CREDITS_UNLOCK_LIKERS("unlock_likers"),
    CREDITS_UNLOCK_VISITORS("s21_2UH_visit"),
    CREDITS_UNLOCK_CONVERSATION("read-and-write-messages"),
    CREDITS_SHOP_OR_NOT_BOOSTING("shop_or_not_boosting"),
    CREDITS_UNLOCK_UNDO_SHOP_OR_NOT("unlock_undo_shop_or_not"),
    CREDITS_UNLOCK_MESSAGE_READ_STATE("unlock_message_read_state");

    /**
     * Keyed by upsellhookId, not by the constant's name(), so valueOf and this map accept
     * different strings; a repeated id would make the later constant replace the earlier one.
     */
    private static Map<String, Upsellhook> upsellHookIdToUpsellHookMap;
    static {
        upsellHookIdToUpsellHookMap = new HashMap<>();
        for (Upsellhook upsellhook : Upsellhook.values()) {
            upsellHookIdToUpsellHookMap.put(upsellhook.getName(), upsellhook);
        }
    }

    private String upsellhookId;
    private Class<? extends Fragment> backStateClass;
    private Class<? extends Fragment> afterPurchaseListenerClass;

    private Upsellhook(String upsellhookId) {
        this.upsellhookId = upsellhookId;
    }

    /**
     * Used by SUBSCR_BONUS_DIALOG and two other subscription hooks, which have a back-state class
     * but no after-purchase listener.
     */
    private Upsellhook(String upsellhookId, Class<? extends Fragment> backStateClass) {
        this.upsellhookId = upsellhookId;
        this.backStateClass = backStateClass;
    }

    private Upsellhook(String upsellhookId, Class<? extends Fragment> backStateClass, Class<? extends Fragment> afterPurchaseListenerClass) {
        this.upsellhookId = upsellhookId;
        this.backStateClass = backStateClass;
        this.afterPurchaseListenerClass = afterPurchaseListenerClass;
    }

    public String getName()
    {
        return this.upsellhookId;
    }

    public Class<? extends Fragment> getBackStateClass()
    {
        return this.backStateClass;
    }

    public Class<? extends Fragment> getAfterPurchaseListenerClass()
    {
        return this.afterPurchaseListenerClass;
    }

    /**
     * Exact, case-sensitive match on the id. For example, "see-all-pictures" gives
     * CREDITS_UNLOCK_PICTURES_ALL_USERS, while an unknown id or null gives null.
     */
    public static Upsellhook getUpsellHookById(String upsellHookId)
    {
        return upsellHookIdToUpsellHookMap.get(upsellHookId);
    }
}
