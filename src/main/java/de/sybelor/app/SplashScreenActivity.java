/*
 * Loads the backend config first. Once it has loaded, onLoaded reads the stored registration state
 * and shows the matching screen: the app itself, the registration form, the picture upload or the
 * login splash. A password or Facebook login posts to the backend and, on success, goes through
 * finishWelcomeScreen into WebActivity, which ends this activity. Screens replace each other in
 * android.R.id.content without a back stack. The timeout dialog's retry either reloads the config
 * or repeats the last request, depending on whether the config is there.
 */
package de.sybelor.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import de.sybelor.app.backend.BackendConfig;
import de.sybelor.app.backend.DefaultSuccessHandler;
import de.sybelor.app.backend.ErrorListener;
import de.sybelor.app.backend.FacebookErrorHandler;
import de.sybelor.app.backend.FacebookLoginRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.data.FacebookRegistration;
import de.sybelor.app.fragments.PictureuploadFragment;
import de.sybelor.app.fragments.RegistrationFragment;
import de.sybelor.app.fragments.SplashscreenFragment;
import de.sybelor.app.fragments.dialogs.TimeOutDialogFragment;

/**
 * Launcher: loads the backend config, then shows the screen that fits the login and registration
 * state. Hosts the onboarding fragments until the user enters WebActivity.
 */
public class SplashScreenActivity extends AbstractMainActivity implements SplashscreenFragment.LoginListener,
        TimeOutDialogFragment.TimeOutDialogListener, BackendConfig.OnStaticDataHandler {

    /**
     * Shared by the password and the Facebook login; it ignores the response text and enters the
     * app.
     */
    private final SuccessListener loginListener = new SuccessListener() {
        @Override
        public void onResponse(String response) {
            finishWelcomeScreen();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Only on a fresh start; after recreation the restored fragment stays and the config is
        // not reloaded.
        if (savedInstanceState == null) {
            restartLoading();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new launch intent reloads the config and picks the screen anew.
        restartLoading();
    }

    public void restartLoading() {
        // This activity is both the context and the OnStaticDataHandler, so onLoaded runs once the
        // config is there.
        BackendConfig.loadConfig(this, this);
    }

    public void resetBackendData() {
        // Clears the stored user data, marks the user logged out and resets the application's user
        // config.
        SybelorApplication.clearUserData();
        SybelorApplication.setLoggedIn(false);
        SybelorApplication.getInstance().resetUserConfig();
    }

    @Override
    public void onLoaded() {
        // A logged-out user reads as state 0 whatever is stored. For example, a logged-in user
        // with the PageTwo code stored under is_registered gets the picture upload. A code
        // matching none of the three states falls through to the splash fragment.
        int state = SybelorApplication.isLoggedIn() ? new SecuritySharedPreferences(this).getIntOrDefault("is_registered", 0) : 0;
        if (state == SybelorApplication.RegistrationState.InternalArea.getCode()) {
            finishWelcomeScreen();
        } else if (state == SybelorApplication.RegistrationState.PageOne.getCode()) {
            showRegistration(null);
        } else if (state == SybelorApplication.RegistrationState.PageTwo.getCode()) {
            // The picture upload is given an empty Bundle as its arguments.
            showFragment(Fragment.instantiate(this, PictureuploadFragment.class.getName(), new Bundle()), PictureuploadFragment.TAG);
        } else {
            showFragment(new SplashscreenFragment(), SplashscreenFragment.class.getName());
        }
    }

    public void showFragment(Fragment fragment, String tag) {
        // commitAllowingStateLoss, because onLoaded and the login callbacks come from network
        // responses that may arrive after the state is saved. Such a switch may then be lost on
        // recreation.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * The registration form, prefilled when the data comes from Facebook (null otherwise).
     */
    public void showRegistration(FacebookRegistration registration) {
        Bundle args = new Bundle();
        // The key is always set; its value is null for a plain registration.
        args.putSerializable(RegistrationFragment.FACEBOOK_REGISTRATION, registration);
        showFragment(Fragment.instantiate(this, RegistrationFragment.class.getName(), args), RegistrationFragment.class.getName());
    }

    /**
     * Also the way into the app after a login: the user is registered.
     */
    public void finishWelcomeScreen() {
        // Stores InternalArea first, so that onLoaded on a later start goes straight into the app
        // while the user stays logged in.
        SybelorApplication.setRegistrationState(SybelorApplication.RegistrationState.InternalArea.getCode());
        startActivity(new Intent(this, WebActivity.class));
        // finish keeps the splash screen from staying under WebActivity.
        finish();
    }

    @Override
    public void onLogin(String email, String password) {
        // A 401 means wrong credentials here; it only reaches the listener, like the Facebook login.
        StringRequest request = new StringRequest(Request.Method.POST, SybelorApplication.getPlatformUrl(R.string.url_login),
                new DefaultSuccessHandler(this, loginListener), new FacebookErrorHandler(this, new ErrorListener() {
                    @Override
                    public void onError(VolleyError e) {
                        if (e instanceof AuthFailureError) {
                            Crouton.makeText(SplashScreenActivity.this, R.string.error_login_failed, Style.ALERT).show();
                        }
                    }
                }));
        // The email and password go out as HTTP Basic auth on the POST.
        EasyWebClient.createBuilder(request).addBasicAuth(email, password).execute();
    }

    /**
     * Logs in with the Facebook user id and token; a Facebook user the backend does not know yet
     * (401) goes to the registration form, prefilled with the Facebook data.
     */
    public void onFacebookLogin(final FacebookRegistration registration, String token) {
        // Only a 401 leads anywhere; any other error is dropped by this listener.
        FacebookLoginRequest request = new FacebookLoginRequest(this, loginListener, new ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                if (e instanceof AuthFailureError) {
                    showRegistration(registration);
                }
            }
        }, registration.email);
        // The Facebook user id and token are set as credentials before login is called.
        request.setCredentials(registration.userId, token);
        request.login();
    }

    @Override
    public void onRetry() {
        // the config request is never kept as the last request
        if (BackendConfig.getStaticData() == null) {
            // No config yet means the config load itself failed, so the whole loading restarts.
            restartLoading();
        } else {
            EasyWebClient.getInstance().retryLastRequest();
        }
    }

    @Override
    public void onLogout() {
        // Clears only the logged-in flag, so onLoaded reads state 0 and shows the splash fragment.
        // The stored registration state stays.
        SybelorApplication.setLoggedIn(false);
        restartLoading();
    }
}
