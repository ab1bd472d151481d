/*
 * Decodes an audio file with FFmpeg and returns its sound as interleaved signed 16-bit PCM, at the
 * sample rate and channel count chosen in the constructor. The path and byte-array overloads wrap
 * their input in a seekable channel and hand it to the channel overload, which runs the whole
 * pipeline. That pipeline opens the container, picks the best audio stream, opens its decoder and
 * sets up a resampler. It then loops over packets, decodes frames and passes each one to convert,
 * which appends resampled bytes to a growable direct buffer. Every native object is released in
 * one finally block.
 */
package com.brarivo.lib.avio;

import com.brarivo.lib.util.Assertion;
import com.brarivo.lib.util.ByteArrayChannel;
import com.brarivo.lib.util.GrowableDirectBuffer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import org.bytedeco.ffmpeg.avcodec.AVCodec;
import org.bytedeco.ffmpeg.avcodec.AVCodecContext;
import org.bytedeco.ffmpeg.avcodec.AVCodecParameters;
import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.ffmpeg.avutil.AVChannelLayout;
import org.bytedeco.ffmpeg.avutil.AVDictionary;
import org.bytedeco.ffmpeg.avutil.AVFrame;
import org.bytedeco.ffmpeg.avutil.AVRational;
import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avformat;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.ffmpeg.global.swresample;
import org.bytedeco.ffmpeg.swresample.SwrContext;
import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.PointerPointer;

/**
 * FFmpeg を使い、音声ファイルを PCM データとして読み込みます。
 *
 */
public class SoundReader {

    /**
     * One static helper serves every instance and every call; it builds the format context that
     * reads through the caller's channel and frees it again.
     */
    private static final CustomIOContext CUSTOM_IO = new CustomIOContext();

    /** 変換後のサンプルレート(Hz)。 */
    private int mOutSampleRate;

    /** 変換後のチャンネル数。 1 または 2。 */
    private int mOutChannels;

    /**
     * インスタンスを初期化します。
     *
     * @param outSampleRate 変換後のサンプルレート(Hz)。 4000 以上。
     * @param outChannels 変換後のチャンネル数。 1 または 2。
     * @exception IllegalArgumentException 引数が無効。
     */
    public SoundReader(final int outSampleRate, final int outChannels) {
        // Rates below 4000 Hz are rejected here, so later resampling never targets a tiny rate.
        Assertion.assertArg(outSampleRate >= 4000, "outSampleRate is too small");
        // Only mono or stereo is allowed, which keeps bytesPerFrame at 2 or 4 bytes for the S16
        // output.
        Assertion.assertArg(outChannels == 1 || outChannels == 2, "outChannels is invalid");
        mOutSampleRate = outSampleRate;
        mOutChannels = outChannels;
    }

    /**
     * 音声ファイルから PCM のバイナリデータを読み込みます。
     *
     * <p>
     * 音声ファイルの形式は自動判別され、 PCM データの変換も自動的に行われます。
     *
     * <p>
     * 戻り値の ByteBuffer は flip 済みで、そのまま読み出すことができます。
     *
     *
     * @param source 音声ファイル
     * @return 読み込んだ PCM のデータ
     * @exception IOException ファイルの操作などに失敗。
     * @exception AvioResultException ファイルを解釈できなかったなど。
     * @exception IllegalFormatException ファイル形式を判定できない。(音声ファイル以外)
     */
    public ByteBuffer read(final Path source) throws IOException {
        // All PCM is decoded into the returned buffer before try-with-resources closes the
        // channel, so the result does not depend on the file staying open.
        try (SeekableByteChannel ch = Files.newByteChannel(source)) {
            return read(ch);
        }
    }

    /**
     * 音声ファイルから PCM のバイナリデータを読み込みます。
     *
     * <p>
     * 音声ファイルの形式は自動判別され、 PCM データの変換も自動的に行われます。
     *
     * <p>
     * 戻り値の ByteBuffer は flip 済みで、そのまま読み出すことができます。
     *
     *
     * @param source 音声ファイルのバイトデータ
     * @return 読み込んだ PCM のデータ
     * @exception IOException ファイルの操作などに失敗。
     * @exception AvioResultException ファイルを解釈できなかったなど。
     * @exception IllegalFormatException ファイル形式を判定できない。(音声ファイル以外)
     */
    public ByteBuffer read(final byte[] source) throws IOException {
        try (ByteArrayChannel ch = new ByteArrayChannel(source)) {
            return read(ch);
        }
    }

