package app.jalsaren;

/**
 * Hands the fetched image (or a failure) back to the hybrid page.
 */
public interface FetchImgCallback {
    void fetchImgCallback(boolean success, FetchImgResult result);
}
