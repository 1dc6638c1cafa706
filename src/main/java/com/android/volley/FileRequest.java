/*
 * Request that writes the downloaded bytes to a file in the app's data directory, named from the
 * URL. If an output path is given, it first copies that file there, then delivers the resulting
 * File to the listener.
 */
package com.android.volley;

import android.text.TextUtils;

import app.net.config.AppContextHolder;

import com.baidu.homework.common.net.core.ResponseHelper;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.baidu.homework.common.utils.DirectoryManager;

import java.io.File;

import toolbox.HttpHeaderParser;

public class FileRequest extends BaseRequest<File> {
	public final Response.Listener<File> listener;
	public final String url;
	public final String outputPath;
	public FileRequest(int method, String url, Response.Listener<File> listener, Response.ErrorListener errorListener, String outputPath) {
		super(method, url, errorListener);
		this.listener = listener;
		this.url = url;
		this.outputPath = outputPath;
	}

	@Override
	public void deliverResponse(File response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public Response<File> parseNetworkResponse(NetworkResponse response) {
		// Only in debug builds, a body of 500 KB (512000 bytes) or more stops parsing with a
		// RuntimeException.
		if(AppContextHolder.isDebug() && response!=null){
			if (response.data != null && response.data.length >= 500 * 1024) {
				throw new RuntimeException("FileRequest download too large file "+response.data.length/1024+"kb, please use FileDownloader instead!");
			}
		}

		String fileName = ImageUrlUtil.getFileName(url);
		File temp = new File(DirectoryManager.getDirectory(DirectoryManager.DirType.DATA), fileName);
		FileUtils.writeFile(temp.getAbsolutePath(),response.data);

		// When outputPath is non-empty, any existing file there is deleted and replaced by a copy.
		// If the copy throws, the error is dropped and the data-directory file is delivered
		// instead.
		if(!TextUtils.isEmpty(outputPath)) {
			File file = new File(outputPath);
			if(file.exists()) {
				file.delete();
			}
			try {
				FileUtils.copyFile(temp, file);
				temp = file;
			} catch (Exception e) {
			}
		}
		// Cache metadata for the result is parsed from the response headers.
		return ResponseHelper.processSuccessResponse(temp, HttpHeaderParser.parseCacheHeaders(response));
	}
}