    /**
     * 音声ファイルから PCM のバイナリデータを読み込みます。
     *
     * <p>
     * 音声ファイルの形式は自動判別され、 PCM データの変換も自動的に行われます。
     *
     * <p>
     * 戻り値の ByteBuffer は flip 済みで、そのまま読み出すことができます。
     *
     *
     * @param source 音声ファイルの SeekableByteChannel
     * @return 読み込んだ PCM のデータ
     * @exception IOException ファイルの操作などに失敗。
     * @exception AvioResultException ファイルを解釈できなかったなど。
     * @exception IllegalFormatException ファイル形式を判定できない。(音声ファイル以外)
     */
    public synchronized ByteBuffer read(final SeekableByteChannel source) throws IOException {
        // The null check runs before any native allocation, so a bad argument leaks nothing.
        Assertion.assertArgNotNull(source, "source");

        // These start as null so the finally block can tell which steps were reached before a
        // failure.
        AVFormatContext fmtCtx = null;
        AVCodecContext codecCtx = null;
        AVPacket packet = null;
        AVFrame frame = null;
        SwrContext swr = null;
        AVChannelLayout outLayout = null;

        try {
            fmtCtx = CUSTOM_IO.createFormatContext(source);

            // 入力に含まれるストリーム情報を読み込む
            int ret = avformat.avformat_find_stream_info(fmtCtx, (AVDictionary)null);
            // Stream info must be probed before av_find_best_stream and before the codec
            // parameters can be trusted.
            AvioUtil.avAssertFnOk(ret, "avformat_find_stream_info");

            // 指定したメディアタイプのうち最も質の良さそうなストリームを取得する
            final int audioStmIdx = avformat.av_find_best_stream(fmtCtx, avutil.AVMEDIA_TYPE_AUDIO, -1, -1, (AVCodec)null, 0);
            // A negative index means the input has no usable audio, for example a video-only or
            // non-media file.
            AvioUtil.avAssertExpr(audioStmIdx >= 0, "No audio stream found");

            // ストリームを取得する
            final AVStream stream = fmtCtx.streams(audioStmIdx);
            final AVCodecParameters codecpar = stream.codecpar();

            // ストリームのコーデックに対応するデコーダを探す
            final AVCodec codec = avcodec.avcodec_find_decoder(codecpar.codec_id());
            AvioUtil.avAssertExpr(Objects.nonNull(codec),
                    "Failed avcodec_find_decoder(): codec_id=%d", codecpar.codec_id());

            // コーデックのコンテキストを作成する
            codecCtx = avcodec.avcodec_alloc_context3(codec);
            AvioUtil.avAssertAlloc(codecCtx, "avcodec_alloc_context3");

            // コーデックのパラメータからコーデックのコンテキストにコピーする
            ret = avcodec.avcodec_parameters_to_context(codecCtx, codecpar);
            AvioUtil.avAssertFnOk(ret, "avcodec_parameters_to_context");

            // コーデックを開く。
            ret = avcodec.avcodec_open2(codecCtx, codec, (AVDictionary)null);
            AvioUtil.avAssertFnOk(ret, "avcodec_open2");

            // 出力チャンネルレイアウトを作成する
            // 使用後は av_channel_layout_uninit で解放する。
            outLayout = new AVChannelLayout();
            // FFmpeg fills in its default layout for the count: 1 gives mono and 2 gives stereo.
            avutil.av_channel_layout_default(outLayout, mOutChannels);

            // RessampleContext を作成する。
            swr = swresample.swr_alloc();
            AvioUtil.avAssertAlloc(swr, "swr_alloc");

            // The output is always packed signed 16-bit, so each sample takes 2 bytes and all
            // channels share one interleaved plane.
            final int outFmt = avutil.AV_SAMPLE_FMT_S16;
            final int inFmt = codecCtx.sample_fmt();
            final int inRate = codecCtx.sample_rate();
            final AVChannelLayout inLayout = codecCtx.ch_layout();

            // リサンプリングに必要なオプションを指定して初期化する
            ret = swresample.swr_alloc_set_opts2(swr,
                    outLayout, outFmt, mOutSampleRate,
                    inLayout, inFmt, inRate,
                    0, null);
            AvioUtil.avAssertFnOk(ret, "swr_alloc_set_opts2");
            // swr_init must run after the options are set and before any swr_convert call.
            ret = swresample.swr_init(swr);
            AvioUtil.avAssertFnOk(ret, "swr_init");

            // One packet and one frame are allocated once and reused for the whole decode loop.
            packet = avcodec.av_packet_alloc();
            AvioUtil.avAssertAlloc(packet, "av_packet_alloc");

            frame = avutil.av_frame_alloc();
            AvioUtil.avAssertAlloc(frame, "av_frame_alloc");

            // ---------- 音声データの読み込み --------------------------------

            final int outBytesPerSample = avutil.av_get_bytes_per_sample(outFmt);
            AvioUtil.avAssertExpr(outBytesPerSample > 0,
                    "Invalid bytes per sample: value=%d", outBytesPerSample);

            // 出力バッファの初期サイズをストリームの長さから見積もる。
            //   Duration はストリームのタイムベースから入力サンプル数に換算する。
            //   Duration が AV_NOPTS_VALUE の場合は 1 秒分から始め、大きめの拡張率で伸ばす。
            //   見積もりがバッファの扱える範囲外の場合も 1 秒分から始める。
            long numSamples = 0;
            // Growth factor for the output buffer: 1.2 when the length is known, and 2.0 when the
            // first size is only a one-second guess.
            double growFactor;
            final long duration = stream.duration();
            if (duration == avutil.AV_NOPTS_VALUE) {
                growFactor = 2.0;
                numSamples = codecpar.sample_rate();
            } else {
                growFactor = 1.2;
                final AVRational tb = stream.time_base();
                // A time base of 1/inRate means duration is already a sample count, for example
                // 441000 at 1/44100 is 441000 samples.
                if (tb.num() == 1 && tb.den() == inRate) {
                    numSamples = duration;
                } else {
                    // Other time bases are converted through seconds, for example 5000 at 1/1000
                    // is 5.0 s, giving 220500 samples at 44100 Hz.
                    final double seconds = ((double)duration) * avutil.av_q2d(tb);
                    numSamples = Math.round(seconds * inRate);
                }
            }
            final long bytesPerFrame = (long)outBytesPerSample * mOutChannels;
            // Falls back to one second of output when the estimate is negative or the byte size
            // would overflow an int; for stereo S16 the cap is Integer.MAX_VALUE / 4, about 536
            // million samples.
            if (numSamples < 0 || numSamples > Integer.MAX_VALUE / bytesPerFrame) {
                growFactor = 2.0;
                numSamples = mOutSampleRate;
            }
            final int pcmBytes = (int)(numSamples * outBytesPerSample * mOutChannels);
            final GrowableDirectBuffer outPcm = new GrowableDirectBuffer(pcmBytes, growFactor);

            boolean flushing = false;
            while (!flushing) {
                // 入力の終端ではデコーダに null を渡し、残っているフレームを取り出す。
                flushing = avformat.av_read_frame(fmtCtx, packet) < 0;
                try {
                    // Packets from other streams (video, subtitles) are skipped; the continue
                    // still runs the finally, so the packet is unreferenced.
                    if (!flushing && packet.stream_index() != audioStmIdx) {
                        continue;
                    }
                    // Sending null puts the decoder into drain mode, so the inner loop below then
                    // returns the frames it still buffers.
                    ret = avcodec.avcodec_send_packet(codecCtx, flushing ? null : packet);
                    if (ret < 0) {
                        // デコーダに渡せないパケットは読み飛ばす。
                        continue;
                    }

                    // Frames are pulled until the decoder reports a negative code, meaning it
                    // needs more input or has finished.
                    while ((ret = avcodec.avcodec_receive_frame(codecCtx, frame)) >= 0) {
                        final int inNbSamples = frame.nb_samples();
                        final long delay = swresample.swr_get_delay(swr, inRate); // リサンプラ内に残っている遅延サンプル数
                        // This is an upper bound on output samples, rounded up: with no delay,
                        // 1152 input samples from 44100 to 48000 Hz give ceil(1253.9) = 1254.
                        final int maxOutSamples = (int)avutil.av_rescale_rnd(
                                delay + inNbSamples, mOutSampleRate, inRate, avutil.AV_ROUND_UP);
                        // frame.data() holds one pointer per plane, so this works for both planar
                        // and packed decoder formats.
                        final PointerPointer<BytePointer> src = new PointerPointer<BytePointer>(frame.data());
                        convert(swr, src, inNbSamples, maxOutSamples, outLayout.nb_channels(), outBytesPerSample, outPcm);
                    }
                } finally {
                    // The packet must be unreferenced on every pass so av_read_frame can refill it
                    // without leaking the previous payload.
                    avcodec.av_packet_unref(packet);
                }
            }

            // リサンプラ内に残っているサンプルを出力する。
            final int flushSamples = swresample.swr_get_out_samples(swr, 0);
            // After the decoder is drained the resampler may still hold delayed samples; passing
            // null input to convert flushes them out.
            if (flushSamples > 0) {
                convert(swr, null, 0, flushSamples, outLayout.nb_channels(), outBytesPerSample, outPcm);
            }

            final ByteBuffer pcm = outPcm.get();
            // Flip makes the written bytes readable: the limit moves to the end of the data and
            // the position goes back to 0.
            pcm.flip();
            return pcm;

        } finally {
            // Resources are released in the reverse order of creation; the channel layout needs
            // both its FFmpeg uninit and the JavaCPP close.
            AvioUtil.avFreeIf(outLayout, o -> { avutil.av_channel_layout_uninit(o); o.close(); });
            AvioUtil.avFreeIf(swr, o -> swresample.swr_free(o));
            AvioUtil.avFreeIf(frame, o -> avutil.av_frame_free(o));
            AvioUtil.avFreeIf(packet, o -> avcodec.av_packet_free(o));
            AvioUtil.avFreeIf(codecCtx, o -> avcodec.avcodec_free_context(o));
            // The format context goes back to the shared helper, which created it.
            CUSTOM_IO.freeFormatContext(fmtCtx);
        }
    }

