/*
 * Runs the intro screen: a three-slide pager, a login layer that slides in and out, a Facebook
 * login and a lost-password dialog. Credentials pass the form check and go to the host activity
 * through LoginListener, while Facebook profile data goes to SplashScreenActivity as a
 * FacebookRegistration. The login layer's visibility is coordinated through the shared handler and
 * hideRunnable: every show or cancel first removes a pending hide. Injection in onCreate must come
 * before onCreateView, which reads the stored username to prefill the email field.
 */
package de.sybelor.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.SplashScreenActivity;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.adapter.SplashscreenSliderAdapter;
import de.sybelor.app.backend.response.BaseResponse;
import de.sybelor.app.data.FacebookRegistration;
import de.sybelor.app.data.SliderModel;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.fragments.dialogs.PasswordLostFragment;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.tools.Easter;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.KeyboardTool;
import de.sybelor.app.validator.AbstractValidate;
import de.sybelor.app.validator.Form;
import de.sybelor.app.validator.Validate;
import de.sybelor.app.validator.validators.EmailValidator;
import de.sybelor.app.validator.validators.EmptyValidator;
import de.sybelor.app.view.SlideshowPagerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Intro slideshow with the login layer, the Facebook login and the way to registration.
 */
public class SplashscreenFragment extends Fragment implements PasswordLostFragment.PasswordLostListener {

    /**
     * Implemented by the host activity; it receives the email and password only after both passed
     * the form validation.
     */
    public interface LoginListener {
        void onLogin(String email, String password);
    }

    /**
     * Filled by injection in onCreate; its "auth_username" entry prefills the email field and is
     * overwritten on each validated login attempt.
     */
    @Inject
    LonglivingSharedPreferences loginPreferences;

    /**
     * These views are bound by ButterKnife.inject in onCreateView and cleared by ButterKnife.reset
     * in onDestroyView, so they are usable only while the view exists.
     */
    TextView tvLoginlayerLostpassword;
    Button btnSplashscreenLogin;
    Button btnSplashscreenRegister;
    RelativeLayout splashscreenLoginLayer;
    Button btnLoginlayerLogin;
    Button btnLoginlayerCancel;
    EditText inputLoginlayerEmail;
    EditText inputLoginlayerPassword;
    LoginButton btnFacebookLogin;
    SlideshowPagerView mSlideshowPager;

