/*
 * Registers SamModule's eight provider methods with a Dagger 1 object graph and lists the types
 * the module may inject members into. The graph calls getBindings, which hands one ProvidesBinding
 * per provided key to the BindingsGroup. Each binding holds the module instance and forwards get()
 * through createInstance() to the matching SamModule method. Bindings that need a Context ask the
 * Linker for the "android.content.Context" key in attach(), report it in getDependencies(), and
 * read it in createInstance(), so linking must finish before any get(). Within this module that
 * key is served by the application-context binding, so those Context arguments are the one stored
 * in SamModule.
 */
package de.sybelor.app;

import android.app.Notification;
import android.content.Context;

import com.android.volley.toolbox.HttpStack;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;
import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.backend.GetPricePackagesRequest;
import de.sybelor.app.tools.DateUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and provider of bindings.
 */
/** Modifiers: public **/
public  final class SamModule$$ModuleAdapter extends ModuleAdapter<SamModule> {
  /** Modifiers: private static final **/
  private static final String[] memberKeys = {"members/de.sybelor.app.fragments.ShopornotFragment",
          "members/de.sybelor.app.fragments.ContactpendingFragment",
          "members/de.sybelor.app.fragments.ConversationMessageFragment",
          "members/de.sybelor.app.SybelorApplication",
          "members/de.sybelor.app.fragments.ConversationOverviewFragment", "members/de.sybelor.app.Drawer",
          "members/de.sybelor.app.adapter.DrawerItemListAdapter",
          "members/de.sybelor.app.adapter.AbstractUserpanelAdapter", "members/de.sybelor.app.gcm.GcmIntentService",
          "members/de.sybelor.app.provider.UserConfProvider", "members/de.sybelor.app.WebActivity",
          "members/de.sybelor.app.fragments.AbstractProfileFragment",
          "members/de.sybelor.app.fragments.PictureuploadFragment",
          "members/de.sybelor.app.fragments.AbstractVisitorLikerFragment",
          "members/de.sybelor.app.fragments.VisitorFragment", "members/de.sybelor.app.fragments.LikerFragment",
          "members/de.ixvodex.dgri.http.EasyWebClient", "members/de.sybelor.app.adapter.LikerAdapter",
          "members/de.sybelor.app.adapter.VisitorAdapter", "members/de.sybelor.app.adapter.ShoppingCartAdapter",
          "members/de.sybelor.app.fragments.SplashscreenFragment",
          "members/de.sybelor.app.fragments.PictureuploadFacebookFragment",
          "members/de.sybelor.app.payment.UpsellhookDialogFragment",
          "members/de.sybelor.app.payment.micropayment.PicturesUpsellhookDialogFragment",
          "members/de.sybelor.app.fragments.OwnProfileFragment",
          "members/de.sybelor.app.fragments.PublicProfileFragment",
          "members/de.sybelor.app.payment.micropayment.MessageUpsellhookDialogFragment",
          "members/de.sybelor.app.fragments.OwnProfileFragment",
          "members/de.sybelor.app.fragments.PublicProfileFragment",
          "members/de.sybelor.app.payment.micropayment.VisitorUpsellhookDialogFragment",
          "members/de.sybelor.app.adapter.SearchResultAdapter",
          "members/de.sybelor.app.payment.subscriptions.SubscriptionsFragment",
          "members/de.sybelor.app.payment.micropayment.LikerUpsellhookDialogFragment",
          "members/de.sybelor.app.fragments.BoostingScreenFragment",
          "members/de.sybelor.app.fragments.dialogs.BoostingDialogFragment",
          "members/de.sybelor.app.fragments.dialogs.LikedPicturesDialogFragment",
          "members/de.sybelor.app.adapter.ImageAdapter",
          "members/de.sybelor.app.fragments.ProfilePictureHolderFragment",
          "members/de.sybelor.app.fragments.ProfilePictureHolderFragment",
          "members/de.sybelor.app.fragments.SearchResultFragment",
          "members/de.sybelor.app.fragments.SearchFormFragment",
          "members/de.sybelor.app.fragments.ShoppingcartFragment",
          "members/de.sybelor.app.payment.micropayment.FreecreditsFragment",
          "members/de.sybelor.app.payment.micropayment.RedeemCouponFragment",
          "members/de.sybelor.app.fragments.dialogs.MessageReadStateDialogFragment",
          "members/de.sybelor.app.fragments.dialogs.ShopornotUndoUpsellhookDialogFragment",
          "members/de.sybelor.app.payment.micropayment.AchievementsFragment",
          "members/de.sybelor.app.fragments.SearchTabFragment"};

