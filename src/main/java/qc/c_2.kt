package qc

import java.io.Serializable

/**
 * Base class of the random number generators.
 */
public abstract class c_2 {
    public abstract fun a(): Int

    /**
     * Shared default instance; forwards every call to the generator [v].
     */
    public companion object a_2 : c_2(), Serializable {
        @JvmField
        val v: c_2 = kc.b_2.a.b()

        override fun a(): Int {
            return v.a()
        }
    }
}
