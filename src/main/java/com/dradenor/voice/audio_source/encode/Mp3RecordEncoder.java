/*
 * Encodes mono 16-bit PCM tasks to MP3 with a LAME coder, writing each encoded chunk to the record
 * file and sending it to the listener with status 1. startEncode must run before processData
 * because it initialises the coder and resets the delivered-chunk counter. endEncode flushes the
 * tail bytes, closes the file stream and closes the coder. setDealType chooses how processData
 * delivers chunks: either each chunk goes out at once, or the file write happens under a shared
 * lock and, while the request context reports a switch, chunks are held in a memory cache that is
 * replayed once the switch ends. Encode and flush failures are stored as codes in the config's
 * error map.
 */
package com.dradenor.voice.audio_source.encode;

import com.brivolix.lame.LameCoder;
import com.brivolix.lame.LameCoderFactory;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.audio_source.recorder.DataEncodeThread;
import com.dradenor.voice.audio_source.recorder.OnRecordStatusListener;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.upload.UploadDataWrapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Mp3RecordEncoder implements IRecordEncoder{
    private static final String TAG = "Mp3RecordEncoder";
    public Mp3RecordEncoder(RequestConfig mConfig) {
        this.mConfig = mConfig;
    }
    /**
     * Quality, input channel count and bit rate are passed to the coder's init in startEncode.
     */
    private static final int DEFAULT_LAME_MP3_QUALITY = 7;
    //单声道
    private static final int DEFAULT_LAME_IN_CHANNEL = 1;
    private static final int DEFAULT_LAME_MP3_BIT_RATE = 64;
    private RequestConfig mConfig;
    /**
     * Counts chunks handed to the listener since startEncode; endEncode sends tail bytes only when
     * this is above zero.
     */
    private int mProcessDataCount =0;
    /**
     * Holds chunks encoded while the request context is switching, in encode order, until they can
     * be replayed to the listener.
     */
    private List<UploadDataWrapper> mListDataCahce = new LinkedList<UploadDataWrapper>();
    /**
     * Once the cache holds more than this many chunks, the whole cache is cleared rather than
     * trimmed.
     */
    private static final int MEMORY_CACHE_LIST_SIZE = 100;
    //mDealType数据流发送前处理的类型 0:默认发送 1:写读锁，争抢数据送往引擎还是硬盘
    public static final int DEAL_TYPE_NORMAL = 0;
    public static final int DEAL_TYPE_WRITE_READ_ING = 1;
    /**
     * Volatile, so a value set on another thread is seen by the next processData call.
     */
    private volatile int mDealType = DEAL_TYPE_NORMAL;
    private LameCoder mLameCoder = LameCoderFactory.createLameCoder();
    private int mAddLen;
    @Override
    public void setDealType(int dealType) {
        mDealType = dealType;
    }

    @Override
    public void startEncode(int sampleRate) {
        // 初始化lame编码
        mLameCoder.init(sampleRate, DEFAULT_LAME_IN_CHANNEL, sampleRate, DEFAULT_LAME_MP3_BIT_RATE, DEFAULT_LAME_MP3_QUALITY);
        // Reset so that endEncode for a new session sends tail data only after that session has
        // delivered a chunk.
        mProcessDataCount = 0;
    }


    @Override
    public void endEncode(byte[] mp3Buffer, OnRecordStatusListener onRecordStatusListener, FileOutputStream fileOutputStream) {
        // 写入lame结束有可能存在的尾部数据
        final int ret = mLameCoder.flush(mp3Buffer);

        // Tail bytes go out only if at least one frame already reached the listener. Otherwise the
        // flush result is stored as an error code. The file stream is closed in both branches.
        if (ret > 0 && mProcessDataCount >0) {
            // 结束写入尾部数据
            try {
                if (onRecordStatusListener != null) {
                    // Copied so the listener keeps its own bytes while mp3Buffer is reused.
                    onRecordStatusListener.onRecording(1, Arrays.copyOf(mp3Buffer, ret));
                }

                // 写入文件结尾数据
                if (fileOutputStream != null) {
                    fileOutputStream.write(mp3Buffer, 0, ret);
                }

            } catch (IOException e) {
                ExceptionReporter.report(e);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        // 关闭文件流
                        fileOutputStream.close();
                    } catch (IOException e) {
                        ExceptionReporter.report(e);
                    }
                }
            }
        }else {
            //错误上报, 无结尾文件
            synchronized (this) {
                // Guarded by the encoder instance, the same monitor processData uses when it
                // stores its encode error code.
                mConfig.errorInfoMap.put(Constant.KEY_LAME_FLUSH_CODE, ret + "");
            }
            if (fileOutputStream != null) {
                try {
                    // 关闭文件流
                    fileOutputStream.close();
                } catch (IOException e) {
                    ExceptionReporter.report(e);
                }
            }
        }
        // After this, startEncode must be called again before any further encoding.
        mLameCoder.close();
    }

    /**
     * Encodes one task into mp3Buffer and delivers the resulting chunk according to the current
     * deal type. It returns the encoded byte count, or 0 when the coder produced nothing.
     */
    @Override
    public int processData(DataEncodeThread.DataTask dataTask, byte[] mp3Buffer,final OnRecordStatusListener onRecordStatusListener, final FileOutputStream fileOutputStream) {
        short[] buffer = dataTask.getData();
        int readSize = dataTask.getReadSize();
        // 返回的实际编码的数据大小
        int encodedSize = mLameCoder.encode(buffer, buffer, readSize, mp3Buffer);
        if (encodedSize > 0) {
            // Copied because mp3Buffer is overwritten by the next encode, while the listener or
            // the cache may keep this chunk.
            final byte[] finalBuffer = Arrays.copyOf(mp3Buffer, encodedSize);
            // 创建该缓冲buffer，在encode返回有效编码数据时写入文件和发送回调
            int dealType = mDealType;
            if (dealType == DEAL_TYPE_NORMAL) {
                // The listener is called and the chunk counted before the file write, so a write
                // failure is reported but the chunk still counts as delivered.
                onRecordStatusListener.onRecording(1, finalBuffer);
                mProcessDataCount++;
                try {
                    fileOutputStream.write(mp3Buffer, 0, encodedSize);
                } catch (IOException e) {
                    ExceptionReporter.report(e);
                }
            } else if (dealType == DEAL_TYPE_WRITE_READ_ING) {
                try {
                    // Only the file write runs while holding the request context's readWriteLock,
                    // so it cannot overlap with other code that synchronizes on that lock.
                    synchronized (mConfig.reqContext.readWriteLock) {
                        fileOutputStream.write(mp3Buffer, 0, encodedSize);
                    }
                    if (!mConfig.reqContext.isSwitchStatus) {
                        // Cached chunks are replayed oldest first, before the current chunk, so
                        // the listener receives chunks in encode order.
                        if (mListDataCahce.size() > 0) {
                            while (mListDataCahce.size() > 0) {
                                final UploadDataWrapper mUploadCacheWrapper = mListDataCahce.remove(0);
                                byte[] content = mUploadCacheWrapper.getBytes();
                                onRecordStatusListener.onRecording(1, content);
                            }
                        }
                        onRecordStatusListener.onRecording(1, finalBuffer);
                        mProcessDataCount++;
                    } else {
                        // While switching, the chunk goes only to the file and the cache, and is
                        // not counted in mProcessDataCount.
                        UploadDataWrapper mUploadDataWrapper = new UploadDataWrapper();
                        mUploadDataWrapper.setBytes(finalBuffer);
                        mUploadDataWrapper.setTextMsg(false);
                        mListDataCahce.add(mUploadDataWrapper);
                        // For example, adding the 101st cached chunk empties the list, so the
                        // replay after the switch starts with chunks encoded after that point.
                        if (mListDataCahce.size() > MEMORY_CACHE_LIST_SIZE) {
                            mListDataCahce.clear();
                        }
                    }
                } catch (IOException e) {
                    ExceptionReporter.report(e);
                }
            }
        } else {
            synchronized (Mp3RecordEncoder.this) {
                mConfig.errorInfoMap.put(Constant.KEY_LAME_ENCODE_CODE, encodedSize + "");
            }
            // A code of zero or less is recorded above and then replaced by 0, so callers see only
            // "no output".
            encodedSize = 0;
        }
        return encodedSize;
    }

    /**
     * Packs samples big-endian, high byte first: 0x1234 becomes 0x12, 0x34. The output length is
     * twice the sample count.
     */
    public byte[] toByteArray(short[] array) {
        int index, i;
        byte[] byteArray = new byte[array.length << 1];
        int length = array.length;
        for (index = 0, i = 0; i < length; index += 2, i++) {
            byteArray[index] = (byte) ((array[i] >> 8) & 0xff);
            byteArray[index + 1] = (byte) (array[i] & 0xff);
        }
        return byteArray;
    }
}
