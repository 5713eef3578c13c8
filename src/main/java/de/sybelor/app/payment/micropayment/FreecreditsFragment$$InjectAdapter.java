/*
 * Lets Dagger create and fill a FreecreditsFragment. attach resolves a Picasso binding and the
 * members binding of MasterFragment, and getDependencies lists both as member-injection
 * dependencies. injectMembers sets the fragment's picasso field before delegating to the supertype
 * binding. attach has to run before get or injectMembers, which use those bindings.
 */
package de.sybelor.app.payment.micropayment;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.sybelor.app.fragments.MasterFragment;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection adapter for {@link de.sybelor.app.payment.micropayment.FreecreditsFragment}.
 */
public final class FreecreditsFragment$$InjectAdapter extends Binding<FreecreditsFragment> implements MembersInjector<FreecreditsFragment>, Provider<FreecreditsFragment> {
    private Binding<Picasso> picassoBinding;
    private Binding<MasterFragment> masterFragmentBinding;

    public FreecreditsFragment$$InjectAdapter() {
        super("de.sybelor.app.payment.micropayment.FreecreditsFragment", "members/de.sybelor.app.payment.micropayment.FreecreditsFragment", false, FreecreditsFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {

        picassoBinding = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", FreecreditsFragment.class, getClass().getClassLoader());
        masterFragmentBinding = (Binding<MasterFragment>) linker.requestBinding("members/de.sybelor.app.fragments.MasterFragment", FreecreditsFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(picassoBinding);
        injectMembersBindings.add(masterFragmentBinding);
    }

    @Override
    public FreecreditsFragment get() {
        FreecreditsFragment result = new FreecreditsFragment();
        injectMembers(result);

        return result;
    }

    @Override
    public void injectMembers(FreecreditsFragment object) {
        object.picasso = picassoBinding.get();
        // The supertype binding fills the injected fields declared by MasterFragment on this same
        // object.
        masterFragmentBinding.injectMembers(object);
    }
}
