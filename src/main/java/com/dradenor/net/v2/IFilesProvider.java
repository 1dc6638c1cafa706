/*
 * Describes the parts of a multipart upload. A provider returns a list of parts, and each part
 * writes itself into a multipart builder as a named form field with a filename and media type.
 * Files and in-memory byte arrays are the two concrete part kinds; both fall back to an
 * octet-stream type when no type is given.
 */
package com.dradenor.net.v2;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import zyb.okhttp3.MediaType;
import zyb.okhttp3.MultipartBody;
import zyb.okhttp3.RequestBody;

public interface IFilesProvider {
    /**
     * The list is walked in order when a multipart request is built, so parts appear in the body
     * in this order.
     */
    List<UploadPart> files();

    abstract class UploadPart {
        public static final String OCT_STREAM_CONTENT_TYPE = "application/octet-stream";
        @NonNull
        public final String name;
        @NonNull
        public final String filename;
        @NonNull
        public final String contentType;

        public UploadPart(@NonNull String name, @NonNull String filename, @NonNull String contentType) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
        }

        public abstract void addToMultipartBody(MultipartBody.Builder builder);
    }

    class UploadFile extends UploadPart {
        @NonNull
        public final File file;

        public UploadFile(@NonNull String name, @NonNull String filename, @NonNull String contentType, @NonNull File file) {
            super(name, filename, contentType);
            this.file = file;
        }

        public UploadFile(@NonNull String name, @NonNull String filename, @NonNull File file) {
            this(name, filename, OCT_STREAM_CONTENT_TYPE, file);
        }

        @Override
        public void addToMultipartBody(MultipartBody.Builder builder) {
            // MediaType.get throws on a malformed content type, so a bad contentType fails here,
            // when the body is built, and not in the constructor.
            RequestBody fileBody = RequestBody.create(MediaType.get(this.contentType), this.file);
            builder.addFormDataPart(this.name, this.filename, fileBody);
        }
    }

    class UploadBytes extends UploadPart {
        @NonNull
        public final byte[] bytes;

        public UploadBytes(@NonNull String name, @NonNull String filename, @NonNull byte[] bytes) {
            this(name, filename, OCT_STREAM_CONTENT_TYPE, bytes);
        }

        public UploadBytes(@NonNull String name, @NonNull String filename, @NonNull String contentType, @NonNull byte[] bytes) {
            super(name, filename, contentType);
            this.bytes = bytes;
        }

        @Override
        public void addToMultipartBody(MultipartBody.Builder builder) {
            // Uses the same field layout as a file part, but the content comes from the array in
            // memory.
            RequestBody bytesBody = RequestBody.create(MediaType.get(this.contentType), this.bytes);
            builder.addFormDataPart(this.name, this.filename, bytesBody);
        }
    }
}