    /**
     * リサンプラで変換したサンプルを出力バッファの末尾へ追加する。
     * @param swr リサンプラ
     * @param src 入力サンプル。null の場合はリサンプラ内に残っているサンプルを取り出す。
     * @param inNbSamples 入力サンプル数
     * @param maxOutSamples 出力サンプル数の上限
     * @param outNbChannels 出力チャンネル数
     * @param outBytesPerSample 出力サンプルあたりのバイト数
     * @param outPcm 出力バッファ
     * @throws IOException 出力領域を確保できなかった
     */
    private static void convert(SwrContext swr, PointerPointer<BytePointer> src, int inNbSamples, int maxOutSamples,
            int outNbChannels, int outBytesPerSample, GrowableDirectBuffer outPcm) throws IOException {
        // Size of the temporary native buffer, for example 1254 samples × 2 channels × 2 bytes =
        // 5016 bytes.
        final int maxOutBytes = maxOutSamples * outNbChannels * outBytesPerSample;

        final BytePointer outBuf = new BytePointer(avutil.av_malloc(maxOutBytes));
        AvioUtil.avAssertAlloc(outBuf, "av_malloc");

        try {
            // There is a single destination plane because the S16 output is interleaved.
            final PointerPointer<BytePointer> dst = new PointerPointer<BytePointer>(1);
            dst.put(0, outBuf);
            // swr_convert returns the number of samples actually written per channel, which can be
            // fewer than maxOutSamples.
            final int outSamples = swresample.swr_convert(swr, dst, maxOutSamples, src, inNbSamples);
            if (outSamples < 0) {
                // 変換に失敗したフレームは読み飛ばす。
                return;
            }

            final int outBytes = outSamples * outNbChannels * outBytesPerSample;
            // Room for outBytes is requested before the copy into the buffer returned by get().
            outPcm.grow(outBytes);
            // The pointer view is narrowed to the bytes actually written, so only real samples are
            // copied.
            final ByteBuffer view = outBuf.capacity(outBytes).asBuffer();
            view.limit(outBytes);
            outPcm.get().put(view);

        } finally {
            // The native scratch buffer is freed even when conversion fails, since its data has
            // already been copied or discarded.
            avutil.av_free(outBuf);
        }
    }
}
