/*
 * Local counterpart of the HTTP uploader with the same interface. connect() runs model setup on a
 * background task and then marks itself connected, even if setup throws. Audio chunks and an "EOS"
 * text marker are queued as UploadDataWrapper entries, and every add calls sendChunks(). end(),
 * destroy() and cancel() each queue one "EOS" marker and set ended.
 */
package com.dradenor.voice.v1.evaluate.upload;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import task.AsyncRunner;
import task.BackgroundTask;

public class LocalUploader implements IDataUploader {
    private static final String TAG = "LocalUploader";
    /**
     * Used to encode the "EOS" marker string into bytes.
     */
    private static final Charset defCharset = Charset.forName("UTF-8");

    private List<UploadDataWrapper> list = new LinkedList<UploadDataWrapper>();
    RequestConfig mConfig;
    IUploadResultCallBack mResultCallBack;
    /**
     * Volatile because connect() sets connected on a background thread.
     */
    private volatile boolean connected;
    private volatile boolean ended;

    @Override
    public void setResultCallBack(IUploadResultCallBack callBack) {
        this.mResultCallBack = callBack;
    }

    @Override
    public void setConfig(RequestConfig config) {
        this.mConfig = config;
    }

    public IUploadResultCallBack getResultCallBack() {
        return mResultCallBack;
    }

    public LocalUploader(RequestConfig config) {
        this.mConfig = config;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void connect() {
        AsyncRunner.execute(new BackgroundTask() {

            @Override
            public void work() {
                try {
                    mConfig.getRefText();
                    LocalUploader.createModel(mConfig);

                    System.currentTimeMillis();
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                }
                // Set outside the try, so the uploader counts as connected even when model
                // creation throws.
                connected = true;
                sendChunks();
            }
        });
    }

    @Override
    public boolean connectCheck() {
        return false;
    }

    /**
     * Returns false for any config.
     */
    public static boolean createModel(RequestConfig config) {
        return false;
    }

    @Override
    public void addDataWrapper(byte[] bytes) {
        addDataWrapper(bytes, false);
    }

    /**
     * The isText flag separates the "EOS" marker (true) from audio data (false) within the same
     * queue.
     */
    private void addDataWrapper(byte[] bytes, boolean isText) {
        UploadDataWrapper wrapper = new UploadDataWrapper();
        wrapper.setBytes(bytes);
        wrapper.setTextMsg(isText);
        list.add(wrapper);
        sendChunks();
    }

    private void sendChunks() {
    }

    @Override
    public void end() {
        // end(), destroy() and cancel() behave identically, so calling more than one of them
        // queues more than one "EOS" marker.
        addDataWrapper("EOS".getBytes(defCharset), true);
        ended = true;
    }

    @Override
    public void destroy() {
        addDataWrapper("EOS".getBytes(defCharset), true);
        ended = true;
    }

    @Override
    public void cancel() {
        addDataWrapper("EOS".getBytes(defCharset), true);
        ended = true;
    }

    @Override
    public boolean errorRetryUpload() {
        // Always false, unlike the HTTP uploader, which returns true.
        return false;
    }

}
