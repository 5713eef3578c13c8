/*
 * Sets up the application on creation. It injects its own dependencies, records launch and version
 * state, picks the backend, starts the web client, analytics and cookie sync, and collects device
 * info. It keeps itself in a static instance so that static helpers can reach the injected secure
 * preferences and string resources, which means those helpers only work after onCreate has run.
 * The URL helpers join the active backend's scheme, host and API path with a resource path, then
 * append query parameters, optionally merged with defaultParams. As an activity lifecycle callback
 * it tracks whether an AbstractMainActivity is in front.
 */
package de.sybelor.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebViewDatabase;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import dagger.ObjectGraph;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.backend.BackendConfig;
import de.sybelor.app.logging.CakeEvents;
import de.sybelor.app.logging.LogEvent;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.GaTracker;
import de.sybelor.app.tools.MiscUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class SybelorApplication extends Application
        implements Application.ActivityLifecycleCallbacks, InjectionProvider {
    private static final String logTag = SybelorApplication.class.getSimpleName();
    private static SybelorApplication instance;
    /**
     * Set once in onCreate and afterwards changed only by switchBackend; every URL helper reads it
     * through getBackend.
     */
    private static Backend backend;

    ObjectGraph objectGraph;
    public static String platformId;
    public static String appVersion;
    public static String platformVersion;
    public static String deviceId;
    public static boolean testBuild;

    public static boolean enabled = false;
    public static String backendOverride = null;
    /**
     * Query parameters that the URL helpers add when asked for defaults. The device-info thread
     * adds deviceId here only once the advertising id is known, so URLs built earlier lack it.
     */
    public static Map<String,String> defaultParams = new HashMap<String,String>();

    public static boolean firstLaunch;
    private int uid;

    /**
     * Only the activities built on AbstractMainActivity (WebActivity, SplashScreenActivity, which
     * hosts the onboarding, and ErrorActivity) change this flag. Start and resume set it;
     * save-instance-state clears it; pause and stop leave it alone.
     */
    private boolean webActivityVisible = false;

    @Inject
    protected SecuritySharedPreferences securePrefs;
    @Inject
    protected UserConfProvider userConfProvider;

    private long sessionStartTime = 0;
    private long lastActivityTime = 0;


    public boolean isWebActivityVisible() {
        return webActivityVisible;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * Merges into a fresh map, defaults first and then params, so a key in params wins: defaults
     * {deviceId=a} plus params {deviceId=b} yields deviceId=b. Parameters are appended in HashMap
     * iteration order, after any query already in nakedUrl. A null params adds only the defaults,
     * and only if asked for.
     */
    public static String buildUrl(String nakedUrl, Map<String,String> params, boolean withDefaults){
        Uri.Builder builder = Uri.parse(nakedUrl).buildUpon();
        Map<String,String> parameters = new HashMap<String,String>();

        if(withDefaults){
            parameters.putAll(defaultParams);
        }
        if(params != null) {
            parameters.putAll(params);
        }

        for(Map.Entry<String,String> param : parameters.entrySet()){
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }

        return builder.build().toString();
    }

    /**
     * Resolves the resource id to a full backend URL first, so the string resource must hold a
     * path relative to the backend's API path.
     */
    protected static String buildResourceUrlWithFlag(int resId, Map<String,String> params, boolean withDefaults) {
        String nakedUrl = getBackendUrlForResource(resId);
        return buildUrl(nakedUrl, params, withDefaults);
    }

    /**
     * Adds only defaultParams, whereas getResourceUrlWithParams adds only the caller's params and
     * getResourceUrlWithDefaults adds both.
     */
    public static String getResourceUrl(int resId) {
        return buildResourceUrlWithFlag(resId, null, true);
    }

    public static String getResourceUrlWithParams(int resId, Map<String, String> params){
        return buildResourceUrlWithFlag(resId, params, false);
    }

    public static String buildUrlWithParams(String nakedUrl, Map<String, String> params) {
        return buildUrl(nakedUrl, params, false);
    }

    public static String getResourceUrlWithDefaults(int resId, Map<String, String> params) {
        return buildResourceUrlWithFlag(resId, params, true);
    }

    /**
     * Writes the four platform keys straight into the given map, so a caller's map is changed and
     * any of those keys it held is overwritten. Because params win over defaults, the deviceId put
     * here replaces the one in defaultParams, and it is null until the background thread has
     * fetched it.
     */
    public static String buildPlatformUrl(int resId, Map<String,String> params) {
        if (params == null){
            params = new HashMap<String, String>(4);
        }
        params.put("applicationPlatformId", platformId);
        params.put("applicationPlatformVersion", platformVersion);
        params.put("appVersion", appVersion);
        params.put("deviceId", deviceId);

        return buildResourceUrlWithFlag(resId, params, true);
    }

    public static String getPlatformUrl(int resId) {
        return buildPlatformUrl(resId, null);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if(activity instanceof AbstractMainActivity){
            webActivityVisible = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof AbstractMainActivity){
            webActivityVisible = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if(activity instanceof AbstractMainActivity){
           webActivityVisible = false;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Stores the given code, such as a RegistrationState code, under is_registered. This needs
     * onCreate to have set instance and injected securePrefs.
     */
    public static void setRegistrationState(int registrationState) {
        instance.securePrefs.putInt("is_registered", registrationState);
    }

    /**
     * Codes are 0, 1 and 2 for Register, PageOne and PageTwo, and -1 for InternalArea.
     */
    public enum RegistrationState{
        Register(0),
        PageOne(1),
        PageTwo(2),
        InternalArea(-1);

        private final int code;

        private RegistrationState(int code){
            this.code = code;
        }

        public int getCode(){
            return code;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // Injection must come before checkLaunchState, which calls userConfProvider, and before
        // any static helper that reads securePrefs.
        inject(this);

        // Static helpers and the device-info thread reach the application through this reference,
        // so they hit a null pointer if called before this assignment.
        instance = this;

        checkLaunchState();
        firstLaunch = false;

        // Get Backend preference set in settings
        if (BuildConfig.ENABLE_FEATURE_ONE) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SybelorApplication.this);
            // A name saved by switchBackend wins. An unknown name makes valueOf throw
            // IllegalArgumentException and falls back to the active backend, as happens when no
            // name is stored or the feature flag is off.
            if (prefs.getString("last_backend", null) != null) {
                try {
                    backend = Backend.valueOf(prefs.getString("last_backend", null));
                } catch (IllegalArgumentException e) {
                    backend = Backend.getActive();
                }
            } else {
                backend = Backend.getActive();
            }
        } else {
            backend = Backend.getActive();
        }

        if (!"release".startsWith("release") && backend.equals(Backend.LIVE)) {
            throw new RuntimeException("Live backend should only be used on release builds");
        }

        EasyWebClient.init(this);

        // Initialize Analytics tracking
        initAnalytics();

        // clearUserData calls CookieSyncManager.getInstance, which throws unless this instance was
        // created first.
        CookieSyncManager.createInstance(this);

        initDeviceInfo();

        try {
            uid = this.getPackageManager().getApplicationInfo(this.getPackageName(), 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            uid = 0;
        }
    }

    protected void initAnalytics(){
        GaTracker.init(getApplicationContext());
    }

    public static SybelorApplication getInstance(){
        return instance;
    }

    protected void initDeviceInfo() {
        try {
            testBuild = BuildConfig.ENABLE_CACHE;
            platformVersion = Build.VERSION.RELEASE;
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            platformId = "1";

            // The advertising id lookup blocks and must not run on the main thread, so it runs on
            // its own thread. Until it finishes, deviceId stays null and the app-open event is not
            // logged; a failure only prints the stack trace.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        deviceId = AdvertisingIdClient.getAdvertisingIdInfo(instance).getId();
                        defaultParams.put("deviceId", deviceId);

                        LogEvent.logEvent(getApplicationContext(), "app-open", false);
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     // Checks if it is the first application launch, and sets up preferences accordingly.
    @SuppressLint("CommitPrefEdits")
    public void checkLaunchState() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean firstLaunchCheck = Boolean.valueOf(preferences.getBoolean("initial_install", true));

        // initial_install defaults to true, so only the first launch tracks this screen, after
        // which the flag is stored as false.
        if (firstLaunchCheck) {
            GaTracker.trackScreen("Initial Installation");
            preferences.edit().putBoolean("initial_install", false).apply();
            Log.d(logTag, "firstLaunchCheck: true");
        } else {
            Log.d(logTag, "firstLaunchCheck: false");
        }

        // A missing stored code reads as -1, so a fresh install always counts as a version change.
        // Example: stored 12 and current 13 clears the user configuration and stores 13; equal
        // codes leave both alone.
        int versionCodeSaved = preferences.getInt("app_version",-1);
        int versionCode = MiscUtils.getAppVersion(this);
        if(versionCodeSaved != versionCode){
            Log.d(logTag, String.format("App version changed from %d to %d.",versionCodeSaved,versionCode));
            userConfProvider.clearUserConf();
            SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putInt("app_version", versionCode);
            prefsEditor.apply();
        }
    }


    public static void setLoggedIn(boolean isLoggedIn){
        instance.securePrefs.putBoolean("auth_logged_in", isLoggedIn);
    }

    public static boolean isLoggedIn(){
        return instance.securePrefs.getBoolean("auth_logged_in");
    }


    /**
     * Removes session and persistent cookies, saved HTTP auth credentials and form data, then
     * syncs so the cookie removal is written out. The secure preferences and user configuration
     * are not touched.
     */
    public static void clearUserData() {
        cLog.debug("USERDATA CLEARED", "");
        CookieManager cm = CookieManager.getInstance();

        cm.removeSessionCookie();
        cm.removeAllCookie();

        WebViewDatabase wdb = WebViewDatabase.getInstance(instance);
        wdb.clearHttpAuthUsernamePassword();
        wdb.clearFormData();

        CookieSyncManager.getInstance().sync();

    }

    public void resetUserConfig(){
        userConfProvider.clearUserConf();
    }

    /**
     * Built from the active backend on every call, so it follows switchBackend.
     */
    public static String getBaseUrl() {
        return getBackend().scheme + "://" + getBackend().host;
    }

    public static String getBasePath() {
        return getBackend().apiPath;
    }

    public static String buildBackendUrl(String path) {
        Uri.Builder builder = Uri.parse(getBaseUrl()).buildUpon();
        builder.path(getBasePath()+path);

        return builder.build().toString();
    }

    public static String getBackendUrlForResource(int resId) {
        // Reads the string resource through the static instance, so it needs onCreate to have run.
        return buildBackendUrl(getInstance().getString(resId));
    }

    public static Backend getBackend() {
        return backend;
    }

    // Cycles to the next backend, skipping LIVE, and remembers the choice
    public static void switchBackend() {
        int orgIndex = backend.ordinal();
        // Wraps from the last ordinal back to 0. If the new value is LIVE, the recursive call
        // steps once more, so a returned call never leaves LIVE selected.
        if (orgIndex == Backend.values().length-1) {
            orgIndex = 0;
        } else {
            orgIndex++;
        }
        backend = Backend.values()[orgIndex];
        if (backend.equals(Backend.LIVE)){
            switchBackend();
        }

        // Saved under last_backend, which onCreate reads on the next start when the feature flag
        // is on.
        PreferenceManager.getDefaultSharedPreferences(SybelorApplication.getInstance()).edit()
                .putString("last_backend", backend.name())
                .apply();
    }

    @Override public void inject(Object object) {
        // The graph is built on the first inject call and reused, so every injected object shares
        // one graph built from SamModule.
        if (objectGraph == null) {
            objectGraph = ObjectGraph.create(new SamModule(getApplicationContext()));
        }
        objectGraph.inject(object);
    }


    public void logCakeEvent(){
        // Sends conversions for the tracking URLs held in BackendConfig's static domain
        // configuration.
        CakeEvents.sendConversions(this, BackendConfig.getStaticData().appDomainConfiguration.trackingUrls);
    }

}
