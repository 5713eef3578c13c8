/*
 * Dagger binding that creates UserConfProvider through its no-argument constructor and then fills
 * its two injected fields from bindings the linker resolves. attach must run before get or
 * injectMembers, because both read the binding fields it assigns. getDependencies lists both
 * bindings only as members-injection dependencies, since construction itself needs none.
 */
package de.sybelor.app.provider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.backend.GetPricePackagesRequest;

import java.util.Set;

import javax.inject.Provider;

public final class UserConfProvider$$InjectAdapter extends Binding<UserConfProvider> implements MembersInjector<UserConfProvider>, Provider<UserConfProvider> {
  private Binding<SecuritySharedPreferences> preferencesBinding;

  private Binding<GetPricePackagesRequest> requestBinding;

  public UserConfProvider$$InjectAdapter() {
    // Passes the provide key, the members key prefixed with members/, the singleton flag as false
    // and the class that requires the binding.
    super("de.sybelor.app.provider.UserConfProvider", "members/de.sybelor.app.provider.UserConfProvider", false, UserConfProvider.class);
  }

  @Override
  public void attach(Linker linker) {
    preferencesBinding = (Binding<SecuritySharedPreferences>) linker.requestBinding("de.ixvodex.dgri.http.security.SecuritySharedPreferences", UserConfProvider.class, getClass().getClassLoader());
    requestBinding = (Binding<GetPricePackagesRequest>) linker.requestBinding("de.sybelor.app.backend.GetPricePackagesRequest", UserConfProvider.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(preferencesBinding);
    injectMembersBindings.add(requestBinding);
  }

  @Override
  public UserConfProvider get() {
    UserConfProvider result = new UserConfProvider();
    // Fields are injected right after construction, so callers of get receive an instance whose
    // preferences and request are already set.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserConfProvider object) {
    object.preferences = preferencesBinding.get();
    object.pricePackagesRequest = requestBinding.get();
  }
}