  /** Modifiers: private static final **/
private static final Class<?>[] staticInjectionTypes = new Class<?>[0];

  /** Modifiers: private static final **/
private static final Class<?>[] includedModules = new Class<?>[0];

  /** Modifiers: public **/
public SamModule$$ModuleAdapter (){
    // The arguments follow ModuleAdapter's order: the module class, the member-injection keys
    // above, no static injections, overrides=false so these keys cannot replace bindings from
    // other modules, no included modules, complete=true so every dependency must resolve inside
    // the graph, and library=false.
    super(SamModule.class, memberKeys, staticInjectionTypes, false, includedModules, true, false);
  }


  /** Modifiers: public **/
  @Override
public void getBindings(BindingsGroup map, SamModule module){
    // The module argument is the instance whose methods back every binding, so the Context stored
    // in it is shared by all eight adapters.
    contributeBindings(map, module);
  }


  /** Modifiers: public **/
  public void contributeBindings(BindingsGroup map, SamModule module) {
    // Keys are fully qualified class names, and a requester finds a provider only when its key
    // string matches exactly. This Context binding is the one that the other adapters' attach()
    // calls resolve to.
    map.contributeProvidesBinding("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvideConfiguredPicassoInstanceProvidesAdapter(module));
    map.contributeProvidesBinding("de.sybelor.app.tools.DateUtils", new ProvideDateUtilsProvidesAdapter(module));
    // Nested classes are keyed by their binary name with '$', so a request for
    // Notification.Builder must use this exact key form.
    map.contributeProvidesBinding("android.app.Notification$Builder", new ProvideNotificationBuilderProvidesAdapter(module));
    map.contributeProvidesBinding("de.ixvodex.dgri.http.security.SecuritySharedPreferences", new ProvideSecuritySharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("de.ixvodex.dgri.http.security.LonglivingSharedPreferences", new ProvideLongLiveSharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("de.sybelor.app.backend.GetPricePackagesRequest", new ProvideGetPricePackagesRequestProvidesAdapter(module));
    // HttpStack has neither a scope nor any dependency, so its adapter needs no linking step.
    map.contributeProvidesBinding("com.android.volley.toolbox.HttpStack", new ProvideHttpStackProvidesAdapter(module));
  }


  /** Modifiers: public static final **/
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    /** Modifiers: private final **/
    private final SamModule module;


    /**
     * This binding is not singleton-scoped, yet each call still yields the same Context object,
     * because the module method returns its stored field.
     */
    @Override
    /** Modifiers: public **/
    public Context get() {
      return createInstance();
    }


    /** Modifiers: public **/
    public ProvideApplicationContextProvidesAdapter (SamModule module){
      // The last two strings name the declaring module and provider method, which identify this
      // binding in Dagger's descriptions of it.
      super("android.content.Context", /* singleton */ false, "de.sybelor.app.SamModule", "provideApplicationContext");
      this.module = module;
      // Set to false to match the module's library=false flag, so this binding is not excused from
      // Dagger's unused-binding checks.
      setLibrary(/* library */ false);
    }


    /** Modifiers: public **/
    public Context createInstance(){
      return module.provideApplicationContext();
    }
  }


  /** Modifiers: public static final **/
  public static final class ProvideConfiguredPicassoInstanceProvidesAdapter extends ProvidesBinding<Picasso> implements Provider<Picasso> {
    /** Modifiers: private final **/
    private final SamModule module;

    /** Modifiers: private **/
    private Binding<Context> contextBinding;


    /**
     * get() calls createInstance directly; the singleton flag set in the constructor is what lets
     * the object graph build one Picasso and reuse it.
     */
    @Override
    /** Modifiers: public **/
    public Picasso get() {
      return createInstance();
    }


    /** Modifiers: public **/
    public ProvideConfiguredPicassoInstanceProvidesAdapter (SamModule module){
      // singleton=true mirrors the @Singleton annotation on provideConfiguredPicassoInstance.
      super("com.squareup.picasso.Picasso", /* singleton */ true, "de.sybelor.app.SamModule", "provideConfiguredPicassoInstance");
      this.module = module;
      setLibrary(/* library */ false);
    }


    /** Modifiers: public **/
    @Override
    public void attach(Linker linker) {
      // Runs while the graph is linked, and the Linker resolves the Context key to the module's
      // application-context binding. Until this runs contextBinding is null, so createInstance
      // would throw a NullPointerException if called earlier.
      contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", SamModule.class, getClass().getClassLoader());
    }


    /** Modifiers: public **/
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Context binding lets the graph validate and link it along with this one. The
      // members-injection set is left unchanged because Picasso gets no field injection here.
      getBindings.add(contextBinding);
    }


    /** Modifiers: public **/
    public Picasso createInstance(){
      // Example trace: a field of type Picasso is injected, so the graph calls get(), which calls
      // here. Then contextBinding.get() returns SamModule's stored Context, and the module builds
      // the configured Picasso from it.
      return module.provideConfiguredPicassoInstance(contextBinding.get());
    }
  }


  /** Modifiers: public static final **/
  public static final class ProvideDateUtilsProvidesAdapter extends ProvidesBinding<DateUtils> implements Provider<DateUtils> {
    /** Modifiers: private final **/
    private final SamModule module;


    /**
     * This adapter has no attach or getDependencies: provideDateUtils takes no parameters and
     * reads the module's own Context field, so the graph records no dependency for this key.
     */
    @Override
    /** Modifiers: public **/
    public DateUtils get() {
      return createInstance();
    }


    /** Modifiers: public **/
    public ProvideDateUtilsProvidesAdapter (SamModule module){
      // singleton=true matches @Singleton on provideDateUtils.
      super("de.sybelor.app.tools.DateUtils", /* singleton */ true, "de.sybelor.app.SamModule", "provideDateUtils");
      this.module = module;
      setLibrary(/* library */ false);
    }


    /** Modifiers: public **/
    public DateUtils createInstance(){
      return module.provideDateUtils();
    }
  }


  /** Modifiers: public static final **/
  public static final class ProvideNotificationBuilderProvidesAdapter extends ProvidesBinding<Notification.Builder> implements Provider<Notification.Builder> {
    /** Modifiers: private final **/
    private final SamModule module;

    /** Modifiers: private **/
    private Binding<Context> contextBinding;


    /**
     * The binding is unscoped, so each injection point gets its own Notification.Builder instance.
     */
    @Override
    /** Modifiers: public **/
    public Notification.Builder get() {
      return createInstance();
    }


    /** Modifiers: public **/
    public ProvideNotificationBuilderProvidesAdapter (SamModule module){
      // singleton=false matches the absence of @Singleton on provideNotificationBuilder.
      super("android.app.Notification$Builder", /* singleton */ false, "de.sybelor.app.SamModule", "provideNotificationBuilder");
      this.module = module;
      setLibrary(/* library */ false);
    }


    /** Modifiers: public **/
    @Override
    public void attach(Linker linker) {
      // This does the same Context lookup as the Picasso binding and must complete before any
      // get().
      contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", SamModule.class, getClass().getClassLoader());
    }


    /** Modifiers: public **/
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextBinding);
    }


