package unnamed;

import java.util.List;

/** One page of the filter pager. */
public class FilterPage {
    private final List<FilterInfo> filters;

    public FilterPage(List<FilterInfo> filters) {
        // The list is kept as given, not copied.
        this.filters = filters;
    }

    public List<FilterInfo> getFilters() {
        return filters;
    }
}
