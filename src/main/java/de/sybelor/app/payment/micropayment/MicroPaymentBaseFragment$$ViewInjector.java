/*
 * Binds the two header views of a MicroPaymentBaseFragment by id from the given source, and nulls
 * them again in reset.
 */
package de.sybelor.app.payment.micropayment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class MicroPaymentBaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MicroPaymentBaseFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain both header views.
    view = finder.findRequiredView(source, R.id.micropaymentHeader, "field 'micropaymentHeader'");
    target.headerLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.micropaymentHeaderAmount, "field 'micropaymentHeaderAmount'");
    target.headerAmount = (TextView) view;
  }

  public static void reset(MicroPaymentBaseFragment target) {
    target.headerLayout = null;
    target.headerAmount = null;
  }
}