    /** Modifiers: public **/
    public Notification.Builder createInstance(){
      // A new builder is made from the linked Context on every call.
      return module.provideNotificationBuilder(contextBinding.get());
    }
  }


  /** Modifiers: public static final **/
  public static final class ProvideSecuritySharedPreferencesProvidesAdapter extends ProvidesBinding<SecuritySharedPreferences> implements Provider<SecuritySharedPreferences> {
    /** Modifiers: private final **/
    private final SamModule module;

    /** Modifiers: private **/
    private Binding<Context> contextBinding;


    /**
     * Singleton-scoped, so one preferences object is shared across all injection sites in the
     * graph.
     */
    @Override
    /** Modifiers: public **/
    public SecuritySharedPreferences get() {
      return createInstance();
    }


    /** Modifiers: public **/
    public ProvideSecuritySharedPreferencesProvidesAdapter (SamModule module){
      // singleton=true mirrors @Singleton on provideSecuritySharedPreferences.
      super("de.ixvodex.dgri.http.security.SecuritySharedPreferences", /* singleton */ true, "de.sybelor.app.SamModule", "provideSecuritySharedPreferences");
      this.module = module;
      setLibrary(/* library */ false);
    }


    /** Modifiers: public **/
    @Override
    public void attach(Linker linker) {
      // This resolves the Context dependency; createInstance relies on this field being set.
      contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", SamModule.class, getClass().getClassLoader());
    }


    /** Modifiers: public **/
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextBinding);
    }


    /** Modifiers: public **/
    public SecuritySharedPreferences createInstance(){
      // The Context passed here comes through the application-context binding, not from the module
      // field directly.
      return module.provideSecuritySharedPreferences(contextBinding.get());
    }
  }


  /** Modifiers: public static final **/
  public static final class ProvideLongLiveSharedPreferencesProvidesAdapter extends ProvidesBinding<LonglivingSharedPreferences> implements Provider<LonglivingSharedPreferences> {
    /** Modifiers: private final **/
    private final SamModule module;

    /** Modifiers: private **/
    private Binding<Context> contextBinding;


    /**
     * Singleton-scoped like the security preferences, so one instance serves the whole graph.
     */
    @Override
    /** Modifiers: public **/
    public LonglivingSharedPreferences get() {
      return createInstance();
    }


    /** Modifiers: public **/
    public ProvideLongLiveSharedPreferencesProvidesAdapter (SamModule module){
      // singleton=true mirrors @Singleton on provideLongLiveSharedPreferences.
      super("de.ixvodex.dgri.http.security.LonglivingSharedPreferences", /* singleton */ true, "de.sybelor.app.SamModule", "provideLongLiveSharedPreferences");
      this.module = module;
      setLibrary(/* library */ false);
    }


    /** Modifiers: public **/
    @Override
    public void attach(Linker linker) {
      // The Context lookup here is identical to that of the other Context-dependent adapters.
      contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", SamModule.class, getClass().getClassLoader());
    }


    /** Modifiers: public **/
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextBinding);
    }


    /** Modifiers: public **/
    public LonglivingSharedPreferences createInstance(){
      // The linked Context is forwarded to the module method.
      return module.provideLongLiveSharedPreferences(contextBinding.get());
    }
  }


  /** Modifiers: public static final **/
  public static final class ProvideGetPricePackagesRequestProvidesAdapter extends ProvidesBinding<GetPricePackagesRequest> implements Provider<GetPricePackagesRequest> {
    /** Modifiers: private final **/
    private final SamModule module;

    /** Modifiers: private **/
    private Binding<Context> contextBinding;


    /**
     * The binding is unscoped, so each request for the key constructs a new
     * GetPricePackagesRequest.
     */
    @Override
    /** Modifiers: public **/
    public GetPricePackagesRequest get() {
      return createInstance();
    }


    /** Modifiers: public **/
    public ProvideGetPricePackagesRequestProvidesAdapter (SamModule module){
      // singleton=false matches the absence of @Singleton on provideGetPricePackagesRequest.
      super("de.sybelor.app.backend.GetPricePackagesRequest", /* singleton */ false, "de.sybelor.app.SamModule", "provideGetPricePackagesRequest");
      this.module = module;
      setLibrary(/* library */ false);
    }


    /** Modifiers: public **/
    @Override
    public void attach(Linker linker) {
      // This resolves the Context that each new request object is built with.
      contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", SamModule.class, getClass().getClassLoader());
    }


    /** Modifiers: public **/
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextBinding);
    }


    /** Modifiers: public **/
    public GetPricePackagesRequest createInstance(){
      // A fresh object is returned on every call; none is reused.
      return module.provideGetPricePackagesRequest(contextBinding.get());
    }
  }


  /** Modifiers: public static final **/
  public static final class ProvideHttpStackProvidesAdapter extends ProvidesBinding<HttpStack> implements Provider<HttpStack> {
    /** Modifiers: private final **/
    private final SamModule module;


    /**
     * The binding is unscoped and has no dependencies, so every get() yields a new HttpStack.
     */
    @Override
    /** Modifiers: public **/
    public HttpStack get() {
      return createInstance();
    }


    /** Modifiers: public **/
    public ProvideHttpStackProvidesAdapter (SamModule module){
      // singleton=false matches the absence of @Singleton on provideHttpStack.
      super("com.android.volley.toolbox.HttpStack", /* singleton */ false, "de.sybelor.app.SamModule", "provideHttpStack");
      this.module = module;
      setLibrary(/* library */ false);
    }


    /** Modifiers: public **/
    public HttpStack createInstance(){
      // The method takes no arguments, so no Context binding is consulted.
      return module.provideHttpStack();
    }
  }
}
