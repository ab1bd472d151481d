package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.toolkit.ImageCache;
import com.brarivo.app.bmsanalysis.toolkit.LoadImageWorker;
import com.brarivo.app.bmsanalysis.toolkit.playback.PlaybackController;

/**
 * 解析ビュー側のステータスを表します。
 *
 */
public interface AnalysisViewerStatus {
    /**
     * 解析コンテンツが現在保存済みかどうかを表します。
     *
     * @return 解析コンテンツが現在保存済みかどうか
     */
    boolean isSavedContent();

    /**
     * イメージキャッシュ情報を取得します。
     *
     * @return イメージキャッシュ情報
     */
    ImageCache getImageCache();

    /**
     * イメージローダーを取得します。
     *
     * @return イメージローダー
     */
    LoadImageWorker getImageLoader();

    /**
     * 再生コントローラーを取得します。
     *
     * @return 再生コントローラー
     */
    PlaybackController getPlaybackController();
}
