/*
 * Moves bytes between a FileChannel at a given file offset and an okio Buffer, looping until the
 * requested count has been transferred.
 */
package app.io;

import okio.Buffer;

import java.io.IOException;
import java.nio.channels.FileChannel;

final class ChannelCopier {
    private final FileChannel channel;

    ChannelCopier(FileChannel channel) {
        this.channel = channel;
    }

    public void copyFrom(long offset, Buffer buffer, long byteCount) throws IOException {
        // Rejects counts outside 0 to buffer.size(), since the bytes are taken from the buffer.
        if (byteCount < 0 || byteCount > buffer.size()) throw new IndexOutOfBoundsException();

        while (byteCount > 0) {
            // A single transfer may move fewer bytes than asked. Example: offset 100 and count 50
            // with 30 moved leave offset 130 and 20 still to go.
            long bytesWritten = channel.transferFrom(buffer, offset, byteCount);
            offset += bytesWritten;
            byteCount -= bytesWritten;
        }
    }

    public void copyTo(long offset, Buffer buffer, long byteCount) throws IOException {
        if (byteCount < 0) throw new IndexOutOfBoundsException();
        while (byteCount > 0) {
            long bytesRead = channel.transferTo(offset, byteCount, buffer);
            offset += bytesRead;
            byteCount -= bytesRead;
        }
    }
}
