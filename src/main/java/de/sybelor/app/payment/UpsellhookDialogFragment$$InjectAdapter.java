/*
 * Dagger members-injection binding for UpsellhookDialogFragment. attach asks the linker for the
 * SecuritySharedPreferences and LonglivingSharedPreferences bindings, getDependencies reports both
 * as injection dependencies, and injectMembers copies each binding's instance into the fragment's
 * fields. attach must run before injection, or both bindings are still null.
 */
package de.sybelor.app.payment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;
import de.ixvodex.dgri.http.security.SecuritySharedPreferences;

import java.util.Set;

/**
 * Dagger members injection adapter for
 * {@link UpsellhookDialogFragment}
 */
public final class UpsellhookDialogFragment$$InjectAdapter
	extends Binding
	implements MembersInjector {
	private Binding<SecuritySharedPreferences> securityPrefsBinding;
	private Binding<LonglivingSharedPreferences> longlivingPrefsBinding;

	@Override
	public void injectMembers(Object o) {
		injectFragment((UpsellhookDialogFragment) o);
	}


	public UpsellhookDialogFragment$$InjectAdapter() {
		// The binding key is the members/ prefix plus the fragment's class name; no provide key is
		// given, it is not a singleton, and the fragment class is recorded as the requester.
		super(null, "members/de.sybelor.app.payment.UpsellhookDialogFragment", false, UpsellhookDialogFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		// The keys are the plain fully qualified type names, and the cast to the typed binding is
		// unchecked.
		securityPrefsBinding =  (Binding<SecuritySharedPreferences>)linker.requestBinding("de.ixvodex.dgri.http.security.SecuritySharedPreferences", UpsellhookDialogFragment.class, getClass().getClassLoader());
		longlivingPrefsBinding =  (Binding<LonglivingSharedPreferences>)linker.requestBinding("de.ixvodex.dgri.http.security.LonglivingSharedPreferences", UpsellhookDialogFragment.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set getBindings, Set injectBindings) {
		injectBindings.add(securityPrefsBinding);
		injectBindings.add(longlivingPrefsBinding);
	}

	public void injectFragment(final UpsellhookDialogFragment object) {
		object.securityPrefs = securityPrefsBinding.get();
		object.longlivingPrefs = longlivingPrefsBinding.get();
	}
}
