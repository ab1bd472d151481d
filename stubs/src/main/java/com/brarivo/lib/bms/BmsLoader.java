// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * BMS ローダの基底クラス。設定はメソッドチェーンで行い、{@link #load(Path)} / {@link #load(byte[])} で読み込む。
 * <p>エラーの扱いは個別の設定 (setSyntaxErrorEnable など) か、それらをまとめて切り替える {@link #setStrictly(boolean)} で決める。
 * 報告されるエラーはハンドラの {@link BmsLoadHandler#parseError} に渡され、{@link #setCollectErrors(boolean)} が true なら
 * {@link #getLastProcessedErrors()} でも取得できる。</p>
 */
public abstract class BmsLoader implements BmsLoaderSettings {
    private static final BmsLoadHandler DEFAULT_HANDLER = new BmsLoadHandler() {};

    private BmsSpec mSpec;
    private BmsLoadHandler mHandler = DEFAULT_HANDLER;
    private boolean mSyntaxErrorEnable;
    private boolean mAllowRedefine;
    private boolean mFixSpecViolation;
    private boolean mIgnoreUnknownMeta;
    private boolean mIgnoreUnknownChannel;
    private boolean mIgnoreWrongData;
    private boolean mSkipReadTimeline = false;
    private boolean mCollectErrors = false;
    private List<BmsError> mErrors = new ArrayList<>();
    private Charset mLastCharset;
    private boolean mLastHasBom;

    /** コンストラクタ。エラーの扱いは setStrictly(false) と同じ。 */
    protected BmsLoader() {
        setStrictly(false);
    }

    @Override
    public BmsSpec getSpec() {
        return mSpec;
    }

    /**
     * BMS 仕様を設定する。
     * @param spec BMS 仕様
     * @return このローダ
     */
    public BmsLoader setSpec(BmsSpec spec) {
        mSpec = spec;
        return this;
    }

    /**
     * ロードハンドラを設定する。
     * @param handler ロードハンドラ
     * @return このローダ
     */
    public BmsLoader setHandler(BmsLoadHandler handler) {
        mHandler = (handler == null) ? DEFAULT_HANDLER : handler;
        return this;
    }

    /**
     * エラーの扱いをまとめて設定する。
     * <p>true: 構文エラー、再定義、仕様外のメタ情報/チャンネル、誤った値、仕様違反を全てエラーとして報告する。
     * false: それらを報告せず、再定義は上書きし、仕様違反の値は範囲内に丸め、その他の問題のある行は無視する。</p>
     * @param strictly 厳格に扱うなら true
     * @return このローダ
     */
    public BmsLoader setStrictly(boolean strictly) {
        mSyntaxErrorEnable = strictly;
        mAllowRedefine = !strictly;
        mFixSpecViolation = !strictly;
        mIgnoreUnknownMeta = !strictly;
        mIgnoreUnknownChannel = !strictly;
        mIgnoreWrongData = !strictly;
        return this;
    }

    /**
     * 構文エラーを報告するかどうかを設定する。
     * @param enable 報告するなら true
     * @return このローダ
     */
    public BmsLoader setSyntaxErrorEnable(boolean enable) {
        mSyntaxErrorEnable = enable;
        return this;
    }

    /**
     * メタ情報、小節値の再定義を許可 (上書き) するかどうかを設定する。許可しなければ再定義はエラーとなり、最初の値が残る。
     * @param allow 許可するなら true
     * @return このローダ
     */
    public BmsLoader setAllowRedefine(boolean allow) {
        mAllowRedefine = allow;
        return this;
    }

    /**
     * 仕様の範囲外の値を範囲内に丸めるかどうかを設定する。丸めなければエラーとなり、値は登録されない。
     * @param fix 丸めるなら true
     * @return このローダ
     */
    public BmsLoader setFixSpecViolation(boolean fix) {
        mFixSpecViolation = fix;
        return this;
    }

    /**
     * 仕様に無いメタ情報を報告せず無視するかどうかを設定する。
     * @param ignore 無視するなら true
     * @return このローダ
     */
    public BmsLoader setIgnoreUnknownMeta(boolean ignore) {
        mIgnoreUnknownMeta = ignore;
        return this;
    }

    /**
     * 仕様に無いチャンネルを報告せず無視するかどうかを設定する。
     * @param ignore 無視するなら true
     * @return このローダ
     */
    public BmsLoader setIgnoreUnknownChannel(boolean ignore) {
        mIgnoreUnknownChannel = ignore;
        return this;
    }

    /**
     * 書式の誤った値を報告せず無視するかどうかを設定する。
     * @param ignore 無視するなら true
     * @return このローダ
     */
    public BmsLoader setIgnoreWrongData(boolean ignore) {
        mIgnoreWrongData = ignore;
        return this;
    }

    /**
     * タイムライン (チャンネルのデータ) の読み込みを省略するかどうかを設定する。
     * @param skip 省略する (メタ情報だけ読む) なら true
     * @return このローダ
     */
    public BmsLoader setSkipReadTimeline(boolean skip) {
        mSkipReadTimeline = skip;
        return this;
    }

    /**
     * 報告したエラーを収集するかどうかを設定する。
     * @param collect 収集するなら true
     * @return このローダ
     */
    public BmsLoader setCollectErrors(boolean collect) {
        mCollectErrors = collect;
        return this;
    }

    /**
     * 直前の読み込みで報告したエラーを取得する (収集していなければ空)。
     * @return エラーのリスト
     */
    public List<BmsError> getLastProcessedErrors() {
        return mErrors;
    }

    /**
     * 直前の読み込みでテキストのデコードに使った文字セットを取得する。
     * @return 文字セット (読み込み前は null)
     */
    public Charset getLastProcessedCharset() {
        return mLastCharset;
    }

    /**
     * 直前の読み込みでテキストに BOM があったかどうか。
     * @return BOM があれば true
     */
    public boolean getLastProcessedHasBom() {
        return mLastHasBom;
    }

    /**
     * ファイルから BMS コンテンツを読み込む。
     * @param file ファイル
     * @return BMS コンテンツ
     * @throws IOException ファイルを読めない (無ければ NoSuchFileException)
     * @throws BmsException 読み込みの中止、致命的なエラー
     */
    public BmsContent load(Path file) throws IOException {
        return load(Files.readAllBytes(file));
    }

    /**
     * バイト列から BMS コンテンツを読み込む。
     * @param data データ
     * @return BMS コンテンツ
     * @throws BmsException 読み込みの中止、致命的なエラー
     * @throws IllegalStateException BMS 仕様が未設定
     */
    public BmsContent load(byte[] data) {
        if (mSpec == null) {
            throw new IllegalStateException("BMS spec is not set");
        }
        mErrors = new ArrayList<>();
        mLastCharset = null;
        mLastHasBom = false;
        mHandler.startLoad(this);
        var content = new BmsContent(mSpec);
        content.beginEdit();
        try {
            parse(data, content);
        } finally {
            content.endEdit();
        }
        return content;
    }

    /**
     * データを解析してコンテンツに登録する。
     * @param data データ
     * @param content 編集モードのコンテンツ
     */
    protected abstract void parse(byte[] data, BmsContent content);

    /**
     * ロードハンドラを取得する。
     * @return ロードハンドラ
     */
    protected final BmsLoadHandler handler() {
        return mHandler;
    }

    /**
     * テキストを文字セットを判別してデコードする。
     * <p>BOM (UTF-8/UTF-16) があればその文字セット、無ければ {@link BmsLibrary#getDefaultCharsets()} のうち
     * 最初にエラー無くデコードできたもの、どれもできなければ先頭の文字セット (不正なバイトは置換) を使う。</p>
     * @param data データ
     * @return テキスト
     */
    protected final String decodeText(byte[] data) {
        var boms = new Object[][] {
            { new byte[] { (byte)0xef, (byte)0xbb, (byte)0xbf }, StandardCharsets.UTF_8 },
            { new byte[] { (byte)0xff, (byte)0xfe }, StandardCharsets.UTF_16LE },
            { new byte[] { (byte)0xfe, (byte)0xff }, StandardCharsets.UTF_16BE } };
        for (var bom : boms) {
            var head = (byte[])bom[0];
            if ((data.length >= head.length) && java.util.Arrays.equals(data, 0, head.length, head, 0, head.length)) {
                mLastCharset = (Charset)bom[1];
                mLastHasBom = true;
                return new String(data, head.length, data.length - head.length, mLastCharset);
            }
        }
        var charsets = BmsLibrary.getDefaultCharsets();
        for (var cs : charsets) {
            try {
                var text = cs.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(data)).toString();
                mLastCharset = cs;
                return text;
            } catch (CharacterCodingException e) {
                // 次の文字セットを試す
            }
        }
        mLastCharset = charsets.get(0);
        return new String(data, mLastCharset);
    }

    /**
     * エラーを報告する。
     * @param type エラー種別
     * @param lineNumber 行番号 (行に依らなければ 0)
     * @param line 行の内容
     * @param message メッセージ
     * @throws BmsException ハンドラが中止を指示した、または PANIC のエラー
     */
    protected final void error(BmsErrorType type, int lineNumber, String line, String message) {
        var err = new BmsScriptError(type, lineNumber, line, message);
        if (mCollectErrors) {
            mErrors.add(err);
        }
        if (!mHandler.parseError(err)) {
            throw new BmsException("Loading was aborted: " + err);
        }
        if (type == BmsErrorType.PANIC) {
            throw new BmsException("Could not continue loading: " + err);
        }
    }

    /**
     * 構文エラーを報告する (報告しない設定なら何もしない)。
     * @param lineNumber 行番号
     * @param line 行の内容
     * @param message メッセージ
     */
    protected final void syntaxError(int lineNumber, String line, String message) {
        if (mSyntaxErrorEnable) {
            error(BmsErrorType.SYNTAX, lineNumber, line, message);
        }
    }

    /**
     * 書式の誤りを報告する (無視する設定なら何もしない)。
     * @param lineNumber 行番号
     * @param line 行の内容
     * @param message メッセージ
     */
    protected final void wrongData(int lineNumber, String line, String message) {
        if (!mIgnoreWrongData) {
            error(BmsErrorType.WRONG_DATA, lineNumber, line, message);
        }
    }

    /**
     * 仕様に無いメタ情報を報告する (無視する設定なら何もしない)。
     * @param lineNumber 行番号
     * @param line 行の内容
     */
    protected final void unknownMeta(int lineNumber, String line) {
        if (!mIgnoreUnknownMeta) {
            error(BmsErrorType.UNKNOWN_META, lineNumber, line, "Unknown meta");
        }
    }

    /**
     * 仕様に無いチャンネルを報告する (無視する設定なら何もしない)。
     * @param lineNumber 行番号
     * @param line 行の内容
     */
    protected final void unknownChannel(int lineNumber, String line) {
        if (!mIgnoreUnknownChannel) {
            error(BmsErrorType.UNKNOWN_CHANNEL, lineNumber, line, "Unknown channel");
        }
    }

    /**
     * タイムラインの読み込みを省略するかどうか。
     * @return 省略するなら true
     */
    protected final boolean isSkipReadTimeline() {
        return mSkipReadTimeline;
    }

    /**
     * メタ情報を検査してコンテンツに登録する (ハンドラの検査、仕様違反、再定義を処理する)。
     * @param content コンテンツ
     * @param meta メタ情報
     * @param index 索引 (索引付きでなければ 0)
     * @param value 値
     * @param lineNumber 行番号
     * @param line 行の内容
     */
    protected final void putMeta(BmsContent content, BmsMeta meta, int index, Object value, int lineNumber, String line) {
        var result = mHandler.testMeta(meta, index, value);
        if (!result.isOk()) {
            error(BmsErrorType.TEST_META, lineNumber, line, result.getReason());
            return;
        }
        if (!meta.isValidValue(value)) {
            if (!mFixSpecViolation) {
                error(BmsErrorType.SPEC_VIOLATION, lineNumber, line, "Value is out of range");
                return;
            }
            value = meta.fixValue(value);
        }
        var name = meta.getName();
        switch (meta.getUnit()) {
        case SINGLE:
            if (redefined(content.containsSingleMeta(name), lineNumber, line)) { return; }
            content.setSingleMeta(name, value);
            break;
        case MULTIPLE:
            content.setMultipleMeta(name, content.getMultipleMetas(name).size(), value);
            break;
        default:
            if (redefined(content.containsIndexedMeta(name, index), lineNumber, line)) { return; }
            content.setIndexedMeta(name, index, value);
            break;
        }
    }

    /**
     * 小節値を検査してコンテンツに登録する (再定義を処理する)。
     * @param content コンテンツ
     * @param channel チャンネル
     * @param measure 小節番号
     * @param value 値
     * @param lineNumber 行番号
     * @param line 行の内容
     */
    protected final void putMeasureValue(BmsContent content, BmsChannel channel, int measure, Object value,
            int lineNumber, String line) {
        if (redefined(content.containsMeasureValue(channel.getNumber(), 0, measure), lineNumber, line)) { return; }
        content.setMeasureValue(channel.getNumber(), 0, measure, value);
    }

    private boolean redefined(boolean defined, int lineNumber, String line) {
        if (defined && !mAllowRedefine) {
            error(BmsErrorType.REDEFINE, lineNumber, line, "Redefinition is not allowed");
            return true;
        }
        return false;
    }

    /**
     * 仕様違反の値を丸めるかどうか。
     * @return 丸めるなら true
     */
    protected final boolean isFixSpecViolation() {
        return mFixSpecViolation;
    }
}
