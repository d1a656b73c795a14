/*
 * Downloads a URL to a local file in the background, reporting the expected size and then the
 * running byte count through onProgressUpdate. It first checks connectivity with Tools.checkNet,
 * then streams the response into the file named by "cacheFilename" in chunks of up to 4096 bytes.
 * On any failure or cancellation it deletes the partial file and returns FAILED with the exception
 * message.
 */
package com.lanravex.task;

import android.content.Context;
import android.util.Log;

import com.lanravex.exception.APIException;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.util.Tools;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CancellationException;

public class DownloadFileTask extends GenericTask {
	/**
	 * Progress code whose value is the Content-Length, or -1 when the server sends none.
	 */
	public static final int MSG_FILE_LENGTH = 1;

	/**
	 * Progress code whose value is the cumulative number of bytes written. For example, a
	 * 10000-byte body read as 4096, 4096 and 1808 bytes reports 4096, 8192 and 10000.
	 */
	public static final int MSG_PROGRESS = 2;

	Context mContext = null;

	String mError = "";

	String mFilename = null;

	private boolean cancel = false;

	public DownloadFileTask(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * Lets the caller stop the loop in addition to the framework's isCancelled. The flag is
	 * checked after each chunk is written, so that chunk is already on disk before the partial
	 * file is deleted.
	 */
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public String getErrorMessage() {
		return mError;
	}

	public String getFilename() {
		return mFilename;
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		OutputStream output = null;
		InputStream input = null;
		try {
			if (Tools.checkNet(mContext)==0)
				throw new APIException();// 网络错误
			String urlString = params[0].getString("URL");
			mFilename = params[0].getString("cacheFilename");
			int count;
			int totals=0;
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			input = connection.getInputStream();
			output = new FileOutputStream(mFilename);
			byte data[] = new byte[4096];
			int length = connection.getContentLength();
			onProgressUpdate(MSG_FILE_LENGTH, length);
			// Loop stops at the end of the stream, so a length of -1 (not sent) still reads the
			// whole file; a stream that ends short of a sent length fails below.
			while ((count = input.read(data)) != -1) {
				totals += count;
				output.write(data, 0, count);
				onProgressUpdate(MSG_PROGRESS, totals);
				if (isCancelled() || cancel)
					throw new CancellationException("下载已取消");
			}
			if (length >= 0 && totals < length)
				throw new EOFException("文件下载不完整");
			Log.d("DownloadDocumentTask", "文件下载" + String.valueOf(totals));
		} catch (Exception e) {
			// drop the partially written file
			File f = new File(mFilename == null ? "" : mFilename);
			if (f.isFile() && f.exists()) 
				f.delete();
			mError = e.getMessage();
			return TaskResult.FAILED;
		}finally {
			try {
				input.close();
				output.close();
			} catch (Exception e) {
			}
		}
		return TaskResult.OK;
	}
}
