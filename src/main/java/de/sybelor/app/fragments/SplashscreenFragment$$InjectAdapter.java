/*
 * Dagger binding for SplashscreenFragment that can both create new fragments and fill the
 * loginPreferences field on existing ones. The linker must call attach first so the
 * LonglivingSharedPreferences binding is resolved before get or injectMembers run.
 */
package de.sybelor.app.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;

import java.util.Set;

import javax.inject.Provider;

public final class SplashscreenFragment$$InjectAdapter extends Binding<SplashscreenFragment> implements MembersInjector<SplashscreenFragment>, Provider<SplashscreenFragment> {

    private Binding<LonglivingSharedPreferences> loginPreferencesBinding;

    public SplashscreenFragment$$InjectAdapter() {
        // Provide key, members key, a false singleton flag so each get() builds a new fragment,
        // and the bound class.
        super("de.sybelor.app.fragments.SplashscreenFragment", "members/de.sybelor.app.fragments.SplashscreenFragment", false, SplashscreenFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // Looked up by the fully qualified type name, with SplashscreenFragment recorded as the
        // class that needs it.
        loginPreferencesBinding = (Binding<LonglivingSharedPreferences>) linker.requestBinding("de.ixvodex.dgri.http.security.LonglivingSharedPreferences", SplashscreenFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
        // Listed only as an injection dependency, because it fills a field and plays no part in
        // construction.
        injectBindings.add(loginPreferencesBinding);
    }

    @Override
    public SplashscreenFragment get() {
        SplashscreenFragment result = new SplashscreenFragment();
        // A fragment from get() already holds its preferences, since injection follows the no-arg
        // constructor.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SplashscreenFragment object) {
        // Fails with a NullPointerException if attach has not run.
        object.loginPreferences = loginPreferencesBinding.get();
    }

}
