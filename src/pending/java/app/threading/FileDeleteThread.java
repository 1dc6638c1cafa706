/*
 * Deletes one file on its own thread: the file is fixed at construction and handed to
 * XhsShareSdkTools.deleteFile with false when the thread runs.
 */
package app.threading;

import androidx.annotation.NonNull;

import com.xingin.xhssharesdk.XhsShareSdkTools;

import java.io.File;

public final class FileDeleteThread extends Thread {
    @NonNull
    public final File file;

    public FileDeleteThread(
            @NonNull File file
    ) {
        super();
        this.file = file;
    }

    @Override
    public final void run() {
        // No Runnable target was given to the constructor, so this does nothing; start() must be
        // called rather than run() to delete off the calling thread.
        super.run();
        XhsShareSdkTools.deleteFile(file, false);
    }
}
