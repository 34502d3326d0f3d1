/*
 * Routes the wrapped entity's writeTo through a counting stream. Each written chunk adds to a byte
 * total, which becomes whole percent of getContentLength, and only increases reach the listener.
 * finish tops the reports up to 100 once the body is written, which also covers bodies of unknown
 * length.
 */
package co.cyrevex.delivery.Utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.HttpEntityWrapper;

/**
 * Wraps an upload body and reports how much of it has been written. Each report is the
 * increase in whole percent since the last one, so the reports of one upload add up to 100.
 */
public class MyHttpEntity extends HttpEntityWrapper {

    public interface ProgressListener {
        void transferred(float progress);
    }

    private final ProgressListener progressListener;

    public MyHttpEntity(HttpEntity entity, ProgressListener progressListener) {
        super(entity);
        this.progressListener = progressListener;
    }

    @Override
    public void writeTo(OutputStream outStream) throws IOException {
        // Each writeTo gets a new counter, so a repeated write reports from zero again.
        CountingOutputStream counter = new CountingOutputStream(outStream, getContentLength());
        super.writeTo(counter);
        counter.finish();
    }

    private class CountingOutputStream extends FilterOutputStream {
        private final long total;
        private long written;
        private int reported;

        CountingOutputStream(OutputStream out, long total) {
            super(out);
            this.total = total;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            count(len);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            count(1);
        }

        private void count(long bytes) {
            written += bytes;
            // A negative content length means it is unknown, and then nothing is reported until
            // finish sends a single step of 100.
            if (total > 0) {
                // Integer division rounds down: 250 of 1000 bytes gives 25. The cap at 100 holds
                // even if more bytes arrive than were declared.
                report((int) Math.min(100, written * 100 / total));
            }
        }

        void finish() {
            report(100);
        }

        private void report(int percent) {
            if (percent > reported) {
                // The listener gets the difference, not the level. For example, levels 25 and then
                // 60 give steps of 25 and 35.
                int step = percent - reported;
                reported = percent;
                if (progressListener != null) {
                    progressListener.transferred(step);
                }
            }
        }
    }
}
