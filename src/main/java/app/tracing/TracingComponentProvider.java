/*
 * Wraps another component's provider so that each call to it runs inside an android.os.Trace
 * section labelled with the component's name.
 */
package app.tracing;

import android.os.Trace;

import o9.c_2;
import o9.d_2;
import o9.f_2;

/**
 * A {@link f_2} implementation for tracing component initialization.
 */
public final class TracingComponentProvider implements f_2 {
    public final String name;
    public final c_2<?> component;

    public TracingComponentProvider(String name, c_2<?> component) {
        this.name = name;
        this.component = component;
    }

    @Override
    public Object a(d_2 container) {
        // The section opens before delegating and closes in finally, so it is ended even when the
        // wrapped call throws.
        try {
            Trace.beginSection(name);
            return this.component.f.a(container);
        } finally {
            Trace.endSection();
        }
    }
}
