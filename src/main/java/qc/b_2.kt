/*
 * b() returns the Random obtained from get() on w, created once per instance.
 */
package qc

class b_2 : a_2() {
    val w: `b_2$a` = `b_2$a`()
    override fun b(): java.util.Random {
        return w.get()
    }
}