    /**
     * Used only to post hideRunnable with a delay, so that the layer disappears after its
     * slide-out animation has run.
     */
    Handler handler = new Handler();
    // takes the layer away once its slide-out animation has run
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            splashscreenLoginLayer.setClickable(false);
            splashscreenLoginLayer.setVisibility(View.GONE);
        }
    };
    /**
     * Built at the end of onCreateView; the login button's handler depends on it being set before
     * any tap.
     */
    Form formValidator;
    PasswordLostFragment passwordLostFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectionProvider) getActivity().getApplication()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splashscreen, container, false);
        ButterKnife.inject(this, view);

        // Parallel arrays: slide i gets title i and background i; the loop runs over
        // titles.length, so backgrounds must be at least as long.
        int[] titles = {R.string.splashscreen_slide_1, R.string.splashscreen_slide_2, R.string.splashscreen_slide_3};
        int[] backgrounds = {R.color.sam_pig_pink, R.color.sam_purple_mate, R.color.sam_matte_green};
        ArrayList<SliderModel> slides = new ArrayList<SliderModel>();
        for (int i = 0; i < titles.length; i++) {
            SliderModel slide = new SliderModel();
            slide.setItemTitel(getString(titles[i]));
            slide.setBackground(backgrounds[i]);
            slides.add(slide);
        }
        mSlideshowPager.setAdapter(new SplashscreenSliderAdapter(slides));

        btnFacebookLogin.setFragment(this);
        // These permissions supply the "email" property and the birthday that the callback below
        // reads.
        btnFacebookLogin.setReadPermissions("email", "user_birthday");
        // From here on the app holds the Facebook user id and token.
        btnFacebookLogin.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
            @Override
            public void onUserInfoFetched(GraphUser user) {
                if (user != null) {
                    FacebookRegistration registration = new FacebookRegistration();
                    registration.userId = user.getId();
                    registration.firstName = user.getFirstName();
                    registration.email = (String) user.getProperty("email");
                    // Any value other than "male", including a missing gender, maps to FEMALE.
                    registration.gender = "male".equals(user.getProperty("gender")) ? Gender.MALE : Gender.FEMALE;
                    registration.profileImage = "https://graph.facebook.com/" + user.getId() + "/picture?type=large";
                    try {
                        // Facebook gives the birthday as month/day/year, e.g. "04/23/1990" parses
                        // to 23 April 1990; a null or differently formatted value throws and
                        // leaves the birthday unset.
                        registration.birthday = new SimpleDateFormat("MM/dd/yyyy").parse(user.getBirthday());
                    } catch (Exception e) {
                        // no birthday shared
                    }
                    ((SplashScreenActivity) getActivity()).onFacebookLogin(registration, Session.getActiveSession().getAccessToken());
                }
            }
        });

        splashscreenLoginLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A pending hideRunnable is cancelled first, so a scheduled hide cannot close the layer
                // just opened.
                handler.removeCallbacks(hideRunnable);
                splashscreenLoginLayer.setClickable(true);
                // Being clickable, the layer takes touches instead of passing them to views
                // beneath.
                splashscreenLoginLayer.setVisibility(View.VISIBLE);
            }
        });
        mSlideshowPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean flag) {
                // The keyboard is hidden on every focus change, whether focus is gained or lost, because
                // the flag is ignored.
                KeyboardTool.hideKeyboard(getActivity());
            }
        });
        btnLoginlayerCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pending hideRunnable is removed before hiding now, so it cannot run later against
                // the closed layer.
                handler.removeCallbacks(hideRunnable);
                hideLoginLayer();
            }
        });
        btnLoginlayerLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens unless the form validates.
                if (formValidator.validate()) {
                    // The email is stored as username before the login is attempted, even if that
                    // login later fails.
                    loginPreferences.putString("auth_username", inputLoginlayerEmail.getText().toString());
                    // The host activity must implement LoginListener, or this cast throws.
                    LoginListener loginlistener = (LoginListener) getActivity();
                    loginlistener.onLogin(inputLoginlayerEmail.getText().toString(), inputLoginlayerPassword.getText().toString());
                }
            }
        });
        btnSplashscreenLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoginLayer();
            }
        });
        tvLoginlayerLostpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each tap; its result comes back through onResult because
                // this fragment is set as its target.
                passwordLostFragment = new PasswordLostFragment();
                // The target fragment lets the dialog reach this fragment, with request code 0.
                passwordLostFragment.setTargetFragment(SplashscreenFragment.this, 0);
                passwordLostFragment.show(getFragmentManager(), PasswordLostFragment.class.getName());
            }
        });
        btnSplashscreenRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SplashScreenActivity) getActivity()).showRegistration(null);
            }
        });

        // The email must be non-empty and a valid address, with an empty field reported first; the
        // password only has to be non-empty.
        formValidator = new Form(new AbstractValidate[] {
                new Validate(inputLoginlayerEmail, new EmptyValidator(getString(R.string.error_email_empty)),
                        new EmailValidator(getString(R.string.error_email_not_valid))),
                new Validate(inputLoginlayerPassword, new EmptyValidator(getString(R.string.error_password_empty)))});
        // Prefills the last username saved on a login attempt.
        inputLoginlayerEmail.setText(loginPreferences.getString("auth_username"));
        Easter.bindVersionLabel((TextView) view.findViewById(R.id.easter_build_info), false);
        return view;
    }

    /**
     * Cancelling the pending hide matters when the layer is still sliding out: without it the
     * runnable would set the just-shown layer to GONE once the delay ends.
     */
    void showLoginLayer() {
        handler.removeCallbacks(hideRunnable);
        splashscreenLoginLayer.setClickable(true);
        splashscreenLoginLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the keyboard, plays the slide-out animation and defers the real hiding: during the
     * animation the layer stays visible and clickable.
     */
    void hideLoginLayer() {
        KeyboardTool.hideKeyboard(getActivity());
        Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slideup_top);
        splashscreenLoginLayer.startAnimation(slideOut);
        // The delay equals the animation length, e.g. an animation of 300 ms makes hideRunnable
        // set the layer to GONE 300 ms after the tap, and a show within that window cancels it.
        handler.postDelayed(hideRunnable, slideOut.getDuration());
    }

    @Override
    public void onResult(PasswordLostFragment.DialogButton button, String validatedMailAddress) {
        // Only the OK button sends a reset request; any other button closes the dialog without a
        // request.
        if (button == PasswordLostFragment.DialogButton.OK) {
            StringRequest request = new StringRequest(Request.Method.POST, SybelorApplication.getPlatformUrl(R.string.url_password_reset),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reply is unwrapped by JsonParser.parseResponse and read as a
                            // BaseResponse; success shows the sent message, any other result tells
                            // the user the address is unknown.
                            boolean sent = JsonParser.getDefaultGson().fromJson(JsonParser.parseResponse(response), BaseResponse.class).isSuccess();
                            Toast.makeText(getActivity(), sent ? R.string.PASS_LOST_SENT : R.string.PASS_LOST_EMAIL_UNKNOWN, Toast.LENGTH_LONG).show();
                        }
                    }, new MasterErrorListener(getActivity()));
            // The address was already validated by the dialog and is sent as the "email" POST
            // parameter.
            request.addParam("email", validatedMailAddress);
            EasyWebClient.createBuilder(request).execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the Facebook login screen answers here, because the login button was given this fragment
        btnFacebookLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A hide still pending would otherwise run after ButterKnife.reset and touch the cleared
        // layer view.
        handler.removeCallbacks(hideRunnable);
        ButterKnife.reset(this);
    }
}
