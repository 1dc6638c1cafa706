/*
 * Mutable counters and id sets with public fields: both counts start at zero, lastModeId starts at
 * -1, and the three sets start empty.
 */
package app.model.state;

import java.util.HashSet;

public class ModeStats {
    public int frameCount;

    public int successCount;

    public int lastModeId;

    public HashSet<Integer> seenModes;

    public HashSet<Integer> failedModes;

    public HashSet<Integer> pendingModes;

    public ModeStats() {
        frameCount = 0;
        successCount = 0;
        lastModeId = -1;
        seenModes = new HashSet<>();
        failedModes = new HashSet<>();
        pendingModes = new HashSet<>();
    }
}
