package de.sybelor.app.payment.micropayment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

/**
 * Looks up the views of a {@link FreecreditsFragment} and assigns them to its fields.
 */
public class FreecreditsFragment$$ViewInjector {

    /**
     * Assigns the views found in the given source to the fields of the target.
     * @param finder Looks up the views in the source
     * @param target The fragment whose fields are set
     * @param source The root of the views
     */
    public static void inject(ButterKnife.Finder finder, FreecreditsFragment target, Object source) {
        target.redeemCouponButton = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.buttonRedeemCoupon, "field 'buttonRedeemCoupon'");
        target.inviteFriendsButton = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.buttonInviteFriends, "field 'buttonInviteFriends'");
        // bodyWrapper is kept as a plain View, so no cast is applied.
        target.bodyWrapper = finder.findRequiredView(source, R.id.bodyWrapper, "field 'bodyWrapper'");
        target.friendsTooltip = (android.widget.TextView) finder.findRequiredView(source, R.id.triggerTooltipFriends, "field 'triggerTooltipFriends'");
        target.couponTooltip = (android.widget.TextView) finder.findRequiredView(source, R.id.triggerTooltipCoupon, "field 'triggerTooltipCoupon'");
        // This uses the same id as AchievementsFragment's headerAmount. Both tabs show the credit
        // count from one shared header view id.
        target.creditAmountView = (TextView) finder.findRequiredView(source, R.id.micropaymentHeaderAmount, "field 'micropaymentHeaderAmount'");
    }

    /**
     * Clears the view fields of a {@link FreecreditsFragment}.
     * @param target The fragment whose fields are cleared
     */
    public static void reset(FreecreditsFragment target) {
        // All six fields stay null until inject runs again.
        target.redeemCouponButton = null;
        target.inviteFriendsButton = null;
        target.bodyWrapper = null;
        target.friendsTooltip = null;
        target.couponTooltip = null;
        target.creditAmountView = null;
    }
}
