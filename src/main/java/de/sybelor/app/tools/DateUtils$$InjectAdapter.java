/*
 * Builds DateUtils instances for Dagger. The linker first resolves the Context binding in attach,
 * and getDependencies reports that binding to the graph. get then constructs a DateUtils with the
 * current Context.
 */
package de.sybelor.app.tools;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@code DateUtils} with its injected {@code Context}.
 */
public final class DateUtils$$InjectAdapter extends Binding<DateUtils> implements Provider<DateUtils> {
    private Binding<Context> contextBinding;

    public DateUtils$$InjectAdapter() {
        // The false flag marks the binding as not a singleton, so each get call constructs a new
        // DateUtils.
        super("de.sybelor.app.tools.DateUtils", "members/de.sybelor.app.tools.DateUtils", false,
                DateUtils.class);
    }

    @Override
    public void attach(Linker linker) {
        contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context",
                DateUtils.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(contextBinding);
    }

    @Override
    public DateUtils get() {
        DateUtils result = new DateUtils(contextBinding.get());
        return result;
    }

}
