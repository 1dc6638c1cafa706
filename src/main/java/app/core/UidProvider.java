package app.core;

/**
 * Gives the signed-in user's id to code below the app layer.
 */
public interface UidProvider {
    long getUid();
}
