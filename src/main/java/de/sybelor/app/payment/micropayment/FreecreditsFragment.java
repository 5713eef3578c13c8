/*
 * Screen offering two ways to earn free credits: redeeming a coupon, which opens another app area,
 * and inviting friends. The invite button sends a GET request for the user configuration, and its
 * listener takes invitationUrl from the response and calls shareInvitation. shareInvitation builds
 * one share intent per app that accepts plain-text sends, puts the link into text suited to that
 * app, and opens a chooser ordered by shareTargets. onCreateView also shows the credit count and
 * attaches tooltips to both buttons.
 */
package de.sybelor.app.payment.micropayment;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.AppArea;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.WebActivity;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.fragments.MasterFragment;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.logging.cLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONObject;

public class FreecreditsFragment extends MasterFragment {

	// VIEW
	protected View rootView;

	protected RelativeLayout redeemCouponButton;

	protected RelativeLayout inviteFriendsButton;

	protected View bodyWrapper;

	protected TextView friendsTooltip;

	protected TextView couponTooltip;

	protected TextView creditAmountView;

	@Inject
	protected Picasso picasso;

	/**
	 * Empty until fetchInvitationUrl succeeds; shareInvitation inserts it into every share text,
	 * so it is called only after this field has been set.
	 */
	protected String invitationUrl = "";

	/**
	 * Lowercase keywords that isPriorityTarget looks for in activity class names; a match moves
	 * that app's intent toward the front of the chooser list.
	 */
	public static final Set<String> shareTargets = new HashSet<>();

	static {
		shareTargets.add("facebook");
		shareTargets.add("sms");
		shareTargets.add("mail");
		shareTargets.add("whatsapp");
		shareTargets.add("skype");
		shareTargets.add("messenger");
		shareTargets.add("twitter");
	}

	 @Override
	 public void onResume(){
	 super.onResume();
	 }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((InjectionProvider)getActivity().getApplication()).inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final WebActivity activity = (WebActivity) getActivity();

		super.onCreateView(inflater, container, savedInstanceState);
		((WebActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.micropayment_freecredits));

		rootView = inflater.inflate(R.layout.fragment_freecredits, container, false);
		ButterKnife.inject(this, rootView);

		creditAmountView.setText(String.valueOf(UserDataObject.getCreditCount()));

		((WebActivity)getActivity()).showTooltip(friendsTooltip, bodyWrapper, friendsTooltip, R.string.micropayment_freecredits_infotext_friendsinvite, 0);
		((WebActivity) getActivity()).showTooltip(couponTooltip, bodyWrapper, couponTooltip, R.string.micropayment_freecredits_infotext_redeemcoupon, 0);

		inviteFriendsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchInvitationUrl();
			}
		});

		redeemCouponButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openArea(AppArea.REDEEM_COUPON);
			}
		});



		return rootView;
	}

	/**
	 * Fetches the user configuration again on every click. A missing invitationUrl key or
	 * malformed JSON is logged and nothing is shared. A network error goes to MasterErrorListener,
	 * and its stack trace is printed.
	 */
	protected void fetchInvitationUrl() {
		final WebActivity activity = (WebActivity) getActivity();
		// get invitation url from backend
		StringRequest urlRequest = new StringRequest(Request.Method.GET,
				SybelorApplication.getBackendUrlForResource(R.string.url_user_config),
				new MasterListener(getActivity()) {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject config = new JSONObject(response).getJSONObject("r");
							invitationUrl = config.getString("invitationUrl");

							shareInvitation();
						} catch (Exception e) {
							cLog.error(getClass().getName(), "could not get invitation url", e);
						}
					}
				},
				new MasterErrorListener(activity) {
					@Override
					public void onErrorResponse(VolleyError response) {
						super.onErrorResponse(response);
						response.printStackTrace();
					}
				});

		EasyWebClient.createBuilder(urlRequest).execute();
	}

	// share the invitation link; apps from shareTargets are listed first
	protected void shareInvitation() {
		Intent chooser = new Intent(android.content.Intent.ACTION_SEND);
		chooser.setType("text/plain");
		// Lists every activity that accepts a plain-text ACTION_SEND; each one gets its own
		// intent, with text chosen from its class name.
		List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(chooser, 0);
		List<Intent> priorityIntents = new ArrayList<>();
		for (ResolveInfo resolveInfo : resInfo) {
			CharSequence shareText = "";
			String resName = resolveInfo.activityInfo.name;
			// Matching on the class name is case sensitive. Names containing mail get an HTML
			// link, names containing facebook get the facebook template, and all others get the
			// twitter template. In each template, [LINK] is replaced with invitationUrl.
			if(resName.contains("mail")) {
				shareText = Html.fromHtml(getResources().getString(R.string.friendsinvite_email_text).replace("[LINK]", "<a href=\"" + invitationUrl + "\">" + invitationUrl + "</a>"));
			}
			else if(resName.contains("facebook")) {
				shareText = getResources().getString(R.string.friendsinvite_facebook_text).replace("[LINK]", invitationUrl);
			}
			else {
				shareText = getResources().getString(R.string.friendsinvite_twitter_text).replace("[LINK]", invitationUrl);
			}
			// A target whose text came out empty gets no intent.
			if (shareText.equals(""))
				continue;
			// create the share intent for this target
			Intent shareIntent = createShareIntent(resolveInfo, shareText, "text/plain");
			// Priority intents are inserted at index 0 and the others are appended; for example,
			// targets A (priority), B and C (priority) in query order give the list C, A, B.
			if(isPriorityTarget(resName))
				priorityIntents.add(0, shareIntent); // priority target is added first
			else
				priorityIntents.add(shareIntent);
		}
		if (!priorityIntents.isEmpty()) {
			// The last intent of the list becomes the chooser's main target and is removed from
			// the list. The remaining intents are passed in list order as EXTRA_INITIAL_INTENTS.
			// When no intent was built, the bare ACTION_SEND intent, which carries no text, is
			// started instead.
			Intent chooserIntent = Intent.createChooser(priorityIntents.remove(priorityIntents.size() - 1), getResources().getString(R.string.friendsinvite_share));
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, priorityIntents.toArray(new Parcelable[priorityIntents.size()]));
			startActivity(chooserIntent);
		} else {
			startActivity(chooser);
		}
	}

	/**
	 * Builds an ACTION_SEND intent with the given type and text that names only the package, so
	 * resolution is limited to activities of that package.
	 */
	protected Intent createShareIntent(final ResolveInfo resolveInfo, final CharSequence shareText, final String mimeType) {
		Intent intent = new Intent();
		intent.setPackage(resolveInfo.activityInfo.packageName);
		intent.setAction(Intent.ACTION_SEND);
		intent.setType(mimeType);
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		return intent;
	}

	/**
	 * Lowercases the class name with a German locale and returns true on the first keyword it
	 * contains; for example, x.y.SmsActivity becomes x.y.smsactivity and matches sms. The order of
	 * the set does not affect the result, since any match returns true.
	 */
	protected boolean isPriorityTarget(String target) {
		for (String priority : shareTargets) {
			if (target.toLowerCase(Locale.GERMAN).contains(priority))
				return true;
		}
		return false;
	}
}
