/*
 * Builds a preview.ogg for a content folder from one of its BMS charts. onProcessContent runs the
 * steps in order. readAndCheckBuiltPreview uses the build history and any existing preview files
 * to decide whether to go on. selectBmsContent loads every BMS and picks one chart.
 * loadNecessarySounds works out the preview window and loads sounds into an audio device, and
 * buildPreview renders, normalizes and encodes that window. The selected Content carries the
 * device and sound buffers between these steps and is released afterwards, while the BuildHistory
 * gathers results and errors before it is saved to the folder.
 */
package com.brarivo.app.previewbuilder.processing;

import com.brarivo.lib.audio.AudioDevice;
import com.brarivo.lib.audio.AudioSystem;
import com.brarivo.lib.audio.DeviceDescription;
import com.brarivo.lib.audio.DeviceOption;
import com.brarivo.lib.audio.SoundBuffer;
import com.brarivo.lib.avio.OggVorbisWriter;
import com.brarivo.lib.avio.SoundReader;
import com.brarivo.lib.bms.BmsContent;
import com.brarivo.lib.bms.BmsError;
import com.brarivo.lib.bms.BmsInt;
import com.brarivo.lib.bms.BmsLoader;
import com.brarivo.lib.bms.BmsMaterialFileFinder;
import com.brarivo.lib.bms.BmsScriptError;
import com.brarivo.lib.bms.BmsStandardLoader;
import com.brarivo.lib.bms.bemusic.BeMusicChart;
import com.brarivo.lib.bms.bemusic.BeMusicChartBuilder;
import com.brarivo.lib.bms.bemusic.BeMusicDevice;
import com.brarivo.lib.bms.bemusic.BeMusicHeader;
import com.brarivo.lib.bms.bemusic.BeMusicLoadHandler;
import com.brarivo.lib.bms.bemusic.BeMusicMeta;
import com.brarivo.lib.bms.bemusic.BeMusicNoteType;
import com.brarivo.lib.bms.bemusic.BeMusicPoint;
import com.brarivo.lib.bms.bemusic.BeMusicSound;
import com.brarivo.lib.bms.bemusic.BeMusicSpec;
import com.brarivo.lib.logger.Log;
import com.brarivo.lib.util.Disposable;
import com.brarivo.lib.util.StopWatch;
import com.brarivo.lib.util.Valutil;

import java.io.IOException;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * プレビューファイル作成ワーカー
 */
public class BuildWorker extends ProcessingWorker {
    /** プレビューファイルを表す正規表現パターン */
    private static final Pattern RXP_PREVIEW_FILE = Pattern.compile("^preview.*\\.(wav|ogg|mp3)$", Pattern.CASE_INSENSITIVE);

    /** 音源ファイルサフィックス */
    private static final List<String> SOUND_EXTENSIONS = List.of("wav", "ogg", "mp3");

    /** プレビュー作成時デバイスオプション */
    private static final DeviceOption AUDIO_DEVICE_OPTION = new DeviceOption(44100, 2, 360, 1, 100);

    /** 内部使用 */
    private SoundReader mSoundReader;

    /**
     * コンストラクタ。
     * @param bmsPaths BMSファイルパスリスト
     * @param recursive _true_ を指定するとサブフォルダのサフィックスリングを行う
     * @param eventHandler イベントハンドラ
     */
    public BuildWorker(List<Path> bmsPaths, boolean recursive, ProcessingEvent eventHandler) {
        super(bmsPaths, recursive, eventHandler);
        // One reader is kept for the worker's lifetime and reused for every sound; it decodes at
        // 44100 Hz stereo, matching the Ogg writer.
        mSoundReader = new SoundReader(44100, 2);
    }

