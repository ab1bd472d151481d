/*
 * Lets libavformat read media from a Java SeekableByteChannel instead of a file path.
 * createFormatContext allocates an AVFormatContext and a native I/O buffer, then wires them into
 * an AVIOContext whose read and seek callbacks are two shared Java objects. The AVFormatContext
 * pointer is passed as the opaque value, so each callback looks up its channel in mDataMap by that
 * pointer. freeFormatContext removes the entry and frees the demuxer, the AVIOContext and the
 * buffer, in that order.
 */
package com.brarivo.lib.avio;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVIOContext;
import org.bytedeco.ffmpeg.avformat.Read_packet_Pointer_BytePointer_int;
import org.bytedeco.ffmpeg.avformat.Seek_Pointer_long_int;
import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avformat;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Pointer;

/**
 * カスタム AVIOContext と対応する AVFormatContext の生成を行うクラスです。
 * <p>
 * 注意：AVIOContext の解放はこのクラスの管理下に該当の AVFormatContext が
 * 存在する場合のみに実施されます。管理下にない AVFormatContext に対する AVIOContext に
 * ついては解放されないため、アプリケーションで管理して解放しなくていけません。
 * </p>
 */
public class CustomIOContext {

	/**
	 * Per-context state reached from the callbacks: the channel to read, a heap buffer the channel
	 * fills before bytes are copied to native memory, and the AVIOContext that freeFormatContext
	 * must release.
	 */
	private static class Data {
	    AVIOContext ioCtx;
		SeekableByteChannel channel;
		ByteBuffer readBuffer;

		Data(AVIOContext ioCtx, SeekableByteChannel channel) {
		    this.ioCtx = ioCtx;
		    this.channel = channel;
            readBuffer = ByteBuffer.wrap(new byte[READ_BUFFER_SIZE]);
        }
	}

	/**
	 * Used both for the Java staging buffer and as the native AVIO buffer size, so a single read
	 * never copies more than this many bytes.
	 */
	private static final int READ_BUFFER_SIZE = 16384;

	/** AVFormatContext ネイティブリソースとデータのマップ */
	private Map<Pointer, Data> mDataMap;

	private ReadCallback mCbRead;
	private SeekCallback mCbSeek;

	/**
	 * カスタム AVIO コンテキストから Java の読み込み処理を呼び出すためのコールバック
	 */
	private class ReadCallback extends Read_packet_Pointer_BytePointer_int {
		@Override
		public int call(Pointer opaque, BytePointer buf, int bufSize) {
            try {
				// The opaque value is the fmtCtx given to avio_alloc_context, so this lookup only
				// works while the map still holds that context's entry.
				var data = mDataMap.get(opaque);

				// データ読み込み
                data.readBuffer.position(0).limit(Math.min(bufSize, READ_BUFFER_SIZE));
				// The channel may return fewer bytes than requested; only actualReadSize bytes are
				// copied and reported. For example, with bufSize 32768 the limit is min(32768,
				// 16384) = 16384, and a read of 5000 bytes returns 5000.
				int actualReadSize = data.channel.read(data.readBuffer);

				// A channel returns -1 at end of stream, which libavformat expects as AVERROR_EOF.
				if (actualReadSize < 0) {
					return avutil.AVERROR_EOF;
				}
                else if (actualReadSize == 0) {
                    // Zero bytes, which a non-blocking channel can return, is reported as "try
                    // again" rather than as end of file.
                    return avutil.AVERROR_EAGAIN();
                }

				// 読み込みバッファにコピー
				buf.put(data.readBuffer.array(), 0, actualReadSize);

				return actualReadSize;
			}
			catch (IOException e) {
				return avutil.AVERROR_EIO();
			}
		}
	}

	/**
	 * カスタム AVIO コンテキストから Java のシーク位置移動処理を呼び出すためのコールバック
	 */
	private class SeekCallback extends Seek_Pointer_long_int {
		@Override
		public long call(Pointer opaque, long offset, int whence) {
			try {
				var ctx = mDataMap.get(opaque);

				// AVSEEK_SIZE ビットが設定されている場合は全体サイズの取得
				if ((whence & avformat.AVSEEK_SIZE) != 0) {
					return ctx.channel.size();
				}

				long posNew = 0;

				// Example: position 100, offset -40, whence 1 gives 60. Position 10, offset -20,
				// whence 1 gives -10, which is rejected below.
				switch (whence) {
				case 0: posNew = offset; break;                               // SEEK_SET
				case 1: posNew = ctx.channel.position() + offset; break;      // SEEK_CUR
				case 2: posNew = ctx.channel.size() + offset; break;          // SEEK_END

				// SEEK_SET, SEEK_CUR, SEEK_END 以外は不正
				default: return avutil.AVERROR_EINVAL();
				}

				if (posNew < 0) {
					return avutil.AVERROR_EINVAL();
				}

				ctx.channel.position(posNew);
				// Reports the position the channel actually reached, as libavformat expects from a
				// seek callback.
				return ctx.channel.position();
			}
			catch (IOException e) {
				return avutil.AVERROR_EIO();
			}
		}
	}

