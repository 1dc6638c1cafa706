package app.tracking2;

import java.util.Map;

/**
 * Client side report parameters
 *
 */

public interface ReportParams {
    /**
     * Shared report parameters; getExtraParams supplies additional ones separately.
     */
    Map<String, String> getCommonParams();
    Map<String, String> getExtraParams();
}
