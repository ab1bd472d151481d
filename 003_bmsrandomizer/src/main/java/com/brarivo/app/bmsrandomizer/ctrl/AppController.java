/*
 * Holds the state of the single open BMS chart as a lazily created singleton, and moves it through
 * STANDBY, ANALYZING and COMPLETE. openBmsContent reads a chart through ContentLoader and sets
 * status ANALYZING. putAnalyzeResult stores the layout statistics from analysis and sets COMPLETE.
 * createFilteredLayoutItemList and updateSelectedLayout turn those statistics into the chosen
 * layouts, which exportSelectedLayouts writes with ContentWriter. closeBmsContent and the
 * constructor both go through resetController. Failures reach callers as ControllerException
 * carrying a localized message from Texts.
 */
package com.brarivo.app.bmsrandomizer.ctrl;

import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.app.bmsrandomizer.data.AppStatus;
import com.brarivo.app.bmsrandomizer.data.FilterCondition;
import com.brarivo.app.bmsrandomizer.data.LayoutItem;
import com.brarivo.app.bmsrandomizer.data.LayoutStats;
import com.brarivo.app.bmsrandomizer.data.LayoutType;
import com.brarivo.app.bmsrandomizer.data.PlaySide;
import com.brarivo.app.bmsrandomizer.data.Texts;
import com.brarivo.app.bmsrandomizer.model.ContentLoader;
import com.brarivo.app.bmsrandomizer.model.ContentWriter;
import com.brarivo.app.bmsrandomizer.model.LayoutFilter;
import com.brarivo.app.bmsrandomizer.util.Log;
import com.brarivo.lib.bms.BmsCompatException;
import com.brarivo.lib.bms.BmsContent;
import com.brarivo.lib.bms.BmsError;
import com.brarivo.lib.bms.BmsException;
import com.brarivo.lib.bms.bemusic.BeMusicChart;
import com.brarivo.lib.bms.bemusic.BeMusicHeader;
import com.brarivo.lib.bms.bemusic.BeMusicNoteLayout;
import com.brarivo.lib.bms.bemusic.BeMusicStatistics;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BMS譜面ランダマイザアプリのメインコントローラです。
 *
 */
public class AppController {
    /** シングルクラスインスタンス */
    private static AppController sInstance = null;

    /** アプリケーション状態 */
    private AppStatus mAppStatus;

    /** BMS譜面ファイル */
    private Path mContentPath;

    /** プレーサイド */
    private PlaySide mPlaySide;

    /** レイアウトタイプ */
    private LayoutType mLayoutType;

    /** BMS譜面 */
    private BmsContent mContent;

    /** BMS譜面ヘッダ */
    private BeMusicHeader mHeader;

    /** BMS譜面スコア */
    private BeMusicChart mScore;

    /** 通常モードでのBMS譜面統計指標 */
    private BeMusicStatistics mStatistics;

    /** エラーリスト */
    private List<BmsError> mErrors;

    /** ステージファイル */
    private BufferedImage mStageFile;

    /** バナー */
    private BufferedImage mBanner;

    /** 背景BMP */
    private BufferedImage mBackBmp;

    /** 譜面がbmsonかどうか */
    private boolean mIsBmson;

    /** 解析により生成されたすべてのレイアウトの統計情報リスト */
    private List<LayoutStats> mLayoutStatsList;

    /** 選択レイアウトリスト */
    private List<LayoutItem> mSelectedLayouts;

    /**
     * コンストラクタ。
     */
    private AppController() {
        // マスター変数初期化
        resetController();
    }

    /**
     * このクラスの唯一のインスタンスを取得します。
     *
     * @return このクラスのインスタンス
     */
    public static AppController getInstance() {
        // The current instance and the private constructor are passed in, and the returned
        // instance is cached in sInstance for later calls.
        sInstance = Util.getSingleInstance(sInstance, AppController::new);
        return sInstance;
    }

    /**
     * アプリケーションの現在の状態を取得します。
     *
     * @return アプリケーション状態
     */
    public final AppStatus getAppStatus() {
        return mAppStatus;
    }

    /**
     * オープンしたBMS譜面のファイルパスを取得します。オープンしたコンテンツがない場合は {@code null} を返します。
     *
     * @return BMS譜面ファイルパス
     */
    public final Path getContentPath() {
        return mContentPath;
    }

    /**
     * コンテンツのプレーサイドを取得します。
     *
     * @return プレーサイド
     */
    public final PlaySide getPlaySide() {
        return mPlaySide;
    }

    /**
     * コンテンツのレイアウトタイプを取得します。
     *
     * @return レイアウトタイプ
     */
    public final LayoutType getLayoutType() {
        return mLayoutType;
    }

    /**
     * オープンしたBMS譜面のインスタンスを取得します。オープンしたコンテンツがない場合は {@code null} を返します。
     *
     * @return BMS譜面
     */
    public final BmsContent getContent() {
        return mContent;
    }

