package app.tracing;

import androidx.annotation.NonNull;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import o9.c_2;
import o9.f_2;
import o9.g_2;

/**
 * A {@link g_2} implementation that wraps the registered components that have a name with
 * tracing {@link TracingComponentProvider providers}.
 */
public class TracingComponentRegistrar implements g_2 {
    /**
     * Returns the registrar's components in their original order, with every named component
     * rebuilt around a tracing provider.
     */
    @NonNull
    @Override
    public List<c_2<?>> a(@NonNull ComponentRegistrar registrar) {
        // all the initializations should be wrapped with provider
        // that implements systrace
        final List<c_2<?>> wrappedInitializers = new ArrayList<>();
        for (c_2<?> component : registrar.getComponents()) {
            final String name = component.a;
            // Unnamed components are passed through unchanged, since a trace section needs a
            // label.
            if (name != null) {
                final f_2 provider = new TracingComponentProvider(name, component);
                // The copy keeps every other field of the original, so only the factory differs
                // and registration behaves the same apart from tracing.
                component = new c_2<>(name,
                        component.b,
                        component.c,
                        component.d,
                        component.e,
                        provider,
                        component.g);
            }
            wrappedInitializers.add(component);
        }
        return wrappedInitializers;
    }
}