    @Override
    protected void onProcessContent(ClassifiedPaths paths) {
        // ビルド履歴読み込み
        BuildHistory hist = readAndCheckBuiltPreview(paths);
        // A null history means the folder needs no build, and the reason has already been
        // published.
        if (Objects.isNull(hist)) { return; }

        // 楽曲を選定
        Content content = selectBmsContent(paths, hist);
        // Null means no chart qualified; the reason has already been published.
        if (Objects.isNull(content)) { return; }

        // NOTE: このメソッド以降は例外が発生したとしてもリソースの開放のため異常終了することはできない

        try {
            // 音源データ作成
            publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.building"));

            // プレビュー作成に必要なサウンドをロード
            loadNecessarySounds(paths, hist, content);

            // プレビュー作成
            buildPreview(paths, hist, content);
        } finally {
            if (Objects.nonNull(content.sounds)) {
                // Each loaded buffer is disposed and the map cleared before the device itself is
                // disposed.
                content.sounds.forEach((k,v) -> v.dispose());
                content.sounds = null;
            }
            content.audioDevice = Disposable.dispose(content.audioDevice);
        }

        // 状況履歴更新・登録
        String resultMsg = "";
        try {
            hist.save(paths.root);
            // The message follows the success flag that buildPreview sets; if buildPreview fails,
            // success is set to false.
            resultMsg = hist.previewFile.success ? "ui.proc.progress.built" : "ui.proc.progress.unexpect";
        } catch (IOException e) {
            // 保存失敗
            Log.stackTrace("Failed to save build history", e);
            resultMsg = "ui.proc.progress.unexpect";
        }
        publish(ProgressInfo.updateProgress(paths.root, resultMsg));
    }

    /**
     * ビルド履歴チェック
     * @param paths パスリスト
     * @return ビルド履歴。既にプレビューファイルを作成済みの場合は null が返る
     */
    private BuildHistory readAndCheckBuiltPreview(ClassifiedPaths paths) {
        // BMSファイル存在チェック
        if (paths.bmss.isEmpty()) {
            Log.info("No readable BMS: %s", makeRelativeContentPath(paths.root));
            publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.nobms"));
            return null;
        }

        // ビルド履歴が存在しない場合先にプレビューファイルの存在を確認
        if (!BuildHistory.exists(paths.root)) {
            // With no history, any material file named like "preview*.wav/ogg/mp3" counts as a
            // preview supplied by the content, so the folder is skipped; otherwise a fresh history
            // starts a new build.
            return findPreinstalledPreview(paths) ? null : new BuildHistory();
        }

        // ビルド履歴読み込み
        BuildHistory hist = new BuildHistory();
        try {
            hist.load(paths.root);
        } catch (IOException | JSONException e) {
            // 読み込み失敗時は続行
            hist.errors.unexpect = e.toString();
            // An unreadable history is not fatal: the error is recorded and the same pre-installed
            // preview check decides.
            return findPreinstalledPreview(paths) ? null : hist;
        }

        // プレビューファイル検索
        var previewFinder = new BmsMaterialFileFinder(SOUND_EXTENSIONS);
        // Looks up the preview using the material finder set up with the accepted sound
        // extensions.
        Optional<Path> previewFile = previewFinder.find(paths.root.resolve("preview.ogg"));
        if (previewFile.isEmpty()) {
            // 無い場合、ビルド履歴は更新する必要がなくなるが新規作成フローへ移行
            return hist;
        }

        // プレビューファイルを読み込み、前回作ったプレビューファイルを上書きしてないかそのサイズとハッシュ値を確合
        try {
            long actualFileSize = Files.size(previewFile.get());
            // The cheap size check comes first, so the file is only read and hashed when the size
            // matches the recorded value.
            if (actualFileSize != hist.previewFile.fileSize) {
                Log.info("Overwritten preview (size): %s", makeRelativeContentPath(paths.root));
                publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.conflict"));
                return null;
            }
            byte[] bytes = Files.readAllBytes(previewFile.get());
            String sha256 = Valutil.byteArrayToSha256(bytes);
            // A different hash means someone replaced the preview built earlier, so it is left
            // alone and reported as a conflict.
            if (!sha256.equalsIgnoreCase(hist.previewFile.fileHash)) {
                Log.info("Overwritten preview (hash): %s", makeRelativeContentPath(paths.root));
                publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.conflict"));
                return null;
            }
        } catch (IOException e) {
            hist.errors.unexpect = e.toString();
            // An I/O error while checking is recorded, and the preview is rebuilt.
            return hist;
        }

        // ここまで来たら、全ての条件に合致したことになるので、既にプレビューは作成済と処理断念
        Log.info("Already built: %s", makeRelativeContentPath(paths.root));
        publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.already"));
        return null;
    }

