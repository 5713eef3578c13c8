/*
 * Lets Dagger create and fill an AchievementsFragment. attach resolves one binding for the user
 * configuration provider and one for the members of MasterFragment, and getDependencies reports
 * both as member-injection dependencies. injectMembers sets the fragment's own field and then
 * passes the same object to the supertype binding. attach has to run before get or injectMembers,
 * because both read the bindings it stores.
 */
package de.sybelor.app.payment.micropayment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.sybelor.app.fragments.MasterFragment;
import de.sybelor.app.provider.UserConfProvider;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection adapter for {@link de.sybelor.app.payment.micropayment.AchievementsFragment}.
 */
public final class AchievementsFragment$$InjectAdapter extends Binding<AchievementsFragment> implements MembersInjector<AchievementsFragment>, Provider<AchievementsFragment> {
    private Binding<UserConfProvider> userConfProviderBinding;
    private Binding<MasterFragment> masterFragmentBinding;

    public AchievementsFragment$$InjectAdapter() {
        // The provide key and the members key differ only by the members/ prefix. The false
        // argument marks the binding as not a singleton, so each get call returns a new fragment.
        super("de.sybelor.app.payment.micropayment.AchievementsFragment", "members/de.sybelor.app.payment.micropayment.AchievementsFragment", false, AchievementsFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {

        userConfProviderBinding = (Binding<UserConfProvider>) linker.requestBinding("de.sybelor.app.provider.UserConfProvider", AchievementsFragment.class, getClass().getClassLoader());
        masterFragmentBinding = (Binding<MasterFragment>) linker.requestBinding("members/de.sybelor.app.fragments.MasterFragment", AchievementsFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userConfProviderBinding);
        injectMembersBindings.add(masterFragmentBinding);
    }

    @Override
    public AchievementsFragment get() {
        AchievementsFragment result = new AchievementsFragment();
        injectMembers(result);

        return result;
    }

    @Override
    public void injectMembers(AchievementsFragment object) {
        object.userConfProvider = userConfProviderBinding.get();
        masterFragmentBinding.injectMembers(object);
    }
}
