/*
 * Paints a radar chart of difficulty ratings. It builds a new RatingChartParams on each repaint
 * and hands it to a RatingChartRenderer, which the constructor creates once with a loader that
 * reads resources relative to this class. Before any content is opened, it draws an empty chart
 * with all-zero ratings. After that, it draws the regular chart's ratings and tendencies, overlays
 * a layout's ratings only when exactly one layout is selected, and passes the loaded chart's LN
 * mode, scratch mode, SOFLAN, STOP and mine flags.
 */
package com.brarivo.app.bmsrandomizer.ui.util;

import com.brarivo.app.bmsrandomizer.ctrl.AppController;
import com.brarivo.app.bmsrandomizer.data.LayoutItem;
import com.brarivo.app.bmsrandomizer.util.Log;
import com.brarivo.lib.bms.bemusic.BeMusicChart;
import com.brarivo.lib.bms.bemusic.BeMusicHeader;
import com.brarivo.lib.bms.bemusic.BeMusicLongNoteMode;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicScratchMode;
import com.brarivo.lib.bms.bemusic.BeMusicStatistics;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.JPanel;

/**
 * 各種難易度指標を表すレーダー・チャートを描画するためのパネル。
 */
public class RatingChartPanel extends JPanel
{
    /** レーダー・チャート描画用オブジェクト。 */
    private RatingChartRenderer mRenderer;

    /**
     * コンストラクタ。
     */
    public RatingChartPanel()
    {
        // レーダー・チャート描画処理準備
        try {
            Class<RatingChartPanel> clazz = RatingChartPanel.class;
            // Class.getResourceAsStream resolves names relative to this class's package and
            // returns null when a resource is not found.
            mRenderer = new RatingChartRenderer(n -> clazz.getResourceAsStream(n));
        } catch (Exception ex) {
            // If setup fails, the exception is only logged and mRenderer stays null.
            Log.stackTrace("Failed to setup rating chart renderer!", ex);
        }
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        // 描画サイズ算出
        Dimension size = this.getSize();
        int sizeSmaller = Math.min(size.width, size.height);
        // The chart is square and sized from the shorter side, clamped to 50..1500 so that
        // RatingChartParams accepts it. For example, a 2000x800 panel gives 800 and a 30x40 panel
        // gives 50.
        int length = Math.max(RatingChartParams.SIZE_MIN, Math.min(RatingChartParams.SIZE_MAX, sizeSmaller));

        // 描画パラメータの準備
        AppController ctrl = AppController.getInstance();
        if (!ctrl.isOpenedContent()) {
            // コンテンツ未展開の場合は空のレーダー・チャートを表示

            var params = new RatingChartParams(
                length,
                new int[7],
                null, null,
                null, null, null,
                BeMusicLongNoteMode.LN,
                BeMusicScratchMode.NORMAL,
                false, false, false);
            mRenderer.draw(params, (Graphics2D)g);

        } else {
            // コンテンツ展開済みの場合は展開後の譜面に基づいて表示

            // 準備
            BeMusicHeader header = ctrl.getHeader();
            BeMusicChart score = ctrl.getScore();
            BeMusicStatistics regStat = ctrl.getRegularStatistics();
            List<LayoutItem> selectedItems = ctrl.getSelectedLayoutList();
            // With zero or several layouts selected, selected is null, so the overlay ratings and
            // both overlay tendencies are null.
            LayoutItem selected = (selectedItems.size() == 1) ? selectedItems.get(0) : null;

            // パラメータ設定
            var params = new RatingChartParams(
                length,
                makeRatingsFromRegular(regStat),
                regStat.getPrimaryTendency(), regStat.getSecondaryTendency(),
                makeRatingsFromSelected(selected),
                (selected == null) ? null : selected.stats.primary,
                (selected == null) ? null : selected.stats.secondary,
                header.getLnMode(),
                score.getScratchMode(),
                (score.getChangeBpmCount() + score.getChangeScrollCount()) > 0, score.hasStop(), score.hasMine());
            mRenderer.draw(params, (Graphics2D)g);
        }
    }

    /**
     * 通常譜面の統計情報から難易度指標値リストを作成する。
     * @param stat 統計情報
     * @return 難易度指標値リスト
     */
    private static int[] makeRatingsFromRegular(BeMusicStatistics stat)
    {
        int[] ratings = new int[7];
        // Only the types returned by tendencies() are written, and any other of the seven slots
        // stays 0.
        for (var rt : BeMusicRatingType.tendencies()) {
            ratings[rt.getIndex()] = stat.getRating(rt);
        }
        return ratings;
    }

    /**
     * 現在選択中の展開済み譜面統計情報アイテムから、その難易度指標値リストを作成する。
     * @param item 展開済み譜面統計情報アイテム
     * @return 難易度指標値リスト。選択中のアイテムが無い場合は <code>null</code>
     */
    private static int[] makeRatingsFromSelected(LayoutItem item)
    {
        // Returning null makes RatingChartParams keep no overlay, so isRatingOverridden returns
        // false.
        int[] result = null;
        if (item != null) {
            result = new int[7];
            // Each value goes into the slot given by its type's getIndex, the same layout that
            // makeRatingsFromRegular and RatingChartParams.getRating use.
            result[BeMusicRatingType.COMPLEX.getIndex()] = item.stats.complex;
            result[BeMusicRatingType.POWER.getIndex()] = item.stats.power;
            result[BeMusicRatingType.RHYTHM.getIndex()] = item.stats.rhythm;
            result[BeMusicRatingType.SCRATCH.getIndex()] = item.stats.scratch;
            result[BeMusicRatingType.HOLDING.getIndex()] = item.stats.holding;
            result[BeMusicRatingType.GIMMICK.getIndex()] = item.stats.gimmick;
        }
        return result;
    }
}