    /**
     * プリインプレビュー検索
     * @param paths パスリスト
     * @return _true_ プレビューが存在する場合。
     */
    private boolean findPreinstalledPreview(ClassifiedPaths paths) {
        // Checks only the file name of each scanned material; a case-insensitive match on the
        // prefix and extension is enough.
        boolean existPreview = paths.materials.stream()
            .filter(p -> RXP_PREVIEW_FILE.matcher(p.getFileName().toString()).find())
            .findAny()
            .isPresent();
        if (existPreview) {
            Log.info("Found pre-installed preview: %s", makeRelativeContentPath(paths.root));
            publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.conflict"));
        }
        return existPreview;
    }

    /**
     * Per-BMS working data. The selected instance also owns the audio device and loaded sounds
     * from loadNecessarySounds until onProcessContent's finally block disposes them.
     */
    private static class Content {
        Path path;
        long fileSize;
        String fileHash;
        BmsContent content;
        List<BmsError> errors;
        BeMusicHeader header;
        BeMusicChart chart;
        String audioHash;
        double totalPlayTime;
        double previewBeginTime;
        double previewEndTime;
        long timeLoadSoundsNs;
        AudioDevice audioDevice;
        Map<Integer, SoundBuffer> sounds;
    }

    /**
     * 楽曲選定
     * @param paths パスリスト
     * @param hist ビルド履歴
     * @return 選定された楽曲コンテント。選定できない場合は null
     */
    private Content selectBmsContent(ClassifiedPaths paths, BuildHistory hist) {
        // BMSを全部読み込み
        ArrayList<Content> allContents = new ArrayList<>(paths.bmss.size());
        for (Path bmsPath : paths.bmss) {
            try {
                var c = new Content();
                byte[] bmsBytes = Files.readAllBytes(bmsPath);
                c.path = bmsPath;
                c.fileSize = bmsBytes.length;
                // Size and hash are taken from the same bytes so they can later identify the
                // chosen BMS in the history.
                c.fileHash = Valutil.byteArrayToSha256(bmsBytes);
                var loader = new BmsStandardLoader()
                    .setSpec(BeMusicSpec.LATEST)
                    .setHandler(new LoadHandler())
                    .setStrictly(true)
                    .setCollectErrors(true);
                // Errors are collected rather than thrown, so a BMS with script errors still
                // loads; only an IOException drops it from the list.
                c.content = loader.load(bmsPath);
                c.errors = loader.getLastProcessedErrors();
                allContents.add(c);
            } catch (IOException e) {
                Log.stackTrace("Failed to load BMS", e);
            }
        }

        // 楽曲フィルター
        int numDefinedPreview = 0;
        ArrayList<Content> contents = new ArrayList<>(allContents.size());
        for (Content c : allContents) {
            // プレビュー設定済みの場合は除外対象
            if (c.content.containsMeta(BeMusicMeta.PREVIEW)) {
                Log.debug("Defined #PREVIEW: %s", c.path.getFileName());
                numDefinedPreview++;
                continue;
            }

            // WAV定義が無い場合は除外
            c.header = BeMusicHeader.of(c.content, 1);
            // Resolves #WAV names only against the scanned material list; one existing file is
            // enough to keep the chart.
            var finder = new TinyMaterialFinder(paths);
            boolean found = false;
            for (String wavFile : c.header.getWavs().values()) {
                found = finder.find(paths.root.resolve(wavFile)).isPresent();
                if (found) { break; }
            }
            if (!found) {
                Log.debug("No #WAV at all: %s", c.path.getFileName());
                continue;
            }

            // BMSデータからチャートを構築
            c.chart = BeMusicChartBuilder.createChart(c.content);
            if (c.chart.getNoteCount() == 0) {
                // 1ノートも無い場合は除外
                Log.debug("Un-playable: %s", c.path.getFileName());
                continue;
            }

            // 再生時間を取得
            c.totalPlayTime = c.chart.getPlayTime() + 6.8;      // 終端の余白を含む

            // プレビュー生成対象
            contents.add(c);
        }

        // プレビュー生成用に使用する楽曲を選択
        if (contents.isEmpty()) {
            // Distinguishes "every chart has #PREVIEW" from "charts exist but none can produce
            // audio".
            if (numDefinedPreview == allContents.size()) {
                Log.info("#PREVIEW is fully defined: %s", makeRelativeContentPath(paths.root));
                publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.unnecessary"));
            } else {
                Log.info("No BMS usable as audio source: %s", makeRelativeContentPath(paths.root));
                publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.nobms"));
            }
            return null;
        }

        // レンダリングループ対象音源が同じ楽曲を集計
        LinkedHashMap<String, List<Content>> groupMap = new LinkedHashMap<>();
        for (Content c : contents) {
            // Charts whose audio hash is equal are treated as rendering the same audio, so they
            // fall into one group.
            byte[] audioHash = c.chart.generateAudioHash(c.header.getWavs());
            c.audioHash = Valutil.byteArrayToString(audioHash, false);
            List<Content> groupList = groupMap.get(c.audioHash);
            if (Objects.isNull(groupList)) {
                groupList = new ArrayList<>();
                groupMap.put(c.audioHash, groupList);
            }
            groupList.add(c);
        }

        // 対象楽曲が最も多い楽曲を選択
        List<Content> selectedContents = groupMap.values().stream()
            .sorted((g1, g2) -> Integer.compare(g2.size(), g1.size()))
            .findFirst()
            .get();
        // Within the group, the first BMS in load order becomes the audio source.
        Content selected = selectedContents.get(0);

        // ビルド履歴へ設定
        hist.selectedBms.path = paths.root.relativize(selected.path);
        hist.selectedBms.fileSize = (int)selected.fileSize;
        hist.selectedBms.fileHash = selected.fileHash;
        hist.selectedBms.audioHash = selected.audioHash;
        hist.selectedBms.duration = selected.chart.getPlayTime() + 6.8;    // 終端の余白を含む
        // All BMS in the winning group are recorded as candidates sharing the preview.
        hist.candidates = selectedContents.stream().map(c -> c.path).toList();
        hist.errors.bms = selected.errors.stream().map(e -> e.toString()).toList();

        // 選定された楽曲を返す
        return selected;
    }

