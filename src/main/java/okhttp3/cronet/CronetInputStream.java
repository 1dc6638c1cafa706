/*
 * Adapts a callback that fills byte buffers into a blocking InputStream. Each read calls fill,
 * which lazily allocates one 32 KiB direct buffer, reuses it, has callback.readInto write into it,
 * then flips it for reading. setError marks the stream done, drops the buffer and makes later
 * fills throw. close destroys the callback once, and finalize closes a stream left open.
 */
package okhttp3.cronet;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import zyb.okhttp3.Request;

public class CronetInputStream extends InputStream {
	public interface Callback2 {
		public Request getRequest();
		public void readInto(ByteBuffer data) throws IOException;
		public void destroy();
	}

	public final Callback2 callback;
	public ByteBuffer buffer;
	public boolean done;
	public IOException exception;
	public volatile boolean closed = false;
	
	public CronetInputStream(Callback2 callback) {
		this.callback = callback;
	}

	public final boolean hasBuffered() {
		return buffer != null && buffer.hasRemaining();
	}

	public void setError(IOException e) {
		exception = e;
		done = true;
		buffer = null;
	}

	@Override
	public synchronized void close() throws IOException {
		if (closed) {
			return;
		}
		closed = true;
		callback.destroy();
	}

	@Override
	public void finalize() throws Throwable {
		if (!closed) {
			Log.e("corenetwork", "Cronet not closed! " + callback.getRequest());
			close();
		}
	}

	/**
	 * Returns early while buffered bytes remain. The exception is checked again after readInto
	 * because the callback may call setError, which also nulls buffer; hence the null check before
	 * flip.
	 */
	public final void fill() throws IOException {
		if (done && exception != null) {
			throw exception;
		}
		if (done || hasBuffered()) {
			return;
		}
		if (buffer == null) {
			buffer = ByteBuffer.allocateDirect(32 * 1024);
		}
		buffer.clear();
		callback.readInto(buffer);
		if (exception != null) {
			throw exception;
		}
		if (buffer != null) {
			buffer.flip();
		}
	}

	@Override
	public int read() throws IOException {
		fill();
		if (hasBuffered()) {
			int result = buffer.get() & 0xff;
			return result;
		}
		return -1;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (off < 0 || len < 0 || len + off > b.length) {
			throw new IndexOutOfBoundsException();
		}
		if (len == 0) {
			return 0;
		}
		fill();
		if (hasBuffered()) {
			// Copies at most what is buffered: with 100 bytes left and len 4096, this returns 100.
			int remainToRead = Math.min(buffer.limit() - buffer.position(), len);
			buffer.get(b, off, remainToRead);
			return remainToRead;
		}
		return -1;
	}
}
