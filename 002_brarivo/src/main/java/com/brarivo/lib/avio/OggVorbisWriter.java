/*
 * Encodes 16-bit interleaved PCM into a single-stream Ogg Vorbis file. The constructor opens the
 * output, the encoder, a resampler from S16 to planar float, a FIFO and reusable frames; any
 * failure frees what was built so far. write converts each block, queues it in the FIFO and
 * encodes every full encoder frame it can take out. close encodes the leftover samples, drains the
 * encoder, writes the trailer and frees everything. mPts counts the samples sent so far and gives
 * each frame its timestamp, and write is only allowed before close.
 */
package com.brarivo.lib.avio;

import com.brarivo.lib.util.Assertion;

import java.io.IOException;
import java.nio.file.Path;

import org.bytedeco.ffmpeg.avcodec.AVCodec;
import org.bytedeco.ffmpeg.avcodec.AVCodecContext;
import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVIOContext;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.ffmpeg.avutil.AVAudioFifo;
import org.bytedeco.ffmpeg.avutil.AVChannelLayout;
import org.bytedeco.ffmpeg.avutil.AVDictionary;
import org.bytedeco.ffmpeg.avutil.AVFrame;
import org.bytedeco.ffmpeg.avutil.AVRational;
import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avformat;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.ffmpeg.global.swresample;
import org.bytedeco.ffmpeg.swresample.SwrContext;
import org.bytedeco.javacpp.PointerPointer;
import org.bytedeco.javacpp.ShortPointer;

/**
 * 1 ストリームの OGG/Vorbis ファイルを作成するライター・クラスです。
 */
public class OggVorbisWriter implements AutoCloseable {

	/**
	 * Sample rate of the caller's PCM; the encoder runs at the same rate, so the resampler changes
	 * only the sample format.
	 */
	private final int mInSampleRate;
	private final int mInChannels; // 1, 2

	private AVFormatContext mFormatCtx;
	private AVCodecContext mCodecCtx;
	private AVStream mAvStream;
	private SwrContext mSwrCtx;	// resampler
	private AVAudioFifo mFifo;	// buffer
	private AVFrame mInputFrame; // PCM data
	private AVFrame mConvertedFrame; // for resample
	private AVPacket mPacket;

	/**
	 * Counted in samples, matching the 1/sampleRate codec time base.
	 */
	private long mPts = 0;	// presentation timestamp
	private boolean mIsClosed = false;
	/**
	 * Set once any data has been written; close flushes the encoder only when this is true.
	 */
	private boolean mWrote = false;

