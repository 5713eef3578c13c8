/*
 * Supplies and injects ConversationOverviewFragment instances for the dependency graph. attach
 * runs first and looks up bindings for the three injected fields, plus the members binding of
 * MasterFragment. get builds a fragment with the no-argument constructor and fills it, while
 * injectMembers fills an existing one; both go through injectFields. getDependencies reports every
 * looked-up binding as a members-injection dependency.
 */
package de.sybelor.app.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.provider.UserConfProvider;

import java.util.Set;

import javax.inject.Provider;

/**
 * Generated code of dagger.
 */

public final class ConversationOverviewFragment$$InjectAdapter extends Binding<ConversationOverviewFragment> implements Provider<ConversationOverviewFragment>, MembersInjector<ConversationOverviewFragment> {

    private Binding<SecuritySharedPreferences> securityPreferencesBinding;
    private Binding<Picasso> picassoBinding;
    private Binding<UserConfProvider> userConfProviderBinding;
    /**
     * Members binding of the superclass, used to set MasterFragment's own injected fields on the
     * same object rather than to produce a value.
     */
    private Binding<MasterFragment> masterFragmentBinding;

    @Override
    public ConversationOverviewFragment get() {
        return createInstance();
    }

    @Override
    public void injectMembers(ConversationOverviewFragment object) {
        injectFields(object);
    }

    public ConversationOverviewFragment$$InjectAdapter() {
        // Registers under two keys: the type name for provisioning and the members/ prefixed name
        // for field injection. The false marks it as not a singleton, so each get builds a new
        // fragment.
        super("de.sybelor.app.fragments.ConversationOverviewFragment", "members/de.sybelor.app.fragments.ConversationOverviewFragment", false, ConversationOverviewFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // Must run before get or injectMembers, because the binding fields stay null until attach
        // resolves them.
        securityPreferencesBinding = (Binding<SecuritySharedPreferences>) linker.requestBinding("de.ixvodex.dgri.http.security.SecuritySharedPreferences", ConversationOverviewFragment.class, getClass().getClassLoader());
        picassoBinding = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", ConversationOverviewFragment.class, getClass().getClassLoader());
        userConfProviderBinding = (Binding<UserConfProvider>) linker.requestBinding("de.sybelor.app.provider.UserConfProvider", ConversationOverviewFragment.class, getClass().getClassLoader());
        // The two extra flags relax this lookup: injectable members are not required and the
        // binding is requested as a library binding.
        masterFragmentBinding = (Binding<MasterFragment>) linker.requestBinding("members/de.sybelor.app.fragments.MasterFragment", ConversationOverviewFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Nothing is added to getBindings because the constructor takes no arguments; all four
        // dependencies are field or superclass member injections.
        injectMembersBindings.add(securityPreferencesBinding);
        injectMembersBindings.add(picassoBinding);
        injectMembersBindings.add(userConfProviderBinding);
        injectMembersBindings.add(masterFragmentBinding);
    }

    public ConversationOverviewFragment createInstance() {
        ConversationOverviewFragment result = new ConversationOverviewFragment();

        injectFields(result);

        return result;
    }

    public void injectFields(ConversationOverviewFragment object) {
        object.securityPreferences = securityPreferencesBinding.get();
        object.picasso = picassoBinding.get();
        object.userConfProvider = userConfProviderBinding.get();
        // The subclass fields are set first, then the superclass binding fills MasterFragment's
        // fields on the same object.
        masterFragmentBinding.injectMembers(object);
    }

}
