/*
 * Mutable two-field holder whose equality and hash code depend only on the first element.
 */
package app.net.config;

public class Pair2<Key, Value> {

    public Key first;
    public Value second;

    public Pair2(Key _first, Value _second) {
        first = _first;
        second = _second;
    }

    public Key getFirst() {
        return first;
    }

    public Value getSecond() {
        return second;
    }

    /**
     * Two pairs with equal first values are equal whatever their second values; a null first makes
     * this throw when compared with another Pair2.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Pair2) {
            return first.equals(((Pair2) o).first);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Uses only first, in line with equals, so pairs with the same key land in the same hash
        // bucket.
        return first == null ? 0 : first.hashCode();
    }

    @Override
    public String toString() {
        return first.toString() + ":" + second.toString();
    }
}
