/*
 * Builds SearchTabFragment instances for Dagger 1 and fills their injected fields. attach asks the
 * linker for bindings for UserConfProvider, SecuritySharedPreferences and the members binding of
 * MasterFragment, and getDependencies reports all three as members-injection dependencies. get
 * constructs the fragment with its no-argument constructor and passes it to injectMembers. That
 * method assigns the two fields and then lets the supertype binding inject the inherited fields.
 * attach must run before get or injectMembers, because the three binding fields are null until
 * then.
 */
package de.sybelor.app.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.provider.UserConfProvider;

import java.util.Set;

import javax.inject.Provider;

public final class SearchTabFragment$$InjectAdapter extends Binding<SearchTabFragment> implements MembersInjector<SearchTabFragment>, Provider<SearchTabFragment> {
  private Binding<UserConfProvider> userConfProvider;
  private Binding<SecuritySharedPreferences> securityPrefs;
  private Binding<MasterFragment> supertype;

  public SearchTabFragment$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call creates a new
    // fragment.
    super("de.sybelor.app.fragments.SearchTabFragment", "members/de.sybelor.app.fragments.SearchTabFragment", false, SearchTabFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userConfProvider = (Binding<UserConfProvider>) linker.requestBinding("de.sybelor.app.provider.UserConfProvider", SearchTabFragment.class, getClass().getClassLoader());
    securityPrefs = (Binding<SecuritySharedPreferences>) linker.requestBinding("de.ixvodex.dgri.http.security.SecuritySharedPreferences", SearchTabFragment.class, getClass().getClassLoader());
    // The "members/" key requests MasterFragment's members injector rather than a provider, so the
    // superclass fields are filled by that class's own adapter.
    supertype = (Binding<MasterFragment>) linker.requestBinding("members/de.sybelor.app.fragments.MasterFragment", SearchTabFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userConfProvider);
    injectMembersBindings.add(securityPrefs);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchTabFragment get() {
    SearchTabFragment result = new SearchTabFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchTabFragment object) {
    object.userConfProvider = userConfProvider.get();
    object.securityPrefs = securityPrefs.get();
    // The superclass members are injected after this class's own two fields.
    supertype.injectMembers(object);
  }

}