    private void loadNecessarySounds(ClassifiedPaths paths, BuildHistory hist, Content c) {
        //
        // プレビュー開始/終了時刻計算
        //
        boolean hasFade = true;
        // For a 100 s total the window is 53 s to 83 s.
        double posBegin = c.totalPlayTime * 0.53;           // プレビュー位置は楽曲再生時間の53%
        double posEnd = posBegin + 30.0;                    // プレビュー範囲は30秒
        if (posEnd > c.totalPlayTime) {
            // 楽曲終端に収まらない場合は位置を調整
            double overrun = posEnd - hist.selectedBms.duration;
            // For a 20 s total: begin 10.6, end 40.6, overrun 20.6 exceeds 10.6, so the whole 0 to
            // 20 s is used without the fade effect.
            if (overrun > posBegin) {
                // 楽曲の始端に収まらない場合はフェードアウトオプションを無効化
                hasFade = false;
                posBegin = 0;
                posEnd = c.totalPlayTime;
            } else {
                // 楽曲終端に収まるようにプレビュー位置を調整
                posBegin -= overrun;
                posEnd -= overrun;
            }
        }
        c.previewBeginTime = posBegin;
        c.previewEndTime = posEnd;

        // 音源格納用マップ作成
        c.sounds = new HashMap<>();

        // オーディオデバイス生成
        var audioSystem = AudioSystem.getInstance();
        // Always uses the first device description the audio system reports.
        DeviceDescription audioDesc = audioSystem.getAllDescriptions().get(0);
        c.audioDevice = audioSystem.createDevice(audioDesc, AUDIO_DEVICE_OPTION);
        c.audioDevice.setMasterVolume(1.0f);
        if (hasFade) {
            // プレビュー循環位置フェードアウトオプション
            c.audioDevice.addEffect(new FadeEffect());
        }

        // 音源ロード
        var soundTracks = c.chart.collectSoundTracks(0, posEnd, raw -> !BeMusicSound.isInvisible(raw));
        var sw = new StopWatch();
        sw.start();
        Map<Integer, String> wavs = c.header.getWavs();
        BmsInt intObj = BmsInt.of(c.header.getBase());
        var wavFinder = new BmsMaterialFileFinder(SOUND_EXTENSIONS);
        for (Integer trackId : soundTracks) {
            // WAVディレクティブ定義確認
            String definedFile = wavs.get(trackId);
            // Tracks used by notes but without a #WAV definition are silently skipped.
            if (Objects.isNull(definedFile)) {
                // このレベルでのエラーは無し
                continue;
            }
            // 音源ファイルの解決を試行
            Optional<Path> actualWavFile = wavFinder.find(paths.root.resolve(definedFile));
            if (actualWavFile.isEmpty()) {
                // ファイルが存在しないエラー
                var wavErr = new BuildHistory.WavError();
                // The error message rebuilds the #WAV line in the chart's own number base so it
                // matches the source text.
                wavErr.define = "#WAV%s %s".formatted(intObj.tos(trackId), definedFile);
                wavErr.cause = "File not found";
                hist.errors.wavs.add(wavErr);
                continue;
            }
            // 音源ロード
            try {
                // Decoding is delegated to loadSound, which uses the shared SoundReader.
                SoundBuffer sound = c.audioDevice.loadSound(actualWavFile.get(), this::loadSound);
                c.sounds.put(trackId, sound);
            } catch (IOException e) {
                // その他のロードエラー
                var wavErr = new BuildHistory.WavError();
                wavErr.define = "#WAV%s %s".formatted(intObj.tos(trackId), definedFile);
                wavErr.cause = e.toString();
                hist.errors.wavs.add(wavErr);
                continue;
            }
        }
        // Load time is kept separately for the final log line.
        c.timeLoadSoundsNs = sw.delta();
    }

