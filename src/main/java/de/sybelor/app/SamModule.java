/*
 * Supplies the objects the app injects: the Context given at construction, a Picasso image loader
 * configured here, date helpers, notification builders, two preference stores, price-package
 * requests and an HTTP stack. Dagger reads the injects list and the @Provides methods. Methods
 * marked @Singleton are built once per graph, and the rest on each request. Methods that take a
 * Context receive it from provideApplicationContext, so they all get the constructor's Context,
 * while provideDateUtils reads the field directly.
 */
package de.sybelor.app;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.toolbox.HttpStack;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import dagger.Module;
import dagger.Provides;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.UserAgentHurlStack;
import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;
import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.adapter.AbstractUserpanelAdapter;
import de.sybelor.app.adapter.DrawerItemListAdapter;
import de.sybelor.app.adapter.ImageAdapter;
import de.sybelor.app.adapter.LikerAdapter;
import de.sybelor.app.adapter.SearchResultAdapter;
import de.sybelor.app.adapter.ShoppingCartAdapter;
import de.sybelor.app.adapter.VisitorAdapter;
import de.sybelor.app.backend.GetPricePackagesRequest;
import de.sybelor.app.fragments.AbstractProfileFragment;
import de.sybelor.app.fragments.AbstractVisitorLikerFragment;
import de.sybelor.app.fragments.BoostingScreenFragment;
import de.sybelor.app.fragments.ContactpendingFragment;
import de.sybelor.app.fragments.ConversationMessageFragment;
import de.sybelor.app.fragments.ConversationOverviewFragment;
import de.sybelor.app.fragments.LikerFragment;
import de.sybelor.app.fragments.OwnProfileFragment;
import de.sybelor.app.fragments.PictureuploadFacebookFragment;
import de.sybelor.app.fragments.PictureuploadFragment;
import de.sybelor.app.fragments.ProfilePictureHolderFragment;
import de.sybelor.app.fragments.PublicProfileFragment;
import de.sybelor.app.fragments.SearchFormFragment;
import de.sybelor.app.fragments.SearchResultFragment;
import de.sybelor.app.fragments.SearchTabFragment;
import de.sybelor.app.fragments.ShopornotFragment;
import de.sybelor.app.fragments.ShoppingcartFragment;
import de.sybelor.app.fragments.SplashscreenFragment;
import de.sybelor.app.fragments.VisitorFragment;
import de.sybelor.app.fragments.dialogs.BoostingDialogFragment;
import de.sybelor.app.fragments.dialogs.LikedPicturesDialogFragment;
import de.sybelor.app.fragments.dialogs.MessageReadStateDialogFragment;
import de.sybelor.app.fragments.dialogs.ShopornotUndoUpsellhookDialogFragment;
import de.sybelor.app.gcm.GcmIntentService;
import de.sybelor.app.payment.UpsellhookDialogFragment;
import de.sybelor.app.payment.micropayment.AchievementsFragment;
import de.sybelor.app.payment.micropayment.FreecreditsFragment;
import de.sybelor.app.payment.micropayment.LikerUpsellhookDialogFragment;
import de.sybelor.app.payment.micropayment.MessageUpsellhookDialogFragment;
import de.sybelor.app.payment.micropayment.PicturesUpsellhookDialogFragment;
import de.sybelor.app.payment.micropayment.RedeemCouponFragment;
import de.sybelor.app.payment.micropayment.VisitorUpsellhookDialogFragment;
import de.sybelor.app.payment.subscriptions.SubscriptionsFragment;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.DateUtils;
import de.sybelor.app.tools.MiscUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import javax.inject.Singleton;
import javax.net.ssl.SSLHandshakeException;

/**
 * Lists the classes this module accepts as member-injection entry points; a class absent here
 * cannot be injected through this module's graph.
 */
@Module(
        injects = {
                ShopornotFragment.class,
                ContactpendingFragment.class,
                ConversationMessageFragment.class,
                SybelorApplication.class,
                ConversationOverviewFragment.class,
                Drawer.class,
                DrawerItemListAdapter.class,
                AbstractUserpanelAdapter.class,
                GcmIntentService.class,
                UserConfProvider.class,
                WebActivity.class,
                AbstractProfileFragment.class,
                PictureuploadFragment.class,
                AbstractVisitorLikerFragment.class,
                VisitorFragment.class,
                LikerFragment.class,
                EasyWebClient.class,
                LikerAdapter.class,
                VisitorAdapter.class,
                ShoppingCartAdapter.class,
                SplashscreenFragment.class,
                PictureuploadFacebookFragment.class,
                UpsellhookDialogFragment.class,
                PicturesUpsellhookDialogFragment.class,
                OwnProfileFragment.class,
                PublicProfileFragment.class,
                MessageUpsellhookDialogFragment.class,
                OwnProfileFragment.class,
                PublicProfileFragment.class,
                VisitorUpsellhookDialogFragment.class,
                SearchResultAdapter.class,
                SubscriptionsFragment.class,
                LikerUpsellhookDialogFragment.class,
                BoostingScreenFragment.class,
                BoostingDialogFragment.class,
                LikedPicturesDialogFragment.class,
                ImageAdapter.class,
                ProfilePictureHolderFragment.class,
                ProfilePictureHolderFragment.class,
                SearchResultFragment.class,
                SearchFormFragment.class,
                ShoppingcartFragment.class,
                FreecreditsFragment.class,
                RedeemCouponFragment.class,
                MessageReadStateDialogFragment.class,
                ShopornotUndoUpsellhookDialogFragment.class,
                AchievementsFragment.class,
                SearchTabFragment.class
        })
