/*
 * Contract for turning a file under a content authority into a content Uri; implementations may
 * return null when this fails.
 */
package app.share.fileprovider;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * Interface for providing content URIs from files.
 */
public interface ContentUriProvider {
  @Nullable
  Uri getUriForFile(@NonNull Context context, @NonNull String authority, @NonNull File file);
}