    private void buildPreview(ClassifiedPaths paths, BuildHistory hist, Content c) {
        // プレビュー作成
        var sw = new StopWatch();
        sw.start();
        Path previewPath = paths.root.resolve("preview.ogg");
        try (var ovWriter = new OggVorbisWriter(previewPath, 44100, 2)) {
            // プレビュー開始時刻のポジションまで再生
            initializePlayback(c);

            // 音源再生処理
            final BeMusicPoint.SoundConsumer enumSounds = (pt, raw) -> {
                // 音源が無い場合は何もしない
                var sound = getSound(c, raw);
                if (Objects.isNull(sound)) { return; }

                // 再生
                sound.stop();
                sound.play();
            };

            // プレビュー再生時間(30秒 + 余裕1秒)からPCMデータ用領域をサイズを計算
            long previewFrames = c.audioDevice.timeToFrame(31.0);
            // Sized for 31 seconds of interleaved samples; the extra second covers rounding in the
            // frame counts rendered for the 30-second window.
            float[] previewBuf = new float[(int)(previewFrames * c.audioDevice.getChannels())];
            int previewLength = 0;

            // フレーム先読みを使って時間指定のレンダリングとアドバンスを組み合わせる
            int maxAdvance = c.audioDevice.getMaxAdvanceFrameCount();
            double maxAdvanceTime = c.audioDevice.frameToTime(maxAdvance);
            int pcmLength = maxAdvance * c.audioDevice.getChannels();
            float[] pcmBuf = new float[pcmLength];

            // 再生時間超えるか入力時間が終わるまで繰り返す
            int i = c.chart.floorPointOf(c.previewBeginTime) + 1;
            int numPt = c.chart.getPointCount();
            double timeBegin = c.previewBeginTime;
            double timeRemain = c.previewEndTime - c.previewBeginTime;
            while (timeRemain > 0.0 && i < numPt) {
                // 入力最大時刻を取得
                var pt = c.chart.getPoint(i);
                double timeRange = pt.getTime() - timeBegin;
                // Rendering stops at whichever comes first: the next note time or the end of the
                // window.
                double tr = Math.min(timeRange, timeRemain);

                // 入力最大時刻まで時刻を進める
                while (tr > 0.0) {
                    // レンダリング可能フレーム数算出
                    double t = Math.min(tr, maxAdvanceTime);
                    int frames = (int)c.audioDevice.timeToFrame(t);
                    // A remainder shorter than one frame is dropped rather than rendered.
                    if (frames <= 0) { break; }   // 1Frame未満の場合は誤差として無視

                    // 時刻を進め、レンダリングを行い書き込む
                    int num = c.audioDevice.advanceFrame(pcmBuf, frames);
                    // num is a sample count, not a frame count, which is why it adds straight onto
                    // previewLength.
                    System.arraycopy(pcmBuf, 0, previewBuf, previewLength, num);
                    previewLength += num;

                    // 進めた時刻は入力残し時刻から差し引く
                    tr -= t;
                }

                // ポイント内の音源を再生
                pt.enumSounds(true, false, true, enumSounds);

                // 読み込み位置更新
                timeBegin = pt.getTime();
                // The full gap is subtracted even when only part of it was rendered, so the outer
                // loop ends once the window is used up.
                timeRemain -= timeRange;
                i++;
            }

            // 残りの時間分だけ時刻を進めてレンダリング
            while (timeRemain > 0) {
                // レンダリング可能フレーム数算出
                double t = Math.min(timeRemain, maxAdvanceTime);
                int frames = (int)c.audioDevice.timeToFrame(t);
                if (frames <= 0) { break; }   // 1Frame未満の場合は誤差として無視

                // 時刻を進め、レンダリングを行い書き込む
                int num = c.audioDevice.advanceFrame(pcmBuf, frames);
                System.arraycopy(pcmBuf, 0, previewBuf, previewLength, num);
                previewLength += num;

                // 進めた時刻は入力残し時刻から差し引く
                timeRemain -= t;
            }

            // ラウドネスノーマライズ
            loudnessNormalization(previewBuf, previewLength, c, -8.0);

            // ogg生成：Float PCMバッファからShort PCMバッファ経由でバイトデータを直接生成
            short[] shortBuf = new short[pcmLength];
            int offset = 0;
            while(offset < previewLength) {
                // マキシマムアドバンス毎に書き込む（プレビュー再生時間超える場合はそこまで）
                int writeLen = Math.min(pcmLength, previewLength - offset);
                // float -> short
                for(int j = 0; j < writeLen; j++) {
                    // Samples are already on the 16-bit scale after limiting; clamping guards the
                    // cast against out-of-range values.
                    shortBuf[j] = (short)Math.min(Short.MAX_VALUE, Math.max(Short.MIN_VALUE, previewBuf[offset + j]));
                }
                // 書き込み
                int numFrame = writeLen / c.audioDevice.getChannels();
                // The writer takes a frame count, so the sample count is divided by the channel
                // count.
                if (numFrame > 0) { ovWriter.write(shortBuf, numFrame); }
                offset += writeLen;
            }
        } catch (IOException e) {
            Log.stackTrace("Un-expected error occurred when building preview", e);
            // On failure the preview fields are reset, so the saved history carries no data from
            // any earlier build.
            hist.previewFile.success = false;
            hist.previewFile.createdAt = null;
            hist.previewFile.fileSize = 0;
            hist.previewFile.fileHash = "";
            hist.previewFile.startPos = 0.0;
            hist.previewFile.duration = 0.0;
            hist.errors.unexpect = e.toString();
            return;
        }

        try {
            // The written file is read back so its size and hash can be compared against the file
            // on the next run.
            byte[] previewBytes = Files.readAllBytes(previewPath);
            // プレビュー作成履歴更新
            hist.previewFile.success = true;
            hist.previewFile.createdAt = ZonedDateTime.now();
            hist.previewFile.fileSize = previewBytes.length;
            hist.previewFile.fileHash = Valutil.byteArrayToSha256(previewBytes);
            hist.previewFile.startPos = c.previewBeginTime;
            hist.previewFile.duration = c.previewEndTime - c.previewBeginTime;
        } catch (IOException e) {
            // ファイルサイズ取得失敗は致命的ではないのでは無視
        }
        long timeBuildPreviewNs = sw.delta();   // NOTE:取得時に時間を確定させるため変数を割いて保持

        // ロード情報出力
        Log.info("Built: %s, time={load:%.3f, build:%.3f}, in={selected:%s, wavLoaded:%d/%d, wavErr:%d} out={size:%dKB, start:%.2f, duration:%.2f}",
            makeRelativeContentPath(paths.root),
            Valutil.nanosToSec(c.timeLoadSoundsNs),
            Valutil.nanosToSec(timeBuildPreviewNs),
            c.path.getFileName(),
            c.sounds.size(),
            c.header.getWavs().size(),
            hist.errors.wavs.size(),
            hist.previewFile.fileSize / 1024,
            hist.previewFile.startPos,
            hist.previewFile.duration);
    }

