/*
 * Reads lines from a byte stream through a reusable buffer and returns each line without its '\n'
 * or '\r\n' ending, decoded with the one supported charset. readLine scans the buffered bytes
 * between pos and end for '\n'; a line that runs past the buffer is gathered in a growing stream
 * while the buffer is refilled. At end of stream fillBuffer throws EOFException and leaves end at
 * -1, which is what isEof reports. close and readLine lock on the input stream, and a closed
 * reader has a null buffer.
 */
package io.linereader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 按行读取字节流，支持 '\n' 和 '\r\n' 两种换行。
 */

public class LineReader implements Closeable {
    /**
     * Also the lock object for readLine and close.
     */
    public final InputStream inputStream;
    public final Charset charset;
    public byte[] buffer;
    /**
     * pos is the next unread byte and end is one past the last valid byte; end is -1 only once a
     * refill has hit end of stream.
     */
    public int pos;
    public int end;

    public LineReader(InputStream inputStream, Charset charset) {
        // 8192-byte default buffer.
        this(inputStream, 8192, charset);
    }

    public LineReader(InputStream inputStream, int capacity, Charset charset) {
        if (inputStream == null || charset == null) {
            // throw null raises a NullPointerException.
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        // Only a charset equal to Charsets.SUPPORTED is accepted.
        if (!(charset.equals(Charsets.SUPPORTED))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.inputStream = inputStream;
        this.charset = charset;
        buffer = new byte[capacity];
    }

    public void close() throws IOException {
        synchronized (inputStream) {
            // A null buffer marks the reader as closed, so a second close does not close the
            // stream again.
            if (buffer != null) {
                buffer = null;
                inputStream.close();
            }
        }
    }

    public final void fillBuffer() throws IOException {
        int result = inputStream.read(buffer, 0, buffer.length);
        // On end of stream, pos and end are left untouched, so an end of -1 set by readLine stays
        // for isEof.
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }

    public boolean isEof() {
        return end == -1;
    }

    public String readLine() throws IOException {
        synchronized (inputStream) {
            if (buffer == null) throw new IOException("LineReader is closed");
            if (pos >= end) fillBuffer(); // Will throw EOFException if appropriate

            // Example: bytes "ab\r\ncd" with pos 0 find '\n' at 3, and byte 2 is '\r', so the
            // result is "ab" and pos becomes 4.
            for (int i = pos; i != end; ++i) {
                // 遇到换行符则返回该行内容（不含换行符），pos 移到换行符之后
                // windows换行：\r\n
                // linux/unix/macos Mac OS X换行：\n
                if (buffer[i] == '\n') {
                    int lineEnd;
                    // When '\n' is the first byte at pos, there is no earlier byte in this line to
                    // check, so nothing is stripped.
                    if (i == pos || buffer[i - 1] != '\r') lineEnd = i;
                    else lineEnd = i - 1;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    // Strips a '\r' left at the end of the collected bytes, e.g. when '\r' ended
                    // one buffer fill and '\n' began the next.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        // Since we control the charset this will never happen.
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(buffer, pos, end - pos);
                // Marks end of stream in advance; if fillBuffer then throws EOFException, isEof
                // becomes true and the partly collected line is not returned.
                end = -1;
                fillBuffer();
                for (int i = pos; i != end; ++i) {
                    if (buffer[i] == '\n') {
                        // Here a '\r' before '\n' is still written, and toString removes it.
                        if (i != pos) out.write(buffer, pos, i - pos);
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Lets the anonymous stream in readLine reach this reader's charset.
     */
    public static Charset getCharset(LineReader lineReader) {
        return lineReader.charset;
    }
}
