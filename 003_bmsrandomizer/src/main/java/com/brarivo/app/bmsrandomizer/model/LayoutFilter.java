/*
 * Sorts layout statistics by the condition's comparator and keeps the top entries. Each kept entry
 * is wrapped in a LayoutItem with a rank starting at 1 and a remark built from its stats and the
 * condition.
 */
package com.brarivo.app.bmsrandomizer.model;

import com.brarivo.app.bmsrandomizer.data.FilterCondition;
import com.brarivo.app.bmsrandomizer.data.LayoutItem;
import com.brarivo.app.bmsrandomizer.data.LayoutStats;

import java.util.List;

/**
 * LayoutStats を抽出するためのクラスです。
 */
public class LayoutFilter {
    /**
     * LayoutStats に対してフィルタを適用します。
     * @param statsList 元のレイアウト解析データリスト
     * @param condition フィルタ条件
     * @param maxScores 表示上限
     * @return 適用後のレイアウトリスト
     */
    public static List<LayoutItem> execute(List<LayoutStats> statsList, FilterCondition condition, int maxScores) {
        // 並べ替えて上限数まで抽出
        var comparator = condition.getStatsComparator();
        // When the limit is disabled every entry is kept; maxScores applies only when it is
        // enabled.
        var limit = condition.isMaxScoresEnable() ? maxScores : statsList.size();
        var items = statsList.stream()
            .sorted(comparator)
            .limit(limit)
            .map(LayoutItem::new)
            .toList();

        // 後処理
        var sb = new StringBuilder();
        var count = items.size();
        for (var i = 0; i < count; ++i) {
            var item = items.get(i);
            // Ranks follow the sorted order, so the first item is rank 1.
            item.rank = i + 1;

            // stats 取得
            var stats = item.stats;

            // 追加情報生成
            var additional = condition.generateRemark(stats);

            // 摘要生成
            sb.setLength(0);
            // The builder is cleared at each step and reused. Both values are divided by 100 and
            // printed with two decimals, so 1234 prints as 12.34.
            sb.append("Total=%.2f, Recognize=%.2f".formatted(stats.totalTendency / 100.0, stats.recognize / 100.0));
            // The condition's extra text is appended only when it is not empty.
            if (!additional.isEmpty()) {
                sb.append(", ").append(additional);
            }
            item.remark = sb.toString();
        }

        return items;
    }
}
