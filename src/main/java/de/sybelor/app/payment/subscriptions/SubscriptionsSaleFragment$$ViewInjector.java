/*
 * Binds the header, price and currency TextViews of SubscriptionsSaleFragment from the inflated
 * layout, and routes clicks on both buy buttons to startSubscription; reset clears the three view
 * fields again.
 */
package de.sybelor.app.payment.subscriptions;

import android.view.View;

import butterknife.ButterKnife;

import de.sybelor.app.R;

// Generated code from Butter Knife. Do not modify!
public class SubscriptionsSaleFragment$$ViewInjector {
  /**
   * findRequiredView fails with the given field or method description when an id is absent from
   * source, so all five ids must exist in the layout.
   */
  public static void inject(final ButterKnife.Finder finder, final de.sybelor.app.payment.subscriptions.SubscriptionsSaleFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subcription_sale_header, "field 'subcriptionSaleHeader'");
    target.subscriptionHeader = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pricepackageTextPrice, "field 'pricepackagePrice'");
    target.priceText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pricepackagePriceCurrency, "field 'pricepackagePriceMtl'");
    target.currencyText = (android.widget.TextView) view;
    // btn_buy and btn_buy_1 both call startSubscription, which ignores clicks until an offer is
    // loaded.
    view = finder.findRequiredView(source, R.id.btn_buy, "method 'startSubscription'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View clickedView
        ) {
          target.startSubscription();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_buy_1, "method 'startSubscription'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View clickedView
        ) {
          target.startSubscription();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  public static void reset(de.sybelor.app.payment.subscriptions.SubscriptionsSaleFragment target) {
    target.subscriptionHeader = null;
    target.priceText = null;
    target.currencyText = null;
  }
}
