/*
 * Predicate that decides whether a given non-null RequestInfo is accepted.
 */
package okhttp3.cronet;

import androidx.annotation.NonNull;

public interface RequestFilter {
    boolean accept(@NonNull RequestInfo request);
}
