/*
 * Hosts one search fragment inside a container layout and sets the screen title from a string
 * resource when created.
 */
package dalvinex.anonymous.texting.activity.numbers;

import android.os.Bundle;

import b.b.k.g_2;
import b.j.d.a0;
import b.j.d.r;

import dalvinex.anonymous.texting.R;

import f.a.a.i.t1.t;

public class SearchNumberActivity extends g_2 {
    public t searchNumberFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_container);
        l().b(R.string.title_search_number);

        // A null bundle means a first start, so the fragment is created and added with tag
        // "searchNumber"; otherwise the copy held in the container is reused, so a second one is
        // never added.
        if (savedInstanceState == null) {
            searchNumberFragment = new t();
            r fragmentManager = i();
            a0 transaction = new b.j.d.a_2(fragmentManager);
            transaction.a(R.id.fragment_container, searchNumberFragment, "searchNumber");
            transaction.a();
        } else {
            searchNumberFragment = (t) i().b(R.id.fragment_container);
        }
    }
}