	/**
	 * コンストラクタ。
	 *
	 * @param filePath ファイルパス
	 * @param inSampleRate 16-bit PCM のサンプル・レート（Hz）
	 * @param inChannels 1: モノラル、2: ステレオ
	 * @throws IOException
	 */
    public OggVorbisWriter(Path filePath, int inSampleRate, int inChannels) throws IOException {
		// These checks run before the try, so cleanupSilently is never reached from them.
		Assertion.assertArgNotNull(filePath, "filePath");
		Assertion.assertArg(inSampleRate >= 4000, "inSampleRate is too small");
        Assertion.assertArg(inChannels == 1 || inChannels == 2, "inChannels is invalid");

		mInSampleRate = inSampleRate;
		mInChannels = inChannels;

		try {
			// AVFormatContext 生成
			mFormatCtx = new AVFormatContext(null);
			String outputPathStr = filePath.toAbsolutePath().toString();
			// Passing "ogg" selects the muxer regardless of the file's extension.
			int ret = avformat.avformat_alloc_output_context2(
					mFormatCtx,
					null,
					"ogg",
					outputPathStr);
	        AvioUtil.avAssertFnOk(ret, "avformat_alloc_output_context2");

			// Vorbis エンコーダを取得し、 AVStream と AVCodecContext を作成
			AVCodec codec = avcodec.avcodec_find_encoder(avcodec.AV_CODEC_ID_VORBIS);
			AvioUtil.avAssertAlloc(codec, "avcodec_find_encoder");
			mAvStream = avformat.avformat_new_stream(mFormatCtx, codec);
			AvioUtil.avAssertAlloc(mAvStream, "avformat_new_stream");
			mCodecCtx = avcodec.avcodec_alloc_context3(codec);
			AvioUtil.avAssertAlloc(mCodecCtx, "avcodec_alloc_context3");

			// サンプリング・レートを設定（1 秒辺りのデータ数）
			mCodecCtx.sample_rate(mInSampleRate);

			// サンプル形式を設定（Vorbis は AV_SAMPLE_FMT_FLTP のみサポート）
			mCodecCtx.sample_fmt(avutil.AV_SAMPLE_FMT_FLTP);
			// Lets encoders marked experimental be opened, which FFmpeg's built-in Vorbis encoder
			// is.
			mCodecCtx.strict_std_compliance(avcodec.FF_COMPLIANCE_EXPERIMENTAL);

			// チャンネル・レイアウト設定
			AVChannelLayout chLayout = new AVChannelLayout();
			// The default layout for 1 channel is mono and for 2 it is stereo; the same layout is
			// later used as the resampler input.
			avutil.av_channel_layout_default(chLayout, mInChannels);
			avutil.av_channel_layout_copy(mCodecCtx.ch_layout(), chLayout);

			// タイム・ベースを設定（サンプルレートのタイムスケールに合わせる）
			// r ==> num:1/den:mInSampleRate
			AVRational timeBase = new AVRational();
			// Example: at 44100 Hz a pts of 88200 means 2 seconds. The muxer may replace the
			// stream time base in avformat_write_header, which is why packets are rescaled before
			// writing.
			timeBase.num(1);
			timeBase.den(mInSampleRate);
			mCodecCtx.time_base(timeBase);
			mAvStream.time_base(timeBase);

			// 固定品質による VBR モードを有効にする（品質 3）
			mCodecCtx.flags(mCodecCtx.flags() | avcodec.AV_CODEC_FLAG_QSCALE);
			// Together with AV_CODEC_FLAG_QSCALE, this sets the quality scale to 3 rather than a
			// target bitrate.
			mCodecCtx.global_quality(avutil.FF_QP2LAMBDA * 3);

			// 出力フォーマットがグローバル・ヘッダを要求する場合
			if ((mFormatCtx.oformat().flags() & avformat.AVFMT_GLOBALHEADER) != 0) {
				mCodecCtx.flags(mCodecCtx.flags() | avcodec.AV_CODEC_FLAG_GLOBAL_HEADER);
			}

			// AVCodec を AVCodecContext に関連付け
			ret = avcodec.avcodec_open2(mCodecCtx, codec, (AVDictionary)null);
			AvioUtil.avAssertFnOk(ret, "avcodec_open2");

			// Copied only after avcodec_open2, so the stream parameters include what the open
			// encoder produced, such as its header data.
			avcodec.avcodec_parameters_from_context(mAvStream.codecpar(), mCodecCtx);

			// ファイルを開いて ioContext を作成
			AVIOContext pb = new AVIOContext(null);
			// Fills pb with an opened write context for the output path.
			ret = avformat.avio_open(
					pb,
					outputPathStr,
					avformat.AVIO_FLAG_WRITE);
			AvioUtil.avAssertFnOk(ret, "avio_open");

			// AVFormatContext に ioContext を関連付け
			mFormatCtx.pb(pb);

			// Oggヘッダー書き込み
			ret = avformat.avformat_write_header(mFormatCtx, (AVDictionary)null);
			// The header must be written before any packet is sent to the muxer.
			AvioUtil.avAssertFnOk(ret, "avformat_write_header");

			// Resampler 作成
			mSwrCtx = swresample.swr_alloc();
			// Layout and rate are the same on both sides, so one input sample per channel yields
			// one output sample.
			swresample.swr_alloc_set_opts2(
					mSwrCtx,
					// output
					mCodecCtx.ch_layout(), // Output channel layout
					mCodecCtx.sample_fmt(), // Output sample format
					mCodecCtx.sample_rate(), // Output sample rate
					// input
					chLayout, // Input channel layout (1 or 2 channels)
					avutil.AV_SAMPLE_FMT_S16, // Input sample format (int16_t)
					mInSampleRate, // Input sample rate
					0, // Logging offset
					null);
			swresample.swr_init(mSwrCtx);
			// chLayout has already been copied into the codec context and handed to the resampler,
			// so its own storage is released here.
			avutil.av_channel_layout_uninit(chLayout);

			// Audio FIFO 作成
			mFifo = avutil.av_audio_fifo_alloc(
					mCodecCtx.sample_fmt(),
					mInChannels, // チャンネル数
					mCodecCtx.frame_size() * 2);
			AvioUtil.avAssertAlloc(mFifo, "av_audio_fifo_alloc");

			// フレーム・パケットを作成
			// 	16-bit PCM 入力データ用のコンテナ
			mInputFrame = avutil.av_frame_alloc();
			// 	PCM データ -> リサンプル済み平面データ -> FIFO -> 符号化フレーム -> パケット
			// 	という変換のためのコンテナ
			mConvertedFrame = avutil.av_frame_alloc();
			mPacket = avcodec.av_packet_alloc();
		}
		catch (IOException | RuntimeException e) {
			// Frees whatever was allocated before the failure; avFreeIf skips fields that are
			// still null.
			cleanupSilently();
			throw e;
		}
    }