    /**
     * プレビュー開始位置までの再生実行
     * @param c BMSコンテント
     */
    private void initializePlayback(Content c) {
        final BeMusicPoint.SoundConsumer enumSounds = (pt, raw) -> {
            // 音源が無い場合は何もしない
            var sound = getSound(c, raw);
            if (Objects.isNull(sound)) { return; }

            // 再生すべきかどうかはオフセットで変わる
            double playBegin = pt.getTime();
            double playEnd = playBegin + sound.getDuration();
            // ロングノートを含むため理論上の終端位置を評価する
            if (playEnd < c.previewBeginTime) { return; }

            // 再生
            double playPos = c.previewBeginTime - playBegin;
            sound.stop();
            sound.play(playPos);
        };

        // プレビュー開始時刻とその直前までの再生
        int ptIdxLast = c.chart.floorPointOf(c.previewBeginTime);
        for (int i = 0; i <= ptIdxLast; i++) {
            var pt = c.chart.getPoint(i);
            pt.enumSounds(true, false, true, enumSounds);
        }
    }

    /**
     * 音源ロード
     * @param device オーディオデバイス
     * @param source 読み込みパス
     * @return 音源バッファ
     */
    private ShortBuffer loadSound(AudioDevice device, Path source) throws IOException {
        // Used as the loader callback for AudioDevice.loadSound; the device argument is not
        // needed.
        return mSoundReader.read(source).asShortBuffer();
    }

