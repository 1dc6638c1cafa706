/*
 * Lists two load triggers, each carrying a short label. getDes and toString both return that
 * label, so string concatenation shows the label rather than the constant name.
 */
package trigger;

/**
 * 加载触发时机
 */
public enum LoadTrigger {
    MANUAL_LOAD("launch"),
    APP_FOREGROUND("front");

    private final String description;

    LoadTrigger(String description) {
        this.description = description;
    }

    public final String getDes() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