public class SamModule {
    // The Context is held for the module's lifetime. provideApplicationContext returns it and
    // provideDateUtils uses it, and through the first it reaches every Context-taking provider.
    private Context context;

    public SamModule(Context context) {
        this.context = context;
    }

    // This provider is unscoped, but it always returns the same field, so every requester shares
    // one Context object.
    @Provides
    public Context provideApplicationContext() {
        return context;
    }

    @Provides
    @Singleton
    public Picasso provideConfiguredPicassoInstance(Context context) {
        // The cache size is one seventh of the maximum heap size. For example, a 134217728-byte
        // heap gives 19173961 bytes.
        final Picasso.Builder builder = new Picasso.Builder(context);
        // memory cache uses a seventh of the max heap size
        final long cacheSize = Runtime.getRuntime().maxMemory() / 7;
        // The user agent is read once while Picasso is built. The anonymous downloader captures
        // this String, so a later value from getUserAgent does not reach image requests.
        final String userAgent = EasyWebClient.getUserAgent();
        Downloader downloader = new UrlConnectionDownloader(context) {
            // send user-agent
            @Override
            protected HttpURLConnection openConnection(Uri path) throws IOException {
                // The header is set on the connection that super returns, before the connection is
                // handed back to the downloader.
                HttpURLConnection ur = super.openConnection(path);
                ur.setRequestProperty("user-agent", userAgent);
                return ur;
            }
        };
        // The downloader, cache and listener must all be set on the builder before build(),
        // because they are fixed in the resulting instance.
        builder.downloader(downloader);
        // The long quotient is narrowed to int for LruCache's byte limit.
        builder.memoryCache(new LruCache((int) cacheSize));
        // The listener filters which load failures get logged. Host-lookup and TLS handshake
        // failures are dropped, as are ResponseExceptions whose message is exactly "504 Gateway
        // Timeout"; every other failure is logged with its URI.
        builder.listener(new Picasso.Listener() {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                if(!(e instanceof UnknownHostException) && !(e instanceof SSLHandshakeException)){
                    // The null check keeps the equals call from throwing, so a ResponseException
                    // with a null message is reported. For example, a 404 ResponseException is
                    // logged, while a 504 with that exact message is not.
                    if(!(e instanceof Downloader.ResponseException) ||
                            ((Downloader.ResponseException) e).getMessage() == null ||
                            !((Downloader.ResponseException) e).getMessage().equals("504 Gateway Timeout")){
                        // No need to report "NoConnection"-Fails to error-services
                        MiscUtils.logPrint(Log.DEBUG, "Picasso Image Loader", "Failed to load image at: " + uri.toString());
                        // Passes the exception itself on after the debug line that names the
                        // failed URI.
                        MiscUtils.logException(e);
                    }
                }
            }
        });

        // log max-heap and cache-size to server
        Crashlytics.setString("Max Heap-Size", Long.toString(Runtime.getRuntime().maxMemory()));
        // Crashlytics attaches these keys to crash reports, so a report shows the heap and cache
        // limits the device ran with.
        Crashlytics.setString("Picasso Cache Size", Long.toString(cacheSize));

        // With @Singleton the graph keeps this one instance, so this setup runs once per graph.
        Picasso result = builder.build();
        return result;
    }

    @Provides
    @Singleton
    public DateUtils provideDateUtils(){
        // This uses the module's field rather than an injected Context, which is why its binding
        // declares no dependency.
        return new DateUtils(context);
    }

    @Provides
    public Notification.Builder provideNotificationBuilder(Context context) {
        // A new builder is made per request, so one caller's settings do not carry over to
        // another.
        return new Notification.Builder(context);
    }

    @Provides
    @Singleton
    public SecuritySharedPreferences provideSecuritySharedPreferences(Context context) {
        // @Singleton means every injection site shares this one instance within the graph.
        return new SecuritySharedPreferences(context);
    }

    @Provides
    @Singleton
    public LonglivingSharedPreferences provideLongLiveSharedPreferences(Context context) {
        // Like the security preferences, a single instance is shared across the graph.
        return new LonglivingSharedPreferences(context);
    }

    @Provides
    public GetPricePackagesRequest provideGetPricePackagesRequest(Context context) {
        // The method is unscoped, so each injection receives a newly constructed request.
        return new GetPricePackagesRequest(context);
    }

    @Provides
    public HttpStack provideHttpStack(){
        // Unscoped, so each requester gets its own UserAgentHurlStack instance.
        return new UserAgentHurlStack();
    }
}
