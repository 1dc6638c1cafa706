/*
 * Gets a content Uri by calling fileProviderMethod, which must be set beforehand. The method is
 * invoked statically with context, authority and file. An unset method, any thrown Throwable or a
 * failed cast to Uri all end in a null result, and thrown errors are logged.
 */
package app.share.fileprovider;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.xingin.xhssharesdk.core.XhsShareSdk;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Implementation invoking a FileProvider method through reflection.
 */
public final class ReflectiveFileProvider implements ContentUriProvider {
  public Method fileProviderMethod;

  @Override
  public final Uri getUriForFile(
      @NonNull Context context, @NonNull String authority, @NonNull File file) {
    Method method = fileProviderMethod;
    if (method == null) {
      return null;
    }

    try {
      return (Uri) method.invoke(null, context, authority, file);
    } catch (Throwable e) {
      XhsShareSdk.d("XhsShare_AndroidSupportFileProvider", "getUriForFile error.", e);
      return null;
    }
  }
}
