/*
 * Maps each app screen to the Fragment class that shows it. Entries declared without a class use
 * the no-argument constructor, so CONVERSATION_THREAD, SETTINGS, TERMS, IMPRINT and PRIVACY return
 * null from getFragmentClass, and callers must handle that case. Several entries may share one
 * class, as both premium sale entries show, so the class alone does not tell which area was meant.
 */
package de.sybelor.app;

import android.support.v4.app.Fragment;

import de.sybelor.app.fragments.BoostingScreenFragment;
import de.sybelor.app.fragments.ContactpendingFragment;
import de.sybelor.app.fragments.ConversationOverviewFragment;
import de.sybelor.app.fragments.ErrorpageFragment;
import de.sybelor.app.fragments.OwnProfileFragment;
import de.sybelor.app.fragments.PublicProfileFragment;
import de.sybelor.app.fragments.SearchTabFragment;
import de.sybelor.app.fragments.ShopornotFragment;
import de.sybelor.app.fragments.ShoppingcartFragment;
import de.sybelor.app.fragments.VisitorLikerTabFragment;
import de.sybelor.app.payment.micropayment.AchievementsFragment;
import de.sybelor.app.payment.micropayment.FreecreditsFragment;
import de.sybelor.app.payment.micropayment.FreecreditsTabhostFragment;
import de.sybelor.app.payment.micropayment.RedeemCouponFragment;
import de.sybelor.app.payment.subscriptions.CreditCardFormFragment;
import de.sybelor.app.payment.subscriptions.DirectDebitFormFragment;
import de.sybelor.app.payment.subscriptions.PaypalFormFragment;
import de.sybelor.app.payment.subscriptions.SepaDirectDebitFormFragment;
import de.sybelor.app.payment.subscriptions.SubscriptionsFragment;
import de.sybelor.app.payment.subscriptions.SubscriptionsSaleFragment;

public enum AppArea {
	PUBLIC_PROFILE(PublicProfileFragment.class),
	OWN_PROFILE(OwnProfileFragment.class),
	CONVERSATION_OVERVIEW(ConversationOverviewFragment.class),
	CONVERSATION_THREAD,
	SHOPORNOT(ShopornotFragment.class),
	CONTACT_PENDING_BOX(ContactpendingFragment.class),
	/**
	 * This entry and PREMIUM_SALE_UPSELL_HOOK open the same fragment and differ only in the enum
	 * constant.
	 */
	PREMIUM_SALE_DRAWER(SubscriptionsSaleFragment.class),
	PREMIUM_SALE_UPSELL_HOOK(SubscriptionsSaleFragment.class),
	SETTINGS,
	TERMS,
	IMPRINT,
	PRIVACY,
	SHOPPINGCART(ShoppingcartFragment.class),
	VISITOR_LIKER(VisitorLikerTabFragment.class),
	SUBSCRIPTIONS(SubscriptionsFragment.class),
	DIRECT_DEBIT(DirectDebitFormFragment.class),
	SEPA_DIRECT_DEBIT(SepaDirectDebitFormFragment.class),
	CREDIT_CARD(CreditCardFormFragment.class),
	PAYPAL(PaypalFormFragment.class),
	FREECREDITS(FreecreditsFragment.class),
	REDEEM_COUPON(RedeemCouponFragment.class),
	ERROR_PAGE(ErrorpageFragment.class),
	BOOSTING_SCREEN(BoostingScreenFragment.class),
	FREECREDITS_TABHOST(FreecreditsTabhostFragment.class),
	CREDIT_ACHIEVEMENTS(AchievementsFragment.class),
    SEARCH(SearchTabFragment.class);

	private Class<? extends Fragment> fragmentClass;

	/**
	 * Leaves fragmentClass null for areas that have no fragment.
	 */
	private AppArea(){}

	private AppArea(Class<? extends Fragment> f) {
		fragmentClass = f;
	}

	/**
	 * Returns null for the entries built with the no-argument constructor.
	 */
	public Class<? extends Fragment> getFragmentClass() {
		return fragmentClass;
	}
}
