/*
 * Builds RedeemCouponFragment instances for Dagger 1 and fills their injected fields. attach asks
 * the Linker for two bindings by key: a provider for UserConfProvider and a members-only binding
 * for the BoostingImpl superclass. Both get() and injectMembers end in injectFragment, so a
 * created fragment and an existing one are filled the same way. attach must run before either
 * call, because the two binding fields start out null.
 */
package de.sybelor.app.payment.micropayment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.sybelor.app.provider.UserConfProvider;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that creates {@link RedeemCouponFragment} instances and injects their members.
 */
public final class RedeemCouponFragment$$InjectAdapter extends Binding<RedeemCouponFragment>
		implements MembersInjector<RedeemCouponFragment>, Provider<RedeemCouponFragment> {
	private Binding<UserConfProvider> userConfProviderBinding;
	/**
	 * Members-only binding, so it injects the superclass fields into an existing fragment and
	 * never creates an instance itself.
	 */
	private Binding<BoostingImpl> boostingImplBinding;

	@Override
	public RedeemCouponFragment get() {
		// Every call builds and injects a new fragment, so no instance is shared between callers.
		return (createFragment());
	}

	@Override
	public void injectMembers(RedeemCouponFragment fragment) {
		 injectFragment(((RedeemCouponFragment) (fragment)));
	}

	public RedeemCouponFragment$$InjectAdapter() {
		// The provide key, the "members/" key and the class identify this binding; the false flag
		// marks it as not a singleton.
		super("de.sybelor.app.payment.micropayment.RedeemCouponFragment", "members/de.sybelor.app.payment.micropayment.RedeemCouponFragment", false, RedeemCouponFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		userConfProviderBinding = (Binding<UserConfProvider>) linker.requestBinding("de.sybelor.app.provider.UserConfProvider",
				RedeemCouponFragment.class, getClass().getClassLoader());
		// The "members/" key asks only for BoostingImpl's injectable fields, because the
		// superclass cannot be constructed separately from this fragment.
		boostingImplBinding = (Binding<BoostingImpl>) linker.requestBinding(
				"members/de.sybelor.app.payment.micropayment.BoostingImpl", RedeemCouponFragment.class, getClass().getClassLoader(),
				false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both bindings go into the members set because they are only used while injecting fields,
		// not to construct the fragment.
		injectMembersBindings.add(userConfProviderBinding);
		injectMembersBindings.add(boostingImplBinding);
	}

	public RedeemCouponFragment createFragment() {
		RedeemCouponFragment fragment = new RedeemCouponFragment();
		injectFragment(fragment);
		return fragment;
	}

	public void injectFragment(RedeemCouponFragment fragment) {
		// The subclass field is set first, and then the superclass fields are injected on the same
		// object.
		fragment.userConfProvider = userConfProviderBinding.get();
		boostingImplBinding.injectMembers(fragment);
	}
}
