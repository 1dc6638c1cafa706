/*
 * Builds the audio recorder for a request and prefers one that the request already supplies.
 * Otherwise it makes sure the request's record config points at a file, defaulting to a fixed temp
 * file in a registered directory. It then picks a recorder class by source type: stream data,
 * internal recording or an existing file.
 */
package com.dradenor.voice.v1.evaluate.news;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.dradenor.voice.audio_source.recorder.CustomAudioRecorder;
import com.dradenor.voice.audio_source.recorder.IAudioRecorder;
import com.dradenor.voice.audio_source.recorder.Mp3FileRecorder;
import com.dradenor.voice.audio_source.recorder.Pcm2Mp3Recorder;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.CloudConfig;

import java.io.File;

/**
 * 录音器创建工厂
 */
public class RecorderFactory {
    public final static String TMP_RECORD_FILE_NAME = "TMP_RECORD";
    /**
     * The anonymous subclass registers this directory type with DirectoryManager when the class
     * initializes, so getDirectory can resolve it later.
     */
    public static final DirectoryManager.DirType DEF_RECORD_DIR = new DirectoryManager.DirType("gl_record", 0) {{
        DirectoryManager.addDirectory(this);
    }};
    /**
     * 创建录音器对象
     */
    public IAudioRecorder createRecorder(CloudConfig cloudConfig,
                                         GlobalConfig globalConfig, RequestConfig requestConfig) {
        // A recorder supplied by the request is returned as-is, and the file and source-type logic
        // below is skipped.
        IAudioRecorder recorder = requestConfig.getAudioRecorder();  // 预留的录音接口
        if (recorder == null) {
            //设置录音文件
            File recFile = requestConfig.recordConfig.getRecordFile();
            if(recFile == null){
                recFile = new File(DirectoryManager.getDirectory(DEF_RECORD_DIR), TMP_RECORD_FILE_NAME);
                // The shared temp file is deleted first unless the recording is uploaded on
                // completion or new audio is appended to it, so a fresh recording does not start
                // on top of the previous data.
                if (!requestConfig.isRecordCompleteUpload() && !requestConfig.recordConfig.isAppendRecordFile()) {
                    FileUtils.deleteFile(recFile);
                }
                // Writing the file back into the record config lets later steps of the request use
                // the same path.
                requestConfig.recordConfig.setRecordFile(recFile);
            }
            // If the source type matches none of the three branches, recorder stays null and null
            // is returned.
            if(requestConfig.recordConfig.sourceTpe == Constant.SourceTypeEnum.STREAM_DATA){  //流式传输
                recorder = new CustomAudioRecorder(recFile, requestConfig);
            } else if(requestConfig.recordConfig.sourceTpe == Constant.SourceTypeEnum.RECORDER){  //内部录音
                recorder = new Pcm2Mp3Recorder(recFile, requestConfig);
            } else if(requestConfig.recordConfig.sourceTpe == Constant.SourceTypeEnum.FILE_DATA){
                recorder = new Mp3FileRecorder(requestConfig, recFile);
            }

        }
        return recorder;
    }
}
