/*
 * Stores each cache entry as one binary file in rootDir, written and read in a fixed field order:
 * key, etag, serverDate, ttl, softTtl, header count and pairs, then body length and bytes. Every
 * method is synchronized on the proxy, so reads, writes, clears and directory switches never
 * interleave. invalidate reuses get and put under that same lock.
 */
package com.baidu.homework.common.net;

import com.android.volley.Cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley's response cache on disk, one file per key, in a directory that can be switched when the
 * storage location changes.
 */
public class CacheProxy implements Cache {
    /**
     * volatile, although every method that reads it also holds the lock. switchCache swaps it and
     * creates the new directory.
     */
    private volatile File rootDir;

    public CacheProxy(File rootDir) {
        this.rootDir = rootDir;
    }

    /** Moves to another directory; entries of the old one are no longer read. */
    public synchronized void switchCache(File newDir) {
        rootDir = newDir;
        initialize();
    }

    private File fileFor(String key) {
        // The file name is the key's hash in hex followed by its length in hex; for key "ab" the
        // hash is 3105, or c21, and the length is 2, so the file is named "c212".
        return new File(rootDir, Integer.toHexString(key.hashCode()) + Integer.toHexString(key.length()));
    }

    @Override
    public synchronized Entry get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // Different keys can map to the same file name, so the stored key is compared first
            // and a mismatch counts as a miss.
            if (!key.equals(in.readUTF())) {
                return null;
            }
            Entry entry = new Entry();
            String etag = in.readUTF();
            // An empty stored etag means there is none; this mirrors put, which writes a null etag
            // as an empty string.
            entry.etag = etag.isEmpty() ? null : etag;
            entry.serverDate = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            int headerCount = in.readInt();
            Map<String, String> headers = new HashMap<>();
            for (int i = 0; i < headerCount; i++) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.responseHeaders = headers;
            // The body is length-prefixed. readFully throws EOFException on a truncated file,
            // which the catch below treats like any other damage.
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            // Any read failure deletes the file, so a damaged entry becomes a miss instead of
            // failing again on every lookup.
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        File file = fileFor(key);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeUTF(key);
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            // responseHeaders must be non-null. A null header value is written as an empty string
            // and reads back as empty, not null.
            out.writeInt(entry.responseHeaders.size());
            for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                out.writeUTF(header.getKey());
                out.writeUTF(header.getValue() == null ? "" : header.getValue());
            }
            // Null data is stored as length 0 and comes back from get as an empty array.
            out.writeInt(entry.data == null ? 0 : entry.data.length);
            if (entry.data != null) {
                out.write(entry.data);
            }
        } catch (IOException e) {
            file.delete();
        }
    }

    @Override
    public synchronized void initialize() {
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
    }

    @Override
    public synchronized void invalidate(String key, boolean fullExpire) {
        Entry entry = get(key);
        if (entry != null) {
            // Setting the timestamps to 0 puts them in the past. The etag and body are kept, but
            // the entry needs a refresh, and with fullExpire it is fully expired.
            entry.softTtl = 0;
            if (fullExpire) {
                entry.ttl = 0;
            }
            put(key, entry);
        }
    }

    @Override
    public synchronized void remove(String key) {
        fileFor(key).delete();
    }

    @Override
    public synchronized void clear() {
        // Deletes only the files in the current directory; a directory left behind by switchCache
        // keeps its files.
        File[] files = rootDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
