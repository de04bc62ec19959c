/*
 * Wraps a file as upload content for the Google HTTP client so that an upload in progress can be
 * stopped from another thread. Each call to getInputStream opens a new stream on the file, and
 * every read on that stream first checks the shared aborted flag. Once abort has been called, the
 * next read throws AbortedException. The flag is never cleared, so every later stream from the
 * same instance also fails on its first read.
 */
package yuku.perekammp3.cloud;

import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.util.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class AbortableFileContent extends AbstractInputStreamContent {

    /**
     * Volatile so that a call to abort on one thread is seen by the reads running on the upload
     * thread.
     */
    volatile boolean aborted = false;

    /**
     * File to be uploaded.
     */
    private final File file;

    /**
     * @param type file content type
     * @param file file to be uploaded
     */
    public AbortableFileContent(String type, File file) {
        super(type);
        this.file = Preconditions.checkNotNull(file);
    }

    public void abort() {
        this.aborted = true;
    }

    @Override
    public InputStream getInputStream() throws FileNotFoundException {
        return new AbortableFileInputStream(file);
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    public boolean retrySupported() {
        // Retries are possible because getInputStream opens a new stream on the file each time,
        // instead of reusing a stream that has been partly read.
        return true;
    }

    @Override
    public AbortableFileContent setType(String type) {
        return (AbortableFileContent) super.setType(type);
    }

    /** File stream whose reads fail once the outer AbortableFileContent has been aborted. */
    class AbortableFileInputStream extends FileInputStream {
        public AbortableFileInputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public int read() throws IOException {
            check();
            return super.read();
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            check();
            return super.read(buffer);
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            check();
            return super.read(buffer, byteOffset, byteCount);
        }

        /**
         * Runs before each read, so an abort takes effect at the next read call and not partway
         * through a read already in progress.
         */
        private void check() throws IOException {
            if (AbortableFileContent.this.aborted) {
                throw new AbortedException();
            }
        }
    }

    /** Thrown when the aborted flag of the outer AbortableFileContent is true. */
    static class AbortedException extends IOException {}
}
