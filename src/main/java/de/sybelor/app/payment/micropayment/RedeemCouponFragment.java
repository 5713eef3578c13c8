/*
 * Runs a screen where the user types a coupon code to redeem it for credits, sees the credit
 * balance and gets a boosting box. onCreate keeps the host as a WebActivity and requests
 * injection. onCreateView binds the views, shows the cached credit count or fetches it, then
 * builds the form, the boosting box and the submit button. A valid code sends a redeem request. On
 * success it updates the credits field, the header and UserDataObject, then rebuilds the boosting
 * box from the returned boosting state. The box either opens the game area or, for INACTIVE,
 * reloads the user config and offers to spend credits on boosting.
 */
package de.sybelor.app.payment.micropayment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import de.sybelor.app.AppArea;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.CouponRedeemRequest;
import de.sybelor.app.backend.CreditsBalanceRequest;
import de.sybelor.app.backend.CreditsSpendShopornotboostingRequest;
import de.sybelor.app.backend.ErrorListener;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.BoostingResponse;
import de.sybelor.app.backend.response.CouponRedeemResponse;
import de.sybelor.app.data.UserConf;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.BenefitType;
import de.sybelor.app.data.enums.BoostingState;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.KeyboardTool;
import de.sybelor.app.validator.Form;
import de.sybelor.app.validator.Validate;
import de.sybelor.app.validator.validators.CouponCodeValidator;
import de.sybelor.app.validator.validators.EmptyValidator;
import de.sybelor.app.view.SamDialogBuilder;

import java.util.regex.Pattern;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The boosting-screen resource overrides further down serve the BoostingImpl superclass this
 * extends.
 */
public class RedeemCouponFragment extends BoostingImpl {

	/**
	 * The code is one or more ASCII letters or digits, matched by a single quantifier.
	 * "A1b2" matches, while "A-1" and "" do not.
	 */
	static final Pattern couponCodePattern = Pattern.compile("[a-zA-Z0-9]+");

	protected Button boostingButton;
	protected EditText codeInput;
	protected Button submitButton;
	protected TextView boostingDescriptionView;
	protected TextView boostingTitleView;
	protected TextView creditsView;
	/**
	 * Holds the last dialog opened by showDialog, so the next call can dismiss it first.
	 */
	protected Dialog dialog;

	@Inject
	protected UserConfProvider userConfProvider;

	private WebActivity activity;
	private Form         form;
	private boolean balanceLoading = false;

	protected View rootView;
	/**
	 * Updated only by the balance fetch and by a successful redeem, and compared with
	 * boostingPrice in setupBoostingBox.
	 */
	protected int credits;
	/**
	 * Boxed and null until the user config update in setupBoostingBox assigns them.
	 */
	protected Integer boostingPrice;
	protected Integer boostingDuration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned here because onCreateView and every callback use this reference. A host that is
		// not a WebActivity fails with a ClassCastException.
		activity = (WebActivity) getActivity();
		((InjectionProvider) getActivity().getApplication()).inject(this);
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Relies on activity being set in onCreate, which runs before onCreateView.
		activity.getSupportActionBar().setTitle(getResources().getString(R.string.redeem_coupon));

		rootView = inflater.inflate(R.layout.fragment_redeem_coupon, container, false);
		// Fills the view fields from rootView, and must run before any view field is used below.
		ButterKnife.inject(this, rootView);

		// Check if the credit count is available in UserDataObject
		Integer creditCount = UserDataObject.getCreditCount();
		// A null count means no balance is cached yet, so it is fetched, and the fetch writes both
		// the field and the header when it returns.
		if (creditCount != null)
			creditsView.setText(String.valueOf(creditCount));
		else
			loadCreditBalance();

		// Initialize the form
		form = new Form();

		// A null state takes the else branch, so the screen always starts with the play box.
		setupBoostingBox(null);
		// setupCodeValidation adds to form, so form must be assigned above first.
		setupCodeValidation();
		setupSubmitButton();

		// The code is prefilled after the text watcher is registered, so the watcher also sees the
		// prefilled text.
		if (getArguments() != null) {
			codeInput.setText(getArguments().getString("coupon"));
		}