	/**
	 * 16-bit PCM 生データの連続した 1 つ以上のサンプルの書き込みを行います。
	 * <p>
	 * フレーム数とサンプル数が異なることに注意してください。
	 * チャンネル数が 2 の場合、1 つのフレームは 2 つのサンプル・データを含みます。
	 * </p>
	 *
	 * @param samples 16-bit PCM データ配列
	 * @param numFrames 配列 samples 内に含まれる 16-bit PCM データのフレーム数
	 * @return 実際に書き込まれたフレーム数
	 * @throws IOException 何かが失敗した場合
	 */
    public int write(short[] samples, int numFrames) throws IOException {
    	Assertion.assertField(!mIsClosed, "Already closed");
    	Assertion.assertArgNotNull(samples, "samples");
    	Assertion.assertArg(numFrames > 0, "Invalid numFrames");

    	// Interleaved data holds one short per channel per frame. For example, 1024 stereo frames
    	// need 2048 shorts.
    	int copyLength = numFrames * mInChannels;

    	Assertion.assertArg(copyLength <= samples.length, "Too small samples");

        // ShortPointer用のAVFrameを準備（モノラルかステレオで変わる）
    	mInputFrame.nb_samples(numFrames);
    	mInputFrame.format(avutil.AV_SAMPLE_FMT_S16);
    	avutil.av_channel_layout_copy(mInputFrame.ch_layout(), mCodecCtx.ch_layout());
    	// Buffers are sized from nb_samples, format and layout. S16 is interleaved, so all samples
    	// go into plane 0.
    	int ret = avutil.av_frame_get_buffer(mInputFrame, 0);
        AvioUtil.avAssertFnOk(ret, "av_frame_get_buffer");

        // 整数PCMのデータをShortPointerにコピー
        try (ShortPointer shortPtr = new ShortPointer(mInputFrame.data(0))) {
        	// Closing this ShortPointer only releases the Java wrapper view over plane 0.
        	shortPtr.put(samples, 0, copyLength);
        }

        // リサンプル用フレーム準備
        mConvertedFrame.nb_samples(numFrames);
        mConvertedFrame.format(mCodecCtx.sample_fmt());
    	avutil.av_channel_layout_copy(mConvertedFrame.ch_layout(), mCodecCtx.ch_layout());
        // FLTP is planar, so this frame gets one float plane per channel.
        avutil.av_frame_get_buffer(mConvertedFrame, 0);

        // リサンプル実行
        swresample.swr_convert(
        		mSwrCtx,
        		mConvertedFrame.data(),
        		numFrames,
        		mInputFrame.data(),
        		numFrames);

        // FIFOにリサンプル済みデータを書き込む
        PointerPointer<?> convertedData = new PointerPointer(mConvertedFrame.data());
        // The return value is the number of samples per channel that were queued, so anything
        // below numFrames counts as a failure.
        ret = avutil.av_audio_fifo_write(mFifo, convertedData, numFrames);
        AvioUtil.avAssertExpr(ret >= numFrames, "Failed to write PCM");

        // Both frames are unreferenced so that the next call's av_frame_get_buffer gets frames
        // with no buffer attached.
        avutil.av_frame_unref(mInputFrame);
        avutil.av_frame_unref(mConvertedFrame);

        // FIFOから一定数ずつ読み出し
        int frameSize = mCodecCtx.frame_size();

        // Only whole encoder frames are sent; the rest waits for later calls or for close. For
        // example, with a frame size of 64 and 150 queued samples, two frames go out and 22
        // samples stay.
        while (avutil.av_audio_fifo_size(mFifo) >= frameSize) {
            sendFrameFromFifo(frameSize);
        }

        mWrote = true;

		// On success, all numFrames frames were accepted.
		return numFrames;
    }

    /**
     * 未書き込みのバッファ・データを書き込み、データ・フラッシュを実行したうえで、
     * ネイティブリソースを解放します（ファイル・ストリームは閉じられます）
     * <p>
     * このクラスを close する前に、通常、必要なすべてのデータはすでにこのクラスに対して
     * 渡されている必要があります。
     * このメソッドは、バッファに保持されている未処理データのエンコードと、ファイル・ストリームの終端処理を実施します。
     * </p>
     * <p>
     * close の完了後は、ライターへのアクセスはする事はできません。
     * </p>
     */
    @Override
	public void close() {
    	// A second close does nothing.
    	if (mIsClosed) {
    		return;
    	}
		mIsClosed = true;

		try {
	        // 未書き込みのバッファ・データをエンコード
	        int remainingSamples = avutil.av_audio_fifo_size(mFifo);
	        if (remainingSamples > 0) {
	            // The leftover samples go out as one final, shorter frame.
	            sendFrameFromFifo(remainingSamples);
	        }

	        // データ・フラッシュ
	        if (mWrote) {
	            // A null frame puts the encoder into drain mode, so it returns the packets it
	            // still holds.
	            encodeAndWritePacket(null); // nullでフラッシュ
	        }

	        // ファイル終端処理
	        if (mFormatCtx != null && !mFormatCtx.isNull()) {
	        	avformat.av_write_trailer(mFormatCtx);
	        }
		}
		catch (IOException e) {
			// close 処理中の失敗は無視し、リソース解放のみ行う
		}
		finally {
	        // リソース解放
	        cleanupSilently();
		}
	}

