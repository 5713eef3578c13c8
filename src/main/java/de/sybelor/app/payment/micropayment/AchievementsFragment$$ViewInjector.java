package de.sybelor.app.payment.micropayment;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

/**
 * Looks up the views of an {@link AchievementsFragment} and assigns them to its fields.
 */
public class AchievementsFragment$$ViewInjector {

    /**
     * Assigns the views found in the given source to the fields of the target.
     * @param finder Looks up the views in the source
     * @param target The fragment whose fields are set
     * @param source The root of the views
     */
    public static void inject(ButterKnife.Finder finder, AchievementsFragment target, Object source) {
        // Each view is cast to its field type. A view of another type under one of these ids
        // throws ClassCastException.
        target.headerAmount = (TextView) finder.findRequiredView(source, R.id.micropaymentHeaderAmount, "field 'micropaymentHeaderAmount'");
        target.dailyAchievementsList = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.achievmListviewDaily, "field 'achievmListviewDaily'");
        target.fillRateAchievementsList = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.achievmListviewFillrate, "field 'achievmListviewFillrate'");
    }

    /**
     * Clears the view fields of an {@link AchievementsFragment}.
     * @param target The fragment whose fields are cleared
     */
    public static void reset(AchievementsFragment target) {
        // After reset these fields stay null until inject runs again. Code reading them in between
        // gets null.
        target.headerAmount = null;
        target.dailyAchievementsList = null;
        target.fillRateAchievementsList = null;
    }
}
