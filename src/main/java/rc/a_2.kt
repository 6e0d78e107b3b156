/*
 * b() returns ThreadLocalRandom.current(), the generator belonging to whichever thread calls it.
 */
package rc

import java.util.concurrent.ThreadLocalRandom

class a_2 : qc.a_2() {
    override fun b(): java.util.Random {
        return ThreadLocalRandom.current()
    }
}
