package de.sybelor.app.payment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;
import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.AppArea;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.data.enums.Upsellhook;
import de.sybelor.app.view.SamDialogBuilder;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Base of the upsell dialogs. It reads the prices and the user's credit balance from the
 * arguments and inflates the shared upsell layout; the subclass shows its unlock options, which
 * spend credits at the backend, and for men the premium offer, which opens the subscription sale
 * for the subclass's upsell hook.
 */
public abstract class UpsellhookDialogFragment extends DialogFragment {

    /**
     * Told of the new credit balance after credits were spent, and asked to open the premium
     * sale.
     */
    public interface UpsellListener {
        void onCreditsChanged(int credits);

        void openArea(AppArea area, Bundle args);
    }

    /**
     * The subclasses put their upsell hook id here when their class loads. One map for all of
     * them, so the premium offer takes the id from getUpsellhook() instead.
     */
    protected static Map<String, String> pricing = new HashMap<String, String>(), upsellParams = pricing;

    @Inject
    protected SecuritySharedPreferences securityPrefs;
    @Inject
    protected LonglivingSharedPreferences longlivingPrefs;

    // The subclasses name the same views and values differently; the names of one line share a value.
    protected View rootView, contentView;
    protected View defaultContentView;
    protected TextView description, descriptionView, descriptionText;
    protected TextView note, noteView, noteText;
    protected String partnerUuid;
    protected int credits, creditCount, userCredits;
    protected int price, unlockPrice;
    protected int singleUserPrice, singleUnlockPrice;
    protected int allUsersPrice, allUnlockPrice;
    protected int inputPage, page;
    /**
     * The price of one unlock, as shown in the descriptions.
     */
    protected int amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectionProvider) getActivity().getApplication()).inject(this);

        Bundle args = getArguments();
        partnerUuid = args.getString("partnerUuid");
        credits = creditCount = userCredits = args.getInt("userCreditsCounter");
        price = unlockPrice = args.getInt("unlockPrice");
        singleUserPrice = singleUnlockPrice = args.getInt("oneUser");
        allUsersPrice = allUnlockPrice = args.getInt("allUsers");
        amount = args.getInt("unlockPrice", singleUserPrice);
        inputPage = page = args.getInt("profileItemPosition");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = contentView = getActivity().getLayoutInflater().inflate(R.layout.upsell_dialog, null);
        defaultContentView = rootView.findViewById(R.id.upsell_default_content);
        description = descriptionView = descriptionText = (TextView) rootView.findViewById(R.id.upsell_description);
        note = noteView = noteText = (TextView) rootView.findViewById(R.id.upsell_note);

        updateViews();

        return new SamDialogBuilder(getActivity()).setTitle(getTitle()).setView(rootView).create();
    }

    /**
     * The target fragment, else the parent fragment, if it listens; otherwise null.
     */
    protected UpsellListener getUpsellListener() {
        if (getTargetFragment() instanceof UpsellListener) {
            return (UpsellListener) getTargetFragment();
        }
        return getParentFragment() instanceof UpsellListener ? (UpsellListener) getParentFragment() : null;
    }

    /**
     * Shows the premium offer. A tap opens the subscription sale for this dialog's upsell hook, so
     * that a purchase leads back to the screen the hook names.
     */
    protected void showMaleOnlyViews() {
        View offer = rootView.findViewById(R.id.upsell_premium_offer);
        offer.setVisibility(View.VISIBLE);
        offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("upsellHookId", getUpsellhook().getName());
                dismiss();
                getUpsellListener().openArea(AppArea.PREMIUM_SALE_UPSELL_HOOK, args);
            }
        });
    }

    protected abstract CharSequence getTitle();

    protected abstract void updateDescription();

    protected abstract void updateNote();

    /**
     * Fills the inflated layout: description, note and the options the user can take.
     */
    protected abstract void updateViews();

    protected abstract Upsellhook getUpsellhook();
}