	/**
	 * The map is synchronized because callbacks read it outside this object's monitor.
	 * retainReference keeps the JavaCPP callback objects alive while native code can still call
	 * them.
	 */
	public CustomIOContext() {
		mDataMap = Collections.synchronizedMap(new HashMap<>());
		mCbRead = new ReadCallback().retainReference();
		mCbSeek = new SeekCallback().retainReference();
	}

	/**
	 * 指定された SeekableByteChannel からデータを読み込むカスタム AVIOContext と
	 * その AVFormatContext を生成して返します。
	 * <p>
	 * メソッドから返された AVFormatContext ネイティブリソースの解放は、
	 * 返されたインスタンスを本クラスの freeFormatContext() に引数として渡して実施します。
	 * </p>
	 * <p>
	 * このメソッドの呼び出しは synchronized により排他制御されます。
	 * </p>
	 *
	 * @param channel SeekableByteChannel
	 * @return 生成された AVFormatContext
	 * @throws IOException
	 *      ネイティブの初期化メソッドの呼び出しで失敗した場合
	 */
	public synchronized AVFormatContext createFormatContext(SeekableByteChannel channel) throws IOException {
		// Declared outside the try so the catch block can release whatever was allocated before a
		// failure.
		AVFormatContext fmtCtx = null;
		AVIOContext ioCtx = null;

		try {
            // AVFormatContext 生成
            fmtCtx = avformat.avformat_alloc_context();
            AvioUtil.avAssertAlloc(fmtCtx, "avformat_alloc_context");

            // ioCtx is filled in later. The entry must be in the map before avformat_open_input,
            // because that call already invokes the callbacks.
            Data data = new Data(null, channel);

            // AVFormatContext とデータを関連付け
            mDataMap.put(fmtCtx, data);

            // I/O バッファ領域確保（パディング領域付き）
            BytePointer readBuffer = new BytePointer(avutil.av_malloc(READ_BUFFER_SIZE + avcodec.AV_INPUT_BUFFER_PADDING_SIZE));
            // Zeroing also clears the trailing padding bytes that decoders may read past the data.
            readBuffer.fill(0);
            readBuffer.position(0);

            // AVIOContext 生成
            ioCtx = avformat.avio_alloc_context(
                    readBuffer,
                    READ_BUFFER_SIZE,
                    0,
                    fmtCtx,
                    mCbRead,
                    null,
                    mCbSeek);
            // Marks the stream seekable so demuxers may use the seek callback.
            ioCtx.seekable(1);
            AvioUtil.avAssertAlloc(ioCtx, "avio_alloc_context");
            data.ioCtx = ioCtx;

            fmtCtx.pb(ioCtx);
            // With the custom-I/O flag, closing the format context leaves pb alone, so
            // freeFormatContext has to free it separately.
            fmtCtx.flags(fmtCtx.flags() | AVFormatContext.AVFMT_FLAG_CUSTOM_IO);

            // 入力ストリーム（ファイル）に関する情報取得
            int ret = avformat.avformat_open_input(fmtCtx, "", null, null);
            // The empty URL is never opened, since all input comes through pb. A negative result
            // throws and reaches the catch below.
            AvioUtil.avAssertFnOk(ret, "avformat_open_input");

            return fmtCtx;
		}
		catch (IOException e) {
		    // 生成済みのネイティブリソースを解放して例外を再スローする
		    if (Objects.nonNull(fmtCtx)) {
		        avformat.avformat_free_context(fmtCtx);
		    }
			// Accepts null, which covers failures before the AVIOContext was created.
			freeAVIOContext(ioCtx);

			throw e;
		}
	}

    /**
     * 指定された AVFormatContext に関連付けられている AVIOContext ネイティブリソースなどの
     * 保持するネイティブリソースを解放します。
     * <p>
     * このメソッドの呼び出しは synchronized により排他制御されます。
     * </p>
     *
     * @param fmtCtx AVFormatContext
     * @return 常に null
     */
    public synchronized AVFormatContext freeFormatContext(AVFormatContext fmtCtx) {
        // A context not created here has no entry, so nothing is freed for it.
        Data data = mDataMap.get(fmtCtx);

        if (Objects.nonNull(data)) {
            mDataMap.remove(fmtCtx);
            // The format context is closed before its AVIOContext is freed, because closing may
            // still touch pb.
            avformat.avformat_close_input(fmtCtx);
            freeAVIOContext(data.ioCtx);
        }

        // Returning null lets callers write ctx = freeFormatContext(ctx).
        return null;
    }

    /**
     * AVIOContext ネイティブリソースを解放します。
     *
     * @param ioCtx AVIOContext
     */
    private static void freeAVIOContext(AVIOContext ioCtx) {
        if (Objects.nonNull(ioCtx)) {
            // The buffer is taken from the context rather than kept from creation, since
            // libavformat may swap the buffer during I/O; the attached one is the one to free.
            BytePointer readBuffer = ioCtx.buffer();

            if (Objects.nonNull(readBuffer) && !readBuffer.isNull()) {
                // avio_context_free does not release the data buffer, so it is freed first.
                avutil.av_free(readBuffer);
            }

            if (Objects.nonNull(ioCtx)) {
                avformat.avio_context_free(ioCtx);
            }
        }
    }
}
