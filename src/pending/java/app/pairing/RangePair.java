/*
 * Holds two positions, a zone and an active flag, with null-safe equality and hashing over the
 * first three.
 */
package app.pairing;

import markers.Position;
import markers.Zone;

public final class RangePair {
    public final Position first;
    public final Position second;
    public final Zone zone;
    public final boolean active;

    public RangePair(Position first, Position second, Zone zone, boolean active) {
        this.first = first;
        this.second = second;
        this.zone = zone;
        this.active = active;
    }

    /**
     * Null-safe comparison: two nulls are equal, a null and a non-null are not.
     */
    public static boolean objectsEqual(Object a, Object b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /**
     * Null hashes to 0, so a missing field adds nothing to the XOR.
     */
    public static int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    public Zone getZone() {
        return zone;
    }

    public Position getFirst() {
        return first;
    }

    public Position getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RangePair)) {
            return false;
        }
        RangePair other = (RangePair) obj;
        // The active flag is left out, so pairs differing only in it are equal.
        return objectsEqual(this.first, other.first) && objectsEqual(this.second, other.second) && objectsEqual(this.zone, other.zone);
    }

    public boolean isSecondMissing() {
        return this.second == null;
    }

    @Override
    public int hashCode() {
        // XOR is order-free, so swapping first and second gives the same hash, and equal first and
        // second cancel to the zone's hash.
        return hashOf(this.first) ^ hashOf(this.second) ^ hashOf(this.zone);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[ ");
        builder.append(this.first);
        builder.append(" , ");
        builder.append(this.second);
        builder.append(" : ");
        Zone zone = this.zone;
        // Prints the zone's id, not the zone; output looks like "[ a , b : 7 ]", or "null" with no
        // zone.
        builder.append(zone == null ? "null" : Integer.valueOf(zone.getId()));
        builder.append(" ]");
        return builder.toString();
    }
}
