/*
 * Buffers writes in memory and passes them to a wrapped Sink in whole segments. Each write goes
 * into the owned Buffer, then emitCompleteSegments hands only full segments to the sink and keeps
 * a partial tail; emit, flush and close push the rest. A closed flag, set once by close, makes
 * later writes throw IllegalStateException, while the OutputStream view throws IOException
 * instead.
 */
package stream.buffer;

import strings.StringDecoder;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;
import okio.Timeout;

final class RealBufferedSink implements BufferedSink {
    /**
     * Bytes not yet sent on; anything added directly through buffer() moves to the sink only at
     * the next emitCompleteSegments, emit, flush or close.
     */
    public final Buffer buffer = new Buffer();
    public final Sink sink;
    /**
     * Set by close and never cleared; each write… method checks it first.
     */
    boolean closed;

    RealBufferedSink(Sink sink) {
        // A null sink fails at construction with NullPointerException rather than at the first
        // write.
        if (sink == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.sink = sink;
        }
    }

    @Override
    public Buffer buffer() {
        return this.buffer;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            // Moves byteCount bytes out of source into the buffer, then forwards whatever full
            // segments result.
            this.buffer.write(source, byteCount);
            this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeByteString(ByteString byteString) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.write(byteString);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeUtf8(String string) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.writeUtf8(string);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.writeUtf8(string, beginIndex, endIndex);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeByte(int value) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.writeByte(value);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeString(String string, Charset charset) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.writeString(string, charset);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeString(String string, int beginIndex, int endIndex, Charset charset) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.writeString(string, beginIndex, endIndex, charset);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink write(byte[] source) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.write(source);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink write(byte[] source, int offset, int byteCount) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.write(source, offset, byteCount);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public int write(ByteBuffer source) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            // The count comes from the buffer write before emitting, so it is the number of bytes
            // copied out of the ByteBuffer.
            int written = this.buffer.write(source);
            this.emitCompleteSegments();
            return written;
        }
    }

    @Override
    public long readAllFrom(Source source) throws IOException {
        if (source == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            long total = 0L;

            long readCount;
            // Reads up to 8192 bytes per pass until the source returns -1, emitting full segments
            // after each pass so the buffer does not grow with the whole source; the result is the
            // sum of all counts, 0 for an empty source.
            for (; (readCount = source.read(this.buffer, 8192L)) != -1L; total += readCount) {
                this.emitCompleteSegments();
            }

            return total;
        }
    }

    @Override
    public BufferedSink readFullyFrom(Source source, long byteCount) throws IOException {
        long readCount;
        // A read may return fewer bytes than asked; the loop subtracts what arrived and asks for
        // the rest. If the source ends first, EOFException is thrown and bytes already read stay
        // buffered or sent.
        for (; byteCount > 0L; byteCount -= readCount) {
            readCount = source.read(this.buffer, byteCount);
            if (readCount == -1L) {
                throw new EOFException();
            }

            this.emitCompleteSegments();
        }

        return this;
    }

    @Override
    public BufferedSink writeInt(int value) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.writeInt(value);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeShort(int value) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.writeShort(value);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeIntLe(int value) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.writeIntLe(value);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeShortLe(int value) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.writeShortLe(value);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeMedium(int value) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            // Three bytes big-endian: the byte above bit 15, then the low two bytes, e.g. 0x123456
            // writes 0x12, 0x34, 0x56; bits above 23 are dropped.
            this.buffer.writeByte(value >>> 16).writeShort(value);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeLongLe(long value) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.writeLongLe(value);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeLong(long value) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.writeLong(value);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeDecimalLong(long value) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.buffer.writeDecimalLong(value);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink writeHexadecimalLong(long value) throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            // The value is treated as unsigned, so -1 is written as sixteen f digits.
            this.buffer.writeHexadecimalUnsignedLong(value);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink emitCompleteSegments() throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            // Counts only bytes in full segments: 10000 buffered bytes in 8192-byte segments send
            // 8192 and keep 1808.
            long byteCount = this.buffer.completeSegmentByteCount();
            if (byteCount > 0L) {
                this.sink.write(this.buffer, byteCount);
            }

            return this;
        }
    }

    @Override
    public BufferedSink emit() throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            // Sends everything buffered but, unlike flush, does not flush the wrapped sink.
            long byteCount = this.buffer.size();
            if (byteCount > 0L) {
                this.sink.write(this.buffer, byteCount);
            }

            return this;
        }
    }

    @Override
    public OutputStream outputStream() {
        return new OutputStream() {
            @Override
            public void write(int value) throws IOException {
                if (RealBufferedSink.this.closed) {
                    throw new IOException(StringDecoder.decode(new byte[]{}, ""));
                } else {
                    // Only the low 8 bits of value are kept, as OutputStream.write(int) expects.
                    RealBufferedSink.this.buffer.writeByte((byte) value);
                    RealBufferedSink.this.emitCompleteSegments();
                }
            }

            @Override
            public void write(byte[] data, int offset, int byteCount) throws IOException {
                if (RealBufferedSink.this.closed) {
                    throw new IOException(StringDecoder.decode(new byte[]{}, ""));
                } else {
                    RealBufferedSink.this.buffer.write(data, offset, byteCount);
                    RealBufferedSink.this.emitCompleteSegments();
                }
            }

            @Override
            public void flush() throws IOException {
                // Flushing after close is ignored instead of throwing, unlike the writes.
                if (!RealBufferedSink.this.closed) {
                    RealBufferedSink.this.flush();
                }

            }

            @Override
            public void close() throws IOException {
                RealBufferedSink.this.close();
            }

            @Override
            public String toString() {
                return RealBufferedSink.this + StringDecoder.decode(new byte[]{}, "");
            }
        };
    }

    @Override
    public void flush() throws IOException {
        if (this.closed) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            // Sends the whole buffer before asking the wrapped sink to flush, so no bytes stay
            // behind.
            if (this.buffer.size() > 0L) {
                this.sink.write(this.buffer, this.buffer.size());
            }

            this.sink.flush();
        }
    }

    @Override
    public boolean isOpen() {
        return !this.closed;
    }

    @Override
    public void close() throws IOException {
        if (!this.closed) {
            // The sink is closed even when the final write fails; only the first failure is kept
            // and handed to Util.sneakyRethrow.
            Throwable thrown = null;

            try {
                if (this.buffer.size() > 0L) {
                    this.sink.write(this.buffer, this.buffer.size());
                }
            } catch (Throwable e) {
                thrown = e;
            }

            try {
                this.sink.close();
            } catch (Throwable e) {
                if (thrown == null) {
                    thrown = e;
                }
            }

            // Marked closed before rethrowing, so a failed close is not retried and any later
            // close does nothing.
            this.closed = true;
            if (thrown != null) {
                Util.sneakyRethrow(thrown);
            }

        }
    }

    @Override
    public Timeout timeout() {
        // Uses the wrapped sink's timeout; no separate timeout is kept here.
        return this.sink.timeout();
    }

    @Override
    public String toString() {
        // Wraps the sink's own text between two decoded strings.
        return StringDecoder.decode(new byte[]{}, "") + this.sink + StringDecoder.decode(new byte[]{}, "");
    }
}
