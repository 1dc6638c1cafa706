/*
 * Immutable group of range pairs plus a count and an enabled flag, compared by items and flag.
 */
package app.pairing;

import java.util.ArrayList;
import java.util.List;

public final class Batch {
    public final List<RangePair> items;
    public final int count;
    public final boolean enabled;

    public Batch(List<RangePair> items, int count, boolean enabled) {
        // Copied, so later changes to the caller's list do not reach this batch; getItems returns
        // this copy itself.
        this.items = new ArrayList(items);
        this.count = count;
        this.enabled = enabled;
    }

    public List<RangePair> getItems() {
        return items;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Ignores enabled and count.
     */
    public boolean matchesItems(List<RangePair> list) {
        return this.items.equals(list);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Batch)) {
            return false;
        }
        Batch other = (Batch) obj;
        // Count is not compared, so batches differing only in count are equal; hashCode uses the
        // same two fields.
        return this.items.equals(other.getItems()) && this.enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        return this.items.hashCode() ^ Boolean.valueOf(this.enabled).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + this.items + " }";
    }
}
