/*
 * Gets a content Uri straight from the AndroidX FileProvider. Any Throwable, such as an
 * unconfigured authority or a file outside the configured paths, is logged and turned into null,
 * so callers must handle null.
 */
package app.share.fileprovider;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.xingin.xhssharesdk.core.XhsShareSdk;

import java.io.File;

/**
 * Implementation using direct AndroidX FileProvider calls.
 */
public final class AndroidXFileProvider implements ContentUriProvider {

  @Override
  public final Uri getUriForFile(
      @NonNull Context context, @NonNull String authority, @NonNull File file) {
    try {
      return FileProvider.getUriForFile(context, authority, file);
    } catch (Throwable e) {
      XhsShareSdk.d("XhsShare_AndroidXFileProvider", "getUriForFile error.", e);
      return null;
    }
  }
}
