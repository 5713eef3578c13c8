package de.sybelor.app.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class representing dependency injection information for
 * {@link SearchFormFragment}.
 */
public final class SearchFormFragment$$InjectAdapter extends Binding<SearchFormFragment>
		 implements MembersInjector<SearchFormFragment>, Provider<SearchFormFragment> {
	/**
	 * Dependency injection binding for SearchFormFragment: provides new instances and injects
	 * members into existing ones.
	 */
	private Binding<LonglivingSharedPreferences> sharedPreferencesBinding;
	private Binding<MasterFragment> supertypeBinding;

	/**
	 * Creates a binding for {@link SearchFormFragment}.
	 */
	public SearchFormFragment$$InjectAdapter() {
		// Keys for the type and its "members/" injection. false marks it as not a singleton.
		super("de.sybelor.app.fragments.SearchFormFragment", "members/de.sybelor.app.fragments.SearchFormFragment", false, SearchFormFragment.class);
	}

	/**
	 * Links the dependencies for {@link SearchFormFragment}.
	 *
	 * @param linker the linker
	 */
	@SuppressWarnings("unchecked")
	@Override public void attach(Linker linker) {
		sharedPreferencesBinding = (Binding<LonglivingSharedPreferences>) linker.requestBinding("de.ixvodex.dgri.http.security.LonglivingSharedPreferences", SearchFormFragment.class, getClass().getClassLoader());
		// The MasterFragment members binding is optional (mustHaveInjections false) and requested
		// as a library binding.
		supertypeBinding = (Binding<MasterFragment>) linker.requestBinding("members/de.sybelor.app.fragments.MasterFragment", SearchFormFragment.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Adds the dependencies to {@code getBindings}.
	 *
	 * @param getBindings the dependencies
	 * @param injectMembersBindings the non-constructor dependencies
	 */
	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Only field dependencies are listed. The constructor takes none.
		injectMembersBindings.add(sharedPreferencesBinding);
		injectMembersBindings.add(supertypeBinding);
	}

	/**
	 * Returns an instance of {@link SearchFormFragment} with its dependencies injected.
	 *
	 * @return the new instance
	 */
	@Override public SearchFormFragment get() {
		// A fresh instance gets the same field injection as one built elsewhere.
		SearchFormFragment result = new SearchFormFragment();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects dependencies into the fields of {@code object}.
	 *
	 * @param object the object
	 */
	@Override public void injectMembers(SearchFormFragment object) {
		// Own field first, then the MasterFragment fields.
		object.sharedPreferences = sharedPreferencesBinding.get();
		supertypeBinding.injectMembers(object);
	}
}