    /**
     * ロード済みサウンドバッファ取得
     * @param c コンテント
     * @param rawNote リソースIDを含むノート値
     * @return サウンドバッファ
     */
    private SoundBuffer getSound(Content c, int rawNote) {
        // 音を持たないノートは無視
        BeMusicNoteType noteType = BeMusicSound.getNoteType(rawNote);
        BeMusicDevice device = BeMusicSound.getDevice(rawNote);
        // Notes whose type carries no sound on their device yield no buffer.
        if (Objects.nonNull(device) && !noteType.hasSound(device)) {
            return null;
        }

        // サウンドバッファを返す
        Integer trackId = BmsInt.box(BeMusicSound.getTrackId(rawNote));
        // Returns null when the track was never loaded, for example a missing or failed file, or a
        // track not collected.
        return c.sounds.get(trackId);
    }

    /**
     * ラウドネスノーマライズ
     * @param pcm PCMデータ
     * @param length PCMデータ有効データ数
     * @param c コンテント
     * @param targetRmsDb 目標 RMS (dB)
     */
    private void loudnessNormalization(float[] pcm, int length, Content c, double targetRmsDb) {
        // RMSによる音量正規化
        double sumSquare = 0.0;
        for (int i = 0; i < length; i++) {
            // Samples are scaled back from the 16-bit range to -1..1 before measuring.
            double d = pcm[i] / 32767.0;
            sumSquare += d * d;
        }
        // 有効データ数で平均する
        double currentRms = (length > 0) ? Math.sqrt(sumSquare / length) : 0.0;

        // 現在音量→目標音量の減衰率計算
        double currentRmsDb = 20.0 * Math.log10(Math.max(currentRms, 1e-6));
        double gainDb = targetRmsDb - currentRmsDb;
        double gainFactor = Math.pow(10.0, gainDb / 20.0);

        // そのままゲインを乗算
        for (int i = 0; i < length; i++) {
            pcm[i] *= gainFactor;
        }

        //
        // リミッター。
        //
        int sampleRate = c.audioDevice.getSampleRate();
        // Target gain is threshold divided by the peak: a sample at 1.9 gets 0.5.
        final double threshold = 0.95f;
        // At 44100 Hz the attack coefficient is about 0.9887 and the release about 0.99955, so
        // gain drops much faster than it recovers.
        double attackCoeff = Math.exp(-1.0 / (sampleRate * 0.002)); // 2ms
        double releaseCoeff = Math.exp(-1.0 / (sampleRate * 0.05)); // 50ms

        double currentGain = 1.0;
        for (int i = 0; i < pcm.length; i++) {
            double sample = pcm[i] / 32767.0;
            double absSample = Math.abs(sample);

            // 目標のゲイン量を計算
            double targetGain = 1.0;
            if (absSample > threshold) {
                targetGain = threshold / absSample;
            }

            // ゲインを微修正：ターゲットに向かって少しずつ移動
            if (targetGain < currentGain) {
                // 急激な減衰
                currentGain = targetGain + attackCoeff * (currentGain - targetGain);
            } else {
                currentGain = targetGain + releaseCoeff * (currentGain - targetGain);
            }

            // 適用＆クリッピング
            double limited = sample * currentGain;
            if (limited > 1.0) { limited = 1.0; }
            if (limited < -1.0) { limited = -1.0; }
            // Results are written back on the 16-bit scale that the Ogg conversion expects.
            pcm[i] = (float)(limited * Short.MAX_VALUE);
        }
    }

