/*
 * Crouton that announces an achievement for one price package type. It fills the layout's body
 * with that type's achievement text and the credit amount from the activity's UserConfProvider,
 * and it closes through its close button or after a fixed delay.
 */
package de.sybelor.app.tools;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.data.enums.PricePackageType;

public class AchievementCrouton extends InfoCrouton {

    private PricePackageType packageType;

    public AchievementCrouton(WebActivity activity, PricePackageType packageType) {
        super(activity, R.layout.crouton_achievement);
        this.packageType = packageType;
    }

    @Override
    protected void setHeaderText(View croutonView) {
        super.setHeaderText(croutonView);
        ((TextView)croutonView.findViewById(R.id.bodyText)).setText(packageType.getAchievementTextResId());
        ((TextView)croutonView.findViewById(R.id.credits_value)).setText(String.valueOf(activity.userConfProvider.getTransactionPriceAmount(packageType)));
        croutonView.findViewById(R.id.crouton_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // new Handler() binds to the calling thread's Looper, so show must run on a thread that
        // has one; hide then runs 3000 ms later even if the close button already hid the crouton.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 3000);
    }

}