    /**
     * BMS譜面のヘッダ(定義情報)を取得します。
     *
     * @return ヘッダ情報
     */
    public final BeMusicHeader getHeader() {
        return mHeader;
    }

    /**
     * BMS譜面のスコア(ユーザー入力で構成される基本譜面要素)を取得します。
     *
     * @return スコア
     */
    public final BeMusicChart getScore() {
        return mScore;
    }

    /**
     * 通常モードでプレーした場合の統計指標を取得します。
     *
     * @return 通常モードでの統計指標
     */
    public final BeMusicStatistics getRegularStatistics() {
        return mStatistics;
    }

    /**
     * BMS譜面の読み込み時に発生した警告リストを取得します。
     *
     * @return BMS警告リスト
     */
    public final List<BmsError> getErrors() {
        return mErrors;
    }

    /**
     * BMS譜面のステージファイルを取得します。
     *
     * @return ステージファイルイメージ。存在しない場合は {@code null}
     */
    public final BufferedImage getStageFile() {
        return mStageFile;
    }

    /**
     * BMS譜面のバナーを取得します。
     *
     * @return バナーイメージ。存在しない場合は {@code null}
     */
    public final BufferedImage getBanner() {
        return mBanner;
    }

    /**
     * BMS譜面の背景BMPを取得します。
     *
     * @return 背景BMPイメージ。存在しない場合は {@code null}
     */
    public final BufferedImage getBackBmp() {
        return mBackBmp;
    }

    /**
     * コンテンツがbmsonかどうかを取得します。
     *
     * @return bmsonの場合 {@code true}
     */
    public final boolean isBmson() {
        return mIsBmson;
    }

    /**
     * コンテンツのすべてのレイアウト統計リストを取得します。
     *
     * @return BMS譜面レイアウト統計リスト
     */
    public final List<LayoutStats> getLayoutStatsList() {
        return mLayoutStatsList;
    }

    /**
     * 出力対象として選択されたレイアウトリストを取得します。
     *
     * @return 選択されたレイアウトリスト
     */
    public final List<LayoutItem> getSelectedLayoutList() {
        return mSelectedLayouts;
    }

    /**
     * BMS譜面が開かれているかどうかを取得します。
     *
     * @return BMS譜面を開いている場合 {@code true} を返します。
     */
    public final boolean isOpenedContent() {
        // This is true only after a successful openBmsContent and false again after
        // closeBmsContent.
        return (mContent != null) ? true : false;
    }

    /**
     * 指定パスのBMS譜面を開きます。
     *
     * @param contentPath BMS譜面のファイルパス
     * @param playSide プレーサイド
     * @param layoutType レイアウトタイプ
     * @throws ControllerException 処理に失敗した場合
     */
    public final void openBmsContent(Path contentPath, PlaySide playSide, LayoutType layoutType)
            throws ControllerException {
        try {
            Log.start("contentPath=%s, playSide=%s, layoutType=%s", contentPath, playSide, layoutType);
            // BMS譜面を読み込み
            try {
                // All file and BMS parsing happens in ContentLoader. Its BMS and IO exceptions are
                // mapped to messages by the catch clauses below.
                var loader = new ContentLoader(contentPath, playSide);

                // ダブルプレーはサポートしないので処理しない
                if (loader.header.getPlayer().isDoublePlay()) {
                    // A double-play chart is rejected before any field is assigned, so the
                    // previously open chart and status stay as they were. This ControllerException
                    // matches none of the catch clauses below, so it reaches the caller unchanged.
                    throw new ControllerException(Texts.getString("ui.msg.open.doubleplay"), null);
                }

                // 読み込み結果を反映
                mAppStatus = AppStatus.ANALYZING;
                mContentPath = contentPath;
                mPlaySide = playSide;
                mLayoutType = layoutType;
                mContent = loader.content;
                mHeader = loader.header;
                mScore = loader.score;
                mStatistics = loader.statistics;
                // The error list is exposed read-only, as a view over the loader's list.
                mErrors = Collections.unmodifiableList(loader.errors);
                mStageFile = loader.stageFile;
                mBanner = loader.banner;
                mBackBmp = loader.backBmp;
                mIsBmson = loader.isBmson;

            } catch (BmsCompatException e) {
                throw new ControllerException(Texts.getString("ui.msg.open.unsupported"), e);
            } catch (BmsException e) {
                throw new ControllerException(Texts.getString("ui.msg.open.unexpected"), e);
            } catch (NoSuchFileException e) {
                // This clause must come before the general IOException clause because
                // NoSuchFileException is its subclass, so a missing file gets its own message.
                throw new ControllerException(Texts.getString("ui.msg.open.notfound"), e);
            } catch (IOException e) {
                throw new ControllerException(Texts.getString("ui.msg.open.ioerror"), e);
            }
        } finally {
            // Log.end sits in finally so it pairs with Log.start even when the open fails.
            Log.end();
        }
    }

