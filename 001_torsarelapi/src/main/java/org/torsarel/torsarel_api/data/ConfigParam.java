/*
 * Describes one configuration entry: its value type, comment, default value, optional numeric
 * bounds and whether it shows as a slider. Constructors without a comment store an empty string,
 * and those without bounds leave min and max null; nothing here checks the default against the
 * type or the bounds.
 */
package org.torsarel.torsarel_api.data;

public class ConfigParam {
    public final Class<?> type;
    public final String comment;
    public final Object defaultValue;
    public final Number min;
    public final Number max;
    public boolean isSlider = false;

    public ConfigParam(Class<?> type, String comment, Object defaultValue, Number min, Number max) {
        this.type = type;
        this.comment = comment;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public ConfigParam(Class<?> type, String comment, Object defaultValue) {
        this.type = type;
        this.comment = comment;
        this.defaultValue = defaultValue;
        this.min = null;
        this.max = null;
    }

    public ConfigParam(Class<?> type, Object defaultValue) {
        this.type = type;
        this.comment = "";
        this.defaultValue = defaultValue;
        this.min = null;
        this.max = null;
    }

    public ConfigParam(Class<?> type, Object defaultValue, Number min, Number max) {
        this.type = type;
        this.comment = "";
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    /**
     * Returns this so the flag can be chained onto construction, e.g. new
     * ConfigParam(Integer.class, 5, 0, 10).isSlider(true).
     */
    public ConfigParam isSlider(boolean isSlider) {
        this.isSlider = isSlider;
        return this;
    }
}
