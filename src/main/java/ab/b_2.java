package ab;

import java.lang.reflect.AccessibleObject;

import ya.n_2;

public abstract class b_2 {
    // Implementation is chosen by the running Java major version.
    public static final b_2 a = n_2.a < 9 ? new a_2() : new c_2();

    /**
     * Applied to the given member; the behaviour comes from whichever subclass was picked above by
     * Java version.
     */
    public abstract void a(AccessibleObject ao);
}
