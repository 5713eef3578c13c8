/*
 * Dagger members-injection binding for AbstractVisitorLikerFragment, used only to fill fields on
 * an existing instance. attach asks the Linker for the user-config provider, the security
 * preferences and the supertype's members binding. getDependencies reports those three bindings to
 * the graph. injectMembers then reads them, so attach must have run first, or every binding field
 * is still null.
 */
package de.sybelor.app.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dependency injection adapter for AbstractVisitorLikerFragment
 *
 */
public final class AbstractVisitorLikerFragment$$InjectAdapter extends Binding<de.sybelor.app.fragments.AbstractVisitorLikerFragment> implements MembersInjector<de.sybelor.app.fragments.AbstractVisitorLikerFragment>{
	private Binding<de.sybelor.app.provider.UserConfProvider> userConfProviderBinding;
	private Binding<de.ixvodex.dgri.http.security.SecuritySharedPreferences> securityPreferencesBinding;
	private Binding<de.sybelor.app.fragments.AbstractUserpanelFragment> userpanelFragmentBinding;

	public AbstractVisitorLikerFragment$$InjectAdapter() {
		// The provide key is null and only a "members/" key is given, so this binding never
		// constructs the fragment and only injects into one that already exists.
		super(null, "members/de.sybelor.app.fragments.AbstractVisitorLikerFragment", false, de.sybelor.app.fragments.AbstractVisitorLikerFragment.class);
	}
	@Override
	public void attach(Linker linker) {
		userConfProviderBinding = (Binding<de.sybelor.app.provider.UserConfProvider>)linker.requestBinding("de.sybelor.app.provider.UserConfProvider", de.sybelor.app.fragments.AbstractVisitorLikerFragment.class, getClass().getClassLoader());
		securityPreferencesBinding = (Binding<de.ixvodex.dgri.http.security.SecuritySharedPreferences>)linker.requestBinding("de.ixvodex.dgri.http.security.SecuritySharedPreferences", de.sybelor.app.fragments.AbstractVisitorLikerFragment.class, getClass().getClassLoader());
		userpanelFragmentBinding = (Binding<de.sybelor.app.fragments.AbstractUserpanelFragment>)linker.requestBinding("members/de.sybelor.app.fragments.AbstractUserpanelFragment", de.sybelor.app.fragments.AbstractVisitorLikerFragment.class, getClass().getClassLoader(), false, true);
	}
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All three bindings go into the members set and none into getBindings, because nothing
		// here is built through a constructor.
		injectMembersBindings.add(userConfProviderBinding);
		injectMembersBindings.add(securityPreferencesBinding);
		injectMembersBindings.add(userpanelFragmentBinding);
	}
	@Override
	public void injectMembers(de.sybelor.app.fragments.AbstractVisitorLikerFragment object) {
		object.userConfProvider2 = userConfProviderBinding.get();
		object.securityPreferences = securityPreferencesBinding.get();
		// Fields declared in AbstractUserpanelFragment are filled by the supertype's own adapter,
		// reached through this binding.
		userpanelFragmentBinding.injectMembers(object);
	}

}
