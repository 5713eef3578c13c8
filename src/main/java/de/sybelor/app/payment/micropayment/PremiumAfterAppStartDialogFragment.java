/*
 * Builds the dialog shown after app start that offers a premium subscription, quoting the credit
 * amount passed in the arguments and listing five advantages. The host activity must be a
 * WebActivity that implements PremiumAfterAppStartListener, since every choice is reported by
 * casting getActivity(). Subscribing opens the premium sale upsell area and calls onSubscribe,
 * while the cancel button and a cancel by back key or outside touch both call onCreditsSkipped.
 * onStart and onStop report to New Relic's ApplicationStateMonitor as if an activity had started
 * or stopped.
 */
package de.sybelor.app.payment.micropayment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.AppArea;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.adapter.PremiumAdvantagesAdapter;
import de.sybelor.app.data.enums.Upsellhook;
import de.sybelor.app.view.SamDialogBuilder;

/**
 * The Android Dialog to ask for subscribing premium after the app start.
 */
@Instrumented
public class PremiumAfterAppStartDialogFragment extends DialogFragment {

	/**
	 * TAG. 
	 */
	private static final String TAG = PremiumAfterAppStartDialogFragment.class.getName();

	/**
	 * The Dialog.
	 */
	protected AlertDialog dialog = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// use SamDialogBuilder instead of AlertDialog.Builder
		SamDialogBuilder builder = new SamDialogBuilder(getActivity());

		View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.premium_after_app_start_dialog_layout, null);

		// Requires arguments holding credit_amount; Bundle.getInt returns 0 when the key is
		// missing, and the value is shown both in the formatted description and as a bare number
		// below.
		int creditAmount = getArguments().getInt("credit_amount");

		TextView firstPartDescription = (TextView) view.findViewById(R.id.premium_after_app_start_description_first_part);
		firstPartDescription.setText(String.format(getString(R.string.premium_after_app_start_description), creditAmount));

		ListView premiumAdvantages = (ListView) view.findViewById(R.id.premium_advantages);

		// The five strings fill the advantages list in this order, one premium_advantage row each.
		String[] strings = new String[]{getString(R.string.premium_after_app_start_first_advantage), getString(R.string.premium_after_app_start_second_advantage), getString(R.string.premium_after_app_start_third_advantage), getString(R.string.premium_after_app_start_fourth_advantage), getString(R.string.premium_after_app_start_fifth_advantage)};

		PremiumAdvantagesAdapter premiumAdvantagesAdapter = new PremiumAdvantagesAdapter(getActivity(), R.layout.premium_advantage, strings);
		premiumAdvantages.setAdapter(premiumAdvantagesAdapter);

		TextView secondPartDescription = (TextView) view.findViewById(R.id.premium_after_app_start_credits);
		secondPartDescription.setText(String.valueOf(creditAmount));

		view.findViewById(R.id.tap_premium_subscription_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bonus upsell area is opened before the listener hears about the
				// subscription, and the dialog is dismissed last.
				openBonusUpsell();
				((PremiumAfterAppStartListener) getActivity()).onSubscribe();
				PremiumAfterAppStartDialogFragment.this.dismiss();
			}
		});

		builder.setView(view);

		builder.setTitle(R.string.premium_after_app_start_title);

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((PremiumAfterAppStartListener) getActivity()).onCreditsSkipped();
				PremiumAfterAppStartDialogFragment.this.dismiss();
			}
		});

		return builder.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancellation by back key or outside touch bypasses the negative button, so the skip is
		// reported here as well.
		super.onCancel(dialog);
		((PremiumAfterAppStartListener) getActivity()).onCreditsSkipped();
	}

	/**
	 * Open the Premium Sale UpsellHook Fragment.
	 */
	private void openBonusUpsell() {
		// The area receives only the bonus dialog's upsell hook name under upsellHookId.
		Bundle bundle = new Bundle();
		bundle.putString("upsellHookId", Upsellhook.SUBSCR_BONUS_DIALOG.getName());
		((WebActivity) getActivity()).openAreaWithArguments(AppArea.PREMIUM_SALE_UPSELL_HOOK, bundle);
	}

	/**
	 * The Interface Premium after App Start Listener.
	 */
	public interface PremiumAfterAppStartListener {

		/**
		 * Will be called after Subscription.
		 */
		void onSubscribe();

		/**
		 * Will be called after skip credits.
		 */
		void onCreditsSkipped();
	}

	@Override
	public void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}

}
