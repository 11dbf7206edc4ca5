package unnamed;

/** A filter of the filter grids: its name, its icon, the renderer filter and its 0..100 value. */
public class FilterInfo {
    private final String name;
    private final int icon;
    private final FilterTools.FilterType filterType;
    /**
     * A percentage for FilterAdjuster.adjust; for NONE, GRAYSCALE and INVERT it has no effect.
     */
    private final int adjustValue;

    public FilterInfo(String name, int icon, FilterTools.FilterType filterType, int adjustValue) {
        this.name = name;
        this.icon = icon;
        this.filterType = filterType;
        this.adjustValue = adjustValue;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public FilterTools.FilterType getFilterType() {
        return filterType;
    }

    public int getAdjustValue() {
        return adjustValue;
    }
}