		return rootView;
	}

	private void setupBoostingBox(BoostingState boostingState) {

		// Only an INACTIVE state loads the price. Any other state, including null, shows the play
		// box.
		if (boostingState != null && boostingState.equals(BoostingState.INACTIVE)) {
			boostingButton.setEnabled(false);
			boostingTitleView.setText(activity.getString(R.string.redeem_coupon_boosting_active_title));
			boostingDescriptionView.setText(activity.getString(R.string.redeem_coupon_boosting_active_description));

			userConfProvider.requestUpdate(new UserConfProvider.UpdateListener() {

				@Override
				public void onUserConfUpdated(final UserConf userConf) {
					Integer original = userConf.getPricepackageResponse().getTransactionPrice(PricePackageType.SHOPORNOT_BOOSTING).getAmount();
					// The amount is made positive, so an amount of -50 gives a price of 50.
					boostingPrice = Math.abs(original);
					boostingDuration = userConf.getBenefitDurations().get(BenefitType.SHOPORNOT_BOOSTING);

					if (activity != null) {
						activity.invalidateOptionsMenu();
					}

					// With a price of 50 and 30 credits the play box is shown. With 80 credits the
					// button reads the price 50 and is enabled to spend it.
					if (boostingPrice > credits) {
						setupPlayBox();
					} else {
						boostingButton.setText(getString(R.string.fragment_boosting_ok_button, boostingPrice));
						boostingButton.setEnabled(true);
						boostingButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CreditsSpendShopornotboostingRequest creditsSpendShopornotboostingRequest = new CreditsSpendShopornotboostingRequest(getActivity(), new SuccessListener() {
									@Override
									public void onResponse(String response) {
										try {
											// The payload sits under the "r" key. A missing key
											// throws a JSONException, which lands in the catch
											// below.
											JSONObject jsonObject = JSONObjectInstrumentation.init(response).getJSONObject("r");
											Gson gson = JsonParser.getDefaultGson();
											BoostingResponse boostingResponse = gson.fromJson(jsonObject.toString(), BoostingResponse.class);
											// Success disables the button against a second
											// purchase. The "credits.type.already.received" error
											// only shows a short toast, and any other outcome
											// changes nothing.
											if  (boostingResponse.isSuccess()) {
												Toast.makeText(activity, activity.getString(R.string.toast_boosting_success), Toast.LENGTH_LONG).show();
												boostingButton.setEnabled(false);

											}  else if (boostingResponse.getErrors() != null && boostingResponse.getErrors().contains("credits.type.already.received")) {
												Toast.makeText(activity, activity.getString(R.string.toast_boosting_already_done), Toast.LENGTH_SHORT).show();
											}

										} catch (JSONException e) {

										}

									}
								});
								creditsSpendShopornotboostingRequest.doRequest();
							}
						});

					}
				}
			});
		} else {
			setupPlayBox();
		}
	}

	private void setupPlayBox() {
		// Male users without premium get the basic texts. Everyone else gets the premium texts.
		if (UserDataObject.isMale() && !UserDataObject.isPremium()) {
			boostingTitleView.setText(activity.getString(R.string.redeem_coupon_boosting_basic_title));
			boostingDescriptionView.setText(activity.getString(R.string.redeem_coupon_boosting_basic_description));
		} else {
			boostingTitleView.setText(activity.getString(R.string.redeem_coupon_boosting_premium_title));
			boostingDescriptionView.setText(activity.getString(R.string.redeem_coupon_boosting_premium_description));
		}

		boostingButton.setEnabled(true);
		boostingButton.setText(getString(R.string.buttontext_play_shopornot));
		boostingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every branch that ends here leaves the button enabled and opening the game area.
				activity.openArea(AppArea.SHOPORNOT);
			}
		});
	}

	private void setupSubmitButton() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the empty check and then the code format check. Nothing is sent unless both
				// pass.
				if (form.validate()) {
					KeyboardTool.hideKeyboard(activity);
					CouponRedeemRequest request = new CouponRedeemRequest(getActivity(), new SuccessListener() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = JsonParser.getDefaultGson();
								JSONObject jsonObject = JSONObjectInstrumentation.init(response).getJSONObject("r");
								CouponRedeemResponse couponRedeemResponse = gson.fromJson(jsonObject.toString(), CouponRedeemResponse.class);

								if (couponRedeemResponse.isSuccess()) {
									// Update credit balance
									credits = couponRedeemResponse.getNewCreditCount();

									// The dialog reports getFreeCredits, while credits holds the
									// new total from getNewCreditCount.
									showDialog(getString(R.string.dialog_confirmation_title), getString(R.string.micropayment_num_credits_have_been_credited, couponRedeemResponse.getFreeCredits()));

									// Looks up the same header view that is bound to creditsView,
									// by its id in rootView.
									TextView balance = (TextView) rootView.findViewById(R.id.micropaymentHeaderAmount);
									balance.setText(String.valueOf(credits));

									// Update user data object
									UserDataObject.updateCredits(credits);
									codeInput.setText("");

									// Check if we need to activate boosting
									setupBoostingBox(BoostingState.getState(couponRedeemResponse.getBoostingState()));
								} else {
									// On failure the input is cleared as well, so the user types a
									// new code.
									showDialog(getString(R.string.dialog_confirmation_title_failed), activity.getString(R.string.micropayment_coupon_code_invalid));
									codeInput.setText("");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new ErrorListener() {
						@Override
						public void onError(VolleyError error) {
							return;
						}
					});
					// The code is read when the button is clicked, after validation, not when the
					// request object is built.
					request.setCode(codeInput.getText().toString());
					request.doRequest();
				}
			}
		});
	}

	protected void showDialog(String title, String message) {
		// Dismisses a dialog that is still showing, so at most one dialog from this method is on
		// screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		AlertDialog.Builder builder = new SamDialogBuilder(getActivity());
		builder.setPositiveButton(R.string.GENERAL_OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This parameter shadows the field and is the dialog whose OK button was pressed.
				dialog.dismiss();
			}
		});

		// A null title or message is simply not set on the builder.
		if (title != null) {
			builder.setTitle(title);
		}
		if (message != null) {
			builder.setMessage(message);
		}
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	private void setupCodeValidation() {
		// The validators are listed with the empty check first, so an empty field gets the
		// empty-code message rather than the format message.
		Validate codeTextField = new Validate(codeInput, new EmptyValidator(activity.getString(R.string.error_code_empty)), new CouponCodeValidator(activity.getString(R.string.error_code_invalid)));
		form.addValidate(codeTextField);
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 1 && couponCodePattern.matcher(s).matches()) {
				}
			}
		});
	}

	/**
	 * These overrides supply the layout, string and drawable ids for the shop-or-not boosting
	 * screen.
	 */
	@Override
	public int getBoostingScreenLayoutId() {
		return R.layout.fragment_shopornot_boosting_screen;
	}

	@Override
	public int getSpendUrlId() {
		return R.string.url_secure_credits_spend_shopornotboosting;
	}

	@Override
	public int getBoostingTitleId() {
		return R.string.FRAGMENT_SHOP_OR_NOT_BOOSTING_TITLE;
	}

	@Override
	public int getBoostingDescription1Id() {
		return R.string.FRAGMENT_SHOP_OR_NOT_BOOSTING_DESCRIPTION_1;
	}

	@Override
	public int getBoostingDescription2Id() {
		return R.string.fragment_shop_or_not_boosting_description_2;
	}

	@Override
	public int getBoostingScreenLogo() {
		return R.drawable.shop_or_not_boosting_logo_light;
	}

	@Override
	public int getBoostingDialogLogo() {
		return R.drawable.shop_or_not_boosting_logo;
	}

	@Override
	public String getProfileImageURL() {
		WebActivity webActivity = (WebActivity) getActivity();
		// Reads the URL from the current host each call. It depends on the host being a
		// WebActivity that has a user profile.
		return webActivity.getUserProfile().getProfileImageURL();
	}

	private void loadCreditBalance() {
		// balanceLoading stops a second fetch while one is pending. It is reset in finally and in
		// the error listener so a later call can fetch again.
		if (!balanceLoading) {
			balanceLoading = true;
			CreditsBalanceRequest creditsBalanceRequest = new CreditsBalanceRequest(getActivity(), new SuccessListener() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject creditsObject = JSONObjectInstrumentation.init(response).getJSONObject("r");
						// The balance is stored in three places: the field, the shared
						// UserDataObject and the header view.
						credits = creditsObject.getInt("balance");
						UserDataObject.updateCredits(credits);
						creditsView.setText(String.valueOf(credits));
					} catch (Exception e) {
						cLog.error(getClass().getName(), "could not get user credits", e);
					} finally {
						balanceLoading = false;
					}
				}
			}, new ErrorListener() {
				@Override
				public void onError(VolleyError volleyError) {
					balanceLoading = false;
				}
			});
			// Tags the request with this fragment instance.
			creditsBalanceRequest.setTag(this);
			creditsBalanceRequest.doRequest();
		}
	}
}
