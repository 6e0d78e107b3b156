package app.util.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.TermsOfUseFragment;

public final class IterableToList extends ListHelpers {
    /**
     * Copies every item of the source, in iteration order, into a new ArrayList and hands it to
     * toReadOnlyList; an empty source yields an empty list.
     */
    public static final <T> List<T> toList(IterableSource<? extends T> source) {
        ArrayList arrayList = new ArrayList();
        for (Iterator<? extends T> iterator = source.iterator(); iterator.hasNext();) {
            T item = iterator.next();
            arrayList.add(item);
        }
        return TermsOfUseFragment.toReadOnlyList(arrayList);
    }
}
