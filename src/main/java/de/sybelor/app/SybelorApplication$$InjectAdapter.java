package de.sybelor.app;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.provider.UserConfProvider;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<SybelorApplication>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting into fields
 * </ul>
 * <p/>
 * <p>To use, inject an instance of SybelorApplication through a provider.
 */
public final class SybelorApplication$$InjectAdapter extends Binding<SybelorApplication> implements MembersInjector<SybelorApplication>, Provider<SybelorApplication> {
  private Binding<SecuritySharedPreferences> securePrefsBinding;
  private Binding<UserConfProvider> userConfBinding;

  /**
   * The first key lets the graph provide instances and the second serves members injection. false
   * marks the binding as not a singleton.
   */
  public SybelorApplication$$InjectAdapter() {
    super("de.sybelor.app.SybelorApplication", "members/de.sybelor.app.SybelorApplication", false, SybelorApplication.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Keys are fully qualified class names, so renaming or moving either dependency class means
    // changing these strings too.
    securePrefsBinding = (Binding<SecuritySharedPreferences>) linker.requestBinding("de.ixvodex.dgri.http.security.SecuritySharedPreferences", SybelorApplication.class, getClass().getClassLoader());
    userConfBinding = (Binding<UserConfProvider>) linker.requestBinding("de.sybelor.app.provider.UserConfProvider", SybelorApplication.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed for members injection.
   */
  @SuppressWarnings("unchecked")
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(securePrefsBinding);
    injectMembersBindings.add(userConfBinding);
  }

  /**
   * Returns a new instance with its fields injected.
   */
  @Override public SybelorApplication get() {
    // Builds a plain instance outside the Android framework. Its fields are injected, but onCreate
    // is not called.
    SybelorApplication result = new SybelorApplication();
    injectFields(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code SybelorApplication}.
   */
  @Override public void injectMembers(SybelorApplication object) {
    injectFields(object);
  }


  private void injectFields(SybelorApplication object) {
    object.securePrefs = securePrefsBinding.get();
    object.userConfProvider = userConfBinding.get();
  }
}
