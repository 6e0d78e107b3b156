/*
 * Exposes one page of items as a list, which PageableCallback reads to find the last page.
 */
package dalvinex.anonymous.texting.backend;

import java.util.List;

public interface ListResponse<T> {
    List<T> getItems();
}
