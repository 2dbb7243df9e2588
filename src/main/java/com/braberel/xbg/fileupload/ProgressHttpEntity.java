/*
 * Wraps an HttpEntity so that writing its body reports a running byte count. writeTo wraps the
 * target stream in ProgressOutputStream unless it already is one, so bytes are never counted
 * twice. Each write passes the bytes through, adds them to the count and gives the listener the
 * new total.
 */
package com.braberel.xbg.fileupload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressHttpEntity extends HttpEntityWrapper {
    private final ProgressListener progressListener;

    public ProgressHttpEntity(HttpEntity httpEntity, ProgressListener listener) {
        super(httpEntity);
        this.progressListener = listener;
    }

    @Override
    public void writeTo(OutputStream outStream) throws IOException {
        this.wrappedEntity.writeTo(!(outStream instanceof ProgressOutputStream) ? new ProgressOutputStream(outStream, this.progressListener) : outStream);
    }

    public static interface ProgressListener {
        void onProgress(long written);
    }

    /**
     * The count starts at zero for each new stream, so every writeTo call reports from zero.
     */
    public static class ProgressOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        private long count;

        ProgressOutputStream(OutputStream out,ProgressListener l) {
            super(out);
            this.listener=l;
            count=0;
        }

        /**
         * Reports only after the underlying write returns, so a write that throws is not counted.
         * Example: writes of 4096 and then 100 bytes report 4096, then 4196.
         */
        @Override
        public void write(byte[] buffer, int offset, int length)
                throws IOException {
            out.write(buffer, offset, length);
            count += length;
            listener.onProgress(count);
        }
        
        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            count++;
            listener.onProgress(count);
        }
    }
}
