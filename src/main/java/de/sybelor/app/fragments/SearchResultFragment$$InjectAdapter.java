/*
 * Supplies SearchResultFragment instances and fills their injected fields. attach must run first:
 * it resolves the LonglivingSharedPreferences binding and the member-injection binding of
 * AbstractUserpanelFragment. getDependencies reports both as member-injection dependencies. get
 * builds a fresh fragment and passes it to injectMembers, which sets preferences and then lets the
 * superclass binding inject the inherited fields.
 */
package de.sybelor.app.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;

import java.util.Set;

import javax.inject.Provider;

public final class SearchResultFragment$$InjectAdapter extends Binding<SearchResultFragment> implements MembersInjector<SearchResultFragment>, Provider<SearchResultFragment> {
  private Binding<LonglivingSharedPreferences> preferences;
  private Binding<AbstractUserpanelFragment> supertype;

  public SearchResultFragment$$InjectAdapter() {
    // NOT_SINGLETON means each get() call returns a new fragment rather than a shared instance.
    super("de.sybelor.app.fragments.SearchResultFragment", "members/de.sybelor.app.fragments.SearchResultFragment", NOT_SINGLETON, SearchResultFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    preferences = (Binding<LonglivingSharedPreferences>) linker.requestBinding("de.ixvodex.dgri.http.security.LonglivingSharedPreferences", SearchResultFragment.class, getClass().getClassLoader());
    // The "members/" key requests the superclass's field-injection binding rather than a provider
    // of AbstractUserpanelFragment instances.
    supertype = (Binding<AbstractUserpanelFragment>) linker.requestBinding("members/de.sybelor.app.fragments.AbstractUserpanelFragment", SearchResultFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchResultFragment get() {
    SearchResultFragment result = new SearchResultFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchResultFragment object) {
    // The preferences binding from attach is dereferenced here, so attach must have run before any
    // injection.
    object.preferences = preferences.get();
    supertype.injectMembers(object);
  }

}
