/*
 * Declares a buffered write API layered on okio's Sink and NIO's WritableByteChannel, so one
 * implementation can serve where either is expected. The write methods return the sink itself so
 * calls chain, and buffer exposes the buffer the writes land in. emit and emitCompleteSegments are
 * the declared points for pushing that buffer onward.
 */
package stream.buffer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;

/**
 * A sink that keeps a buffer internally so that callers can do small writes without a performance penalty.
 */
interface BufferedSink extends Sink, WritableByteChannel {

    Buffer buffer();

    BufferedSink writeByteString(ByteString byteString) throws IOException;

    BufferedSink write(byte[] source) throws IOException;

    BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

    /**
     * Returns how many bytes were read, while readFullyFrom takes an exact count instead.
     */
    long readAllFrom(Source source) throws IOException;

    BufferedSink readFullyFrom(Source source, long byteCount) throws IOException;

    BufferedSink writeUtf8(String string) throws IOException;

    BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException;

    BufferedSink writeString(String string, Charset charset) throws IOException;

    BufferedSink writeString(String string, int beginIndex, int endIndex, Charset charset) throws IOException;

    BufferedSink writeByte(int value) throws IOException;

    /**
     * The forms without Le write big-endian, and the Le forms write little-endian.
     */
    BufferedSink writeShort(int value) throws IOException;

    BufferedSink writeShortLe(int value) throws IOException;

    BufferedSink writeMedium(int value) throws IOException;

    BufferedSink writeInt(int value) throws IOException;

    BufferedSink writeIntLe(int value) throws IOException;

    BufferedSink writeLong(long value) throws IOException;

    BufferedSink writeLongLe(long value) throws IOException;

    /**
     * Writes the number as text digits, not as raw bytes; the hexadecimal form works the same way.
     */
    BufferedSink writeDecimalLong(long value) throws IOException;

    BufferedSink writeHexadecimalLong(long value) throws IOException;

    BufferedSink emitCompleteSegments() throws IOException;

    BufferedSink emit() throws IOException;

    OutputStream outputStream();
}
