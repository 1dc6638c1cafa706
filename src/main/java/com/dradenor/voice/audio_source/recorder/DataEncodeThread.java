/*
 * Runs a background HandlerThread that turns queued PCM blocks into output. The recorder adds
 * DataTasks to a synchronized list and posts messages, and StopHandler on this thread's looper
 * drains the list through one or two IRecordEncoder instances. The constructor opens the record
 * file, either appending or truncating, and chooses encoders by config mode. In online mode it
 * uses a PCM pass-through or MP3; in native mode it uses a pass-through only for the RECORDER
 * source; in other modes it uses MP3, plus a pass-through for RECORDER. start must be called
 * before any send method, because the handler is created there.
 */
package com.dradenor.voice.audio_source.recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dradenor.voice.audio_source.encode.IRecordEncoder;
import com.dradenor.voice.audio_source.encode.LocalRecordEncoder;
import com.dradenor.voice.audio_source.encode.Mp3RecordEncoder;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataEncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {
    private static final String TAG = "DataEncodeThread";

    //请求停止录音
    public static final int PROCESS_STOP = 1;
    //处理录音数据
    public static final int PROCESS_DATA = 4;
    //请求取消录音
    public static final int PROCESS_CANCEL = 5;
    //写数据时的预处理逻辑 0:默认模式 1:写读锁模式
    public static final int PROCESS_DEAL_TYPE = 6;

    //根据录音数据来进行mp3编码的对象
    private IRecordEncoder mOnLineIRecordEncoder;
    /**
     * The online and native encoders can both be null, which happens in native mode with a source
     * other than RECORDER; in that case processData returns 0 and nothing is written.
     */
    private IRecordEncoder mNativeIRecordEncoder;
    //接口回调到外部
    private OnRecordStatusListener mOnRecordStatusListener;
    //录音输出文件流
    private FileOutputStream mFileOutputStream;

    //录音的数据信息
    private List<DataTask> mTasks = Collections.synchronizedList(new ArrayList<DataTask>());

    //data encode Handler
    private StopHandler mHandler;

    //mp3编码的缓冲区
    private byte[] mMp3Buffer;

    //标志编码器是否初始化成功
    private volatile boolean isEncoderReady;
    private RequestConfig mConfig;

    public DataEncodeThread(File recordFile, int bufferSize, RequestConfig config) throws Exception {
        super("DataEncodeThread");
        this.mConfig = config;

        if (config.recordConfig.isAppendRecordFile()) {
            this.mFileOutputStream = new FileOutputStream(recordFile, true);
        } else {
            this.mFileOutputStream = new FileOutputStream(recordFile);
        }
        // 根据公式计算得出
        this.mMp3Buffer = new byte[(int) (7200 + bufferSize * 2 * 1.25)];
        if (VoiceUtils.isZybOnlineMode(mConfig)) {
            if (this.mConfig.recordConfig.isSwitchPcm()){
                this.mOnLineIRecordEncoder=new LocalRecordEncoder();
            }else{
                this.mOnLineIRecordEncoder = new Mp3RecordEncoder(this.mConfig);
            }
        } else if (VoiceUtils.isZybNativeMode(mConfig)) {
            if (this.mConfig.recordConfig.sourceTpe==Constant.SourceTypeEnum.RECORDER) {
                this.mNativeIRecordEncoder = new LocalRecordEncoder();
            }
        }else{
            this.mOnLineIRecordEncoder = new Mp3RecordEncoder(this.mConfig);
            if (this.mConfig.recordConfig.sourceTpe==Constant.SourceTypeEnum.RECORDER) {
                this.mNativeIRecordEncoder = new LocalRecordEncoder();
            }
        }
        // Set last, so a constructor that throws leaves no object to use.
        this.isEncoderReady = true;
    }

    @Override
    public synchronized void start() {
        if (null != mOnLineIRecordEncoder) {
            mOnLineIRecordEncoder.startEncode((int) mConfig.recordConfig.sampleRate);
        }
        super.start();
        // getLooper waits for the new thread's looper. Until this line runs, getHandler returns
        // null and the send methods drop their messages.
        this.mHandler = new StopHandler(getLooper(), this);
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
        // NOT_USED
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Processes at most one task, on whichever thread calls this listener.
        this.processData();
    }

    public void sendProcessDataMsg() {
        Handler handler = this.getHandler();
        if (handler == null) return;
        handler.sendEmptyMessage(PROCESS_DATA);
    }

    public void sendStopMessage() {
        Handler handler = this.getHandler();
        if (handler == null) return;
        handler.sendEmptyMessage(PROCESS_STOP);
    }
    public void sendCancelMessage() {
        Handler handler = this.getHandler();
        if (handler == null) return;
        handler.sendEmptyMessage(PROCESS_CANCEL);
    }
    public void setEncodeDealType(int type) {
        Handler handler = this.getHandler();
        if (handler == null) return;
        Message message = new Message();
        message.what = PROCESS_DEAL_TYPE;
        message.arg1 = type;
        // Placed at the front of the queue, so the mode change takes effect before data messages
        // that are already waiting.
        handler.sendMessageAtFrontOfQueue(message);
    }
    /**
     * 结束录制
     */
    private void flushAndRelease() {
        if (!this.isEncoderReady) {
            return;
        }
        if (null != mOnLineIRecordEncoder) {
            // The online encoder, else the native one, is flushed, and the file stream closed.
            // onStop comes after, so tail bytes reach the listener first.
            this.mOnLineIRecordEncoder.endEncode(mMp3Buffer, mOnRecordStatusListener, mFileOutputStream);
        } else if (null != mNativeIRecordEncoder) {
            this.mNativeIRecordEncoder.endEncode(mMp3Buffer, mOnRecordStatusListener, mFileOutputStream);
        }
        try {
            // Also closes the stream for encoders whose endEncode leaves it open, such as
            // LocalRecordEncoder; exceptions are ignored.
            this.mFileOutputStream.close();
        } catch (Exception ignored) {
        }
        if (this.mOnRecordStatusListener != null) {
            this.mOnRecordStatusListener.onStop();
        }
    }

    /**
     * 执行编码
     */
    private int processData() {
        if (!this.isEncoderReady) {
            return 1;
        }
        List<DataTask> tasks = this.mTasks;
        if (tasks.size() > 0) {
            DataTask buffer = tasks.remove(0);
            int result = 0;
            // Both encoders receive the same task, MP3 first and then pass-through. The online
            // result is returned when it is positive; for example, an online result of 0 and a
            // native result of 640 return 640.
            if (null != mOnLineIRecordEncoder && null != mNativeIRecordEncoder) {
                int resultOnLine = mOnLineIRecordEncoder.processData(buffer, mMp3Buffer, mOnRecordStatusListener, mFileOutputStream);
                int resultNative = mNativeIRecordEncoder.processData(buffer, mMp3Buffer, mOnRecordStatusListener, mFileOutputStream);
                if (resultOnLine > 0) {
                    result = resultOnLine;
                }else {
                    result = resultNative;
                }
            } else if (null != mOnLineIRecordEncoder){
                result = mOnLineIRecordEncoder.processData(buffer, mMp3Buffer, mOnRecordStatusListener, mFileOutputStream);
            } else if (null != mNativeIRecordEncoder) {
                result = mNativeIRecordEncoder.processData(buffer, mMp3Buffer, mOnRecordStatusListener, mFileOutputStream);
            }
            // A 0 result comes from an empty queue or a task with no output; the drain loops in
            // StopHandler run until the queue is empty.
            return result;
        }
        return 0;
    }

    /**
     * 传入原始数据
     */
    public void addTask(short[] rawData, int readSize) {
        // DataTask clones the samples, so later changes to the caller's array do not alter the
        // queued data.
        final DataTask task = new DataTask(rawData, readSize);
        this.mTasks.add(task);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setOnRecordStatusListener(OnRecordStatusListener onRecordStatusListener) {
        this.mOnRecordStatusListener = onRecordStatusListener;
    }

    public static class StopHandler extends Handler {
        private DataEncodeThread encodeThread;

        public StopHandler(Looper looper, DataEncodeThread encodeThread) {
            super(looper);
            this.encodeThread = encodeThread;
        }

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == PROCESS_CANCEL) {
                // Cancel drops pending messages and the queued tasks are never encoded; the
                // encoder is still flushed, and quitting the looper ends the thread.
                removeCallbacksAndMessages(null);
                this.encodeThread.flushAndRelease();
                getLooper().quit();
                return;
            }
            if (msg.what == PROCESS_DATA) {
                while (!this.encodeThread.mTasks.isEmpty()) this.encodeThread.processData();
            } else if (msg.what == PROCESS_STOP) {
                // 处理缓冲区中的数据
                while (!this.encodeThread.mTasks.isEmpty()) this.encodeThread.processData();
                // Drops any messages still pending after the drain, so nothing runs after the
                // release.
                removeCallbacksAndMessages(null);
                this.encodeThread.flushAndRelease();
                getLooper().quit();
            } else if (msg.what == PROCESS_DEAL_TYPE) {
                boolean isOpenDebugEnable = this.encodeThread.mConfig.logEnable;
                if (null != this.encodeThread.mOnLineIRecordEncoder) {
                    // Only the online encoder receives the deal type; the native encoder's
                    // setDealType is never called here.
                    this.encodeThread.mOnLineIRecordEncoder.setDealType(msg.arg1);
                }
            }
        }
    }

    /**
     * Holds a private copy of the fed samples and the count of valid samples in it.
     */
    public class DataTask {
        private short[] rawData;
        private int readSize;

        public DataTask(short[] rawData, int readSize) {
            this.rawData = rawData.clone();
            this.readSize = readSize;
        }

        public short[] getData() {
            return rawData;
        }

        public int getReadSize() {
            return readSize;
        }
    }
}
