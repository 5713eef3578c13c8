/*
 * Binds the subscription package list and the savings explanation view from a layout source into
 * BaseSubscriptionsFragment, failing with the quoted description if either id is missing. reset
 * sets both fields to null again.
 */
package de.sybelor.app.payment.subscriptions;

import android.widget.ListView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class BaseSubscriptionsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseSubscriptionsFragment target, Object source) {
    target.subscriptionsListView = (ListView) finder.findRequiredView(source, R.id.subscriptionsListviewPackages, "field 'subscriptionsListviewPackages'");
    target.savingExplanationView = finder.findRequiredView(source, R.id.subscription_saving, "field 'savingExplanationView'");
  }

  public static void reset(BaseSubscriptionsFragment target) {
    target.subscriptionsListView = null;
    target.savingExplanationView = null;
  }
}
