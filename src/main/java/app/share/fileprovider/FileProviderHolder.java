package app.share.fileprovider;

import androidx.annotation.Nullable;

/**
 * Singleton holder for the file provider implementation.
 */
public final class FileProviderHolder {
  /**
   * The file provider for XhsShare SDK.
   */
  public static @Nullable ContentUriProvider provider;
}