    /**
     * 音源ファイルを検索するファイルファインダークラス。
     * スキャン済みのサブフォルダ内音源ファイルだけを対象とする。
     */
    private static class TinyMaterialFinder extends BmsMaterialFileFinder {
        /** マテリアルセット */
        private final Set<Path> mMaterialSet;

        /**
         * コンストラクタ。
         * @param paths パスリスト
         */
        TinyMaterialFinder(ClassifiedPaths paths) {
            super(new String[] { "wav", "ogg", "mp3" });
            // A set gives constant-time lookups for candidate paths.
            mMaterialSet = new HashSet<>(paths.materials);
        }

        @Override
        protected Path doFind(Path input, String candidate) {
            Path candidatePath = makeCandidatePath(input, candidate);
            // Matches only files found by the folder scan, without touching the file system.
            return mMaterialSet.contains(candidatePath) ? candidatePath : null;
        }
    }

    /**
     * BMSロードハンドラクラス。
     */
    private static class LoadHandler extends BeMusicLoadHandler {
        /**
         * コンストラクタ。
         */
        LoadHandler() {
            setEnableControlFlow(true);
            setForceRandomValue(1L);    // #RANDOM 1 で分岐を確定
        }

        @Override
        public boolean parseError(BmsScriptError error) {
            // 何もする余地が無いのでエラーは無視する
            return true;
        }
    }
}
