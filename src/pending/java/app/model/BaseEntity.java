/*
 * Declares an empty abstract base class that implements CsjInterstitialListener.
 */
package app.model;

public abstract class BaseEntity implements CsjInterstitialListener {
}