	/**
	 * FIFOからフレームを読みだし、エンコードして書き出す。
	 *
	 * @param frameSize 1 フレームあたりのサンプル数
	 * @throws IOException 何かが失敗した場合
	 */
	private void sendFrameFromFifo(int frameSize) throws IOException {
		// A new frame is allocated per call and freed at the end, since its nb_samples varies (a
		// full frame or the final remainder).
		AVFrame sendFrame = avutil.av_frame_alloc();

	    sendFrame.nb_samples(frameSize);
	    sendFrame.format(mCodecCtx.sample_fmt());
	    avutil.av_channel_layout_copy(sendFrame.ch_layout(), mCodecCtx.ch_layout());
        avutil.av_frame_get_buffer(sendFrame, 0);

	    PointerPointer<?> sendData = new PointerPointer(sendFrame.data());
	    avutil.av_audio_fifo_read(mFifo, sendData, frameSize);

	    // プレゼンテーション・タイムスタンプを設定（サンプル数ベース）
	    sendFrame.pts(mPts);
	    // Example: with a frame size of 64, successive frames get pts 0, 64, 128.
	    mPts += frameSize;

	    encodeAndWritePacket(sendFrame);
		avutil.av_frame_free(sendFrame);
	}

	/**
	 * 指定されたフレームデータのエンコードを行い、生成されたパケットを書き込みます。
	 *
	 * @param frame フレーム
	 * @throws IOException 何かが失敗した場合
	 */
	private void encodeAndWritePacket(AVFrame frame) throws IOException {
        // エンコード
        int ret = avcodec.avcodec_send_frame(mCodecCtx, frame);
        // A negative result throws; after flushing, further sends are never made because close
        // runs once.
        AvioUtil.avAssertFnOk(ret, "avcodec_send_frame");

        // One sent frame can produce zero or more packets, so packets are received until the
        // encoder reports it needs input or is finished.
        while (ret >= 0) {
            ret = avcodec.avcodec_receive_packet(mCodecCtx, mPacket);

            // send_frame後はまだエンコードデータが未受信を示す AVERROR_EAGAIN は正常
            // receive_packet後は、すでに全ての出力済みを示す AVERROR_EOF はフラッシュ実行後は正常
            if (ret == avutil.AVERROR_EAGAIN() || ret == avutil.AVERROR_EOF()) {
                break;
            }

            AvioUtil.avAssertFnOk(ret, "avcodec_receive_packet");

            // Converts timestamps from 1/sampleRate to the stream's time base, which the muxer may
            // have changed.
            avcodec.av_packet_rescale_ts(
            		mPacket,
            		mCodecCtx.time_base(),
            		mAvStream.time_base());
            mPacket.stream_index(mAvStream.index());

            ret = avformat.av_interleaved_write_frame(mFormatCtx, mPacket);
            AvioUtil.avAssertFnOk(ret, "av_interleaved_write_frame");
            // Leaves mPacket empty for the next receive.
            avcodec.av_packet_unref(mPacket);
        }
	}

	/**
	 * ネイティブリソースの解放。
	 * <p>
	 * コンストラクタで例外が発生した場合と close 時に呼び出される。
	 * </p>
	 */
	private void cleanupSilently() {
		// Each avFreeIf returns null, so the fields are cleared and calling this again frees
		// nothing twice.
		mPacket = AvioUtil.avFreeIf(mPacket, avcodec::av_packet_free);
		mInputFrame = AvioUtil.avFreeIf(mInputFrame, avutil::av_frame_free);
		mConvertedFrame = AvioUtil.avFreeIf(mConvertedFrame, avutil::av_frame_free);
		mFifo = AvioUtil.avFreeIf(mFifo, avutil::av_audio_fifo_free);
		mSwrCtx = AvioUtil.avFreeIf(mSwrCtx, swresample::swr_free);
		mCodecCtx = AvioUtil.avFreeIf(mCodecCtx, avcodec::avcodec_free_context);
		mFormatCtx = AvioUtil.avFreeIf(mFormatCtx, fc -> {
			// avformat_free_context does not close the output I/O, so pb is closed first, while fc
			// is still valid.
			AvioUtil.avFreeIf(fc.pb(), avformat::avio_closep);
			avformat.avformat_free_context(fc);
		});
	}
}