    /**
     * BMS譜面を閉じます。
     */
    public final void closeBmsContent() {
        Log.start();
        resetController();
        Log.end();
    }

    /**
     * 現在開いているBMS譜面の解析結果を反映します。
     *
     * @param layoutStatsList 解析結果(統計リスト)
     */
    public final void putAnalyzeResult(List<LayoutStats> layoutStatsList) {
        // Only the list size is logged, or "(null)", not the whole list.
        Log.start("layoutStatsList=%s",
                (layoutStatsList == null) ? "(null)" : String.valueOf(layoutStatsList.size()));

        // 状態を検証
        if (mAppStatus != AppStatus.ANALYZING) {
            // A wrong status only logs a warning. The result is still stored and the status still
            // becomes COMPLETE.
            Log.warn("AppStatus expects '%s', but '%s'", AppStatus.ANALYZING, mAppStatus);
        }

        // 解析結果を設定
        mLayoutStatsList = (layoutStatsList == null) ? Collections.emptyList() : layoutStatsList;

        // 状態を更新
        mAppStatus = AppStatus.COMPLETE;

        // A null result is stored as an empty list, so getLayoutStatsList never returns null.
        Log.end();
    }

    /**
     * 現在開いているBMS譜面のレイアウト解析結果リストから、フィルタ条件付きに一致するレイアウトリストを生成します。
     *
     * @param condition フィルタ条件
     * @param maxCount リスト内の最大レイアウト数
     * @return レイアウトリスト
     */
    public final List<LayoutItem> createFilteredLayoutItemList(FilterCondition condition,
            int maxCount) {
        Log.start("condition=%s, maxCount=%d", condition, maxCount);
        // The filter reads whatever list putAnalyzeResult last stored, or the empty list after a
        // reset.
        var items = LayoutFilter.execute(mLayoutStatsList, condition, maxCount);
        Log.end("itemCount=%d", items.size());
        return items;
    }

    /**
     * 出力対象レイアウトの選択状態を更新します。
     *
     * @param selectedItems 出力対象として選択されたレイアウトリスト
     */
    public final void updateSelectedLayout(List<LayoutItem> selectedItems) {
        // selectedItems must not be null, because size() is called on it here first.
        Log.start("selectedCount=%d", selectedItems.size());
        // The copy means later changes to the caller's list do not change the selection, and the
        // wrapper blocks changes through the getter.
        mSelectedLayouts = Collections.unmodifiableList(new ArrayList<>(selectedItems));
        Log.end();
    }

    /**
     * レイアウト譜面ファイル名を生成します。
     *
     * @param layout レイアウト
     * @return ファイル名
     */
    public final String makeLayoutedContentFileName(BeMusicNoteLayout layout) {
        // A chart must be open, because getContentPath() is null after a reset and getFileName()
        // would then throw.
        return Util.appendFileNamePart(getContentPath().getFileName().toString(), "_", layout);
    }

    /**
     * 現在選択されているレイアウトのBMS譜面を指定されたフォルダへ書き込みます。
     *
     * @param destination 出力先フォルダ
     * @throws ControllerException 出力に失敗した場合
     */
    public final void exportSelectedLayouts(Path destination) throws ControllerException {
        try {
            // One writer built from the open chart serves every selected layout.
            var writer = new ContentWriter(getContent());
            for (var item : getSelectedLayoutList()) {
                // ファイル名を生成
                var fileName = makeLayoutedContentFileName(item.stats.layout);
                // Each layout gets its own file in the destination folder, named from the chart
                // file name plus "_" and the layout.
                var outPath = destination.resolve(fileName);

                // 譜面のレイアウトを変更して書き込み
                writer.write(item.stats.layout, outPath);
            }
        } catch (Exception e) {
            // Any exception, including runtime ones, ends the loop at the first failing layout and
            // becomes a localized export error. Files already written for earlier layouts stay in
            // place. An empty selection writes nothing.
            throw new ControllerException(Texts.getString("ui.msg.export.failed"), e);
        } finally {
            Log.end();
        }
    }

    /**
     * コントローラのマスター変数をリセットします。
     */
    private void resetController() {
        // The two lists are reset to empty lists rather than null, so their getters return empty
        // lists before any analysis. The error list and the images become null.
        mAppStatus = AppStatus.STANDBY;
        mContentPath = null;
        mPlaySide = PlaySide.defaultValue();
        mLayoutType = LayoutType.defaultValue();
        mContent = null;
        mHeader = null;
        mScore = null;
        mStatistics = null;
        mErrors = null;
        mStageFile = null;
        mBanner = null;
        mBackBmp = null;
        mIsBmson = false;
        mLayoutStatsList = Collections.emptyList();
        mSelectedLayouts = Collections.emptyList();
    }
}
