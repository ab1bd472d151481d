/*
 * Writes a copy of a loaded chart with a key layout applied. write rebuilds a new content from the
 * original's spec and copies every meta present in the original. It appends the layout text to the
 * subtitle or title, then copies the timeline with note channels remapped through a table built
 * from the layout. Finally it saves the result as a standard BMS file in MS932. The original
 * content is only read, so one writer can produce several layouts in turn.
 */
package com.brarivo.app.bmsrandomizer.model;

import com.brarivo.app.bmsrandomizer.util.Log;
import com.brarivo.lib.bms.BmsContent;
import com.brarivo.lib.bms.BmsException;
import com.brarivo.lib.bms.BmsInt;
import com.brarivo.lib.bms.BmsNote;
import com.brarivo.lib.bms.BmsStandardSaver;
import com.brarivo.lib.bms.bemusic.BeMusicDevice;
import com.brarivo.lib.bms.bemusic.BeMusicMeta;
import com.brarivo.lib.bms.bemusic.BeMusicNoteLayout;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

/**
 * 指定したレイアウトを BMS コンテンツに適用するための BMS コンテンツ編集クラスです。
 */
public class ContentWriter {
    /** オリジナルのコンテンツ */
    private BmsContent mOrgContent;

    /**
     * コンストラクタ
     * @param originalContent オリジナルのコンテンツ
     */
    public ContentWriter(BmsContent originalContent) {
        // The original is kept by reference and only read by write.
        mOrgContent = originalContent;
    }

    /**
     * 指定されたレイアウトを適用したコンテンツを出力します。
     * <p>出力されるコンテンツのタイトル情報はオリジナルから <em>[レイアウト情報]</em> が後置されたものになります。</p>
     * @param layout 出力時に適用するレイアウト
     * @param outPath 出力ファイル
     * @throws BmsException BMS コンテンツの編集に失敗
     * @throws IOException 出力先ファイルオープンに失敗
     */
    public final void write(BeMusicNoteLayout layout, Path outPath) throws BmsException, IOException {
        try {
            Log.start("layout=%s, outPath=%s", layout, outPath);

            // === コンテンツ構造の再構築 ===
            // 基本的にオリジナルと同じ構造のコンテンツを作成する。
            // ただし、一部は特別な処理を行うものがある。

            var spec = mOrgContent.getSpec();
            // All edits on the new content happen between beginEdit and endEdit, and saving comes
            // after endEdit.
            var content = new BmsContent(spec);
            content.beginEdit();

            // メタ情報
            for (var meta : spec.getMetas()) {
                // コンテンツに含まれないメタ情報はとばす
                if (!mOrgContent.containsMeta(meta)) continue;

                // コンテンツに含まれるメタ情報は単位を区別してオリジナルをそのままコピー
                var name = meta.getName();
                // Each meta unit is copied in its own shape: single values as they are, multiple
                // values by position from 0 upward so their order holds, and indexed values entry
                // by entry under the same indexes.
                switch (meta.getUnit()) {
                case SINGLE:
                    content.setSingleMeta(name, mOrgContent.getSingleMeta(name));
                    break;
                case MULTIPLE:
                    {
                        // 順番どおりにコピーする
                        var values = mOrgContent.getMultipleMetas(name);
                        var count = values.size();
                        for (var i = 0; i < count; ++i) {
                            content.setMultipleMeta(name, i, mOrgContent.getMultipleMeta(name, i));
                        }
                    }
                    break;
                case INDEXED:
                    for (var entry : mOrgContent.getIndexedMetas(name).entrySet()) {
                        content.setIndexedMeta(name, entry.getKey(), entry.getValue());
                    }
                    break;
                }
            }

            // #TITLE#SUBTITLE へのレイアウト追記
            {
                // 元の曲名、サブタイトルを取得
                var titleMetaName = BeMusicMeta.TITLE.getName();
                var subTitleMetaName = BeMusicMeta.SUBTITLE.getName();
                var containsTitle = mOrgContent.containsSingleMeta(titleMetaName);
                var containsSubTitle = mOrgContent.containsSingleMeta(subTitleMetaName);

                // Only one meta gets the layout text: SUBTITLE wins over TITLE, and when neither
                // exists the bracketed layout text alone becomes the title.
                var layoutDescription = "[%s]".formatted(layout);
                if (containsSubTitle) {
                    // #SUBTITLE が存在すれば #SUBTITLE へ追記
                    var orgSubTitle = (String)mOrgContent.getSingleMeta(subTitleMetaName);
                    // strip removes the separating space when the original is empty, so an empty
                    // subtitle becomes just the bracketed layout text.
                    var newSubTitle = "%s %s".formatted(orgSubTitle, layoutDescription).strip();
                    content.setSingleMeta(subTitleMetaName, newSubTitle);
                } else if (containsTitle) {
                    // #TITLE が存在すれば #TITLE へ追記
                    var orgTitle = (String)mOrgContent.getSingleMeta(titleMetaName);
                    var newTitle = "%s %s".formatted(orgTitle, layoutDescription).strip();
                    content.setSingleMeta(titleMetaName, newTitle);
                } else {
                    // どちらも存在しなければ #TITLE を新たに作成
                    content.setSingleMeta(titleMetaName, layoutDescription);
                }
            }

            // 鍵盤 → 配置鍵盤のマップ作成
            var chMap = new HashMap<Integer, Integer>();
            // Device indexes 0 to 15 are covered. For each device, notes found on the four
            // channels of the device the layout assigns to it are written to that device's own
            // four channels. The map key is the assigned device's channel, and the value is the
            // receiving device's channel.
            for (var i = 0; i < 16; ++i) {
                var devFrom = BeMusicDevice.fromIndex(i);
                var devTo = layout.get(devFrom);
                chMap.put(devTo.getVisibleChannel().getNumber(), devFrom.getVisibleChannel().getNumber());
                chMap.put(devTo.getInvisibleChannel().getNumber(), devFrom.getInvisibleChannel().getNumber());
                chMap.put(devTo.getLegacyLongChannel().getNumber(), devFrom.getLegacyLongChannel().getNumber());
                chMap.put(devTo.getLandmineChannel().getNumber(), devFrom.getLandmineChannel().getNumber());
            }

            // タイムライン
            mOrgContent.timeline()
                .filter(e -> !e.isMeasureLineElement())
                .forEach(e -> {
                    // Measure line elements are dropped by the filter above; measure values keep
                    // their channel, since only note channels are remapped.
                    if (e.isMeasureValueElement()) {
                        // 小節値要素はそのまま書き込み
                        content.setMeasureValue(e.getChannel(), e.getIndex(), e.getMeasure(), e.getValueAsObject());
                    } else {
                        var n = (BmsNote)e;
                        // Channels absent from the map, such as ones that belong to no device,
                        // keep their original channel.
                        var chMapped = chMap.get(BmsInt.box(e.getChannel()));
                        var chTo = (chMapped == null) ? n.getChannel() : chMapped;
                        // ノート (チャンネルマッピングあり)
                        content.putNote(chTo, n.getIndex(), n.getMeasure(), n.getTick(), n.getValue());
                    }
                });

            content.endEdit();

            // ----------------------------------------------
            // 出力
            new BmsStandardSaver()
                .setMetaComments(List.of(
                    "",
                    "*---------------------- HEADER FIELD",
                    ""))
                .setChannelComments(List.of(
                    "",
                    "*---------------------- MAIN DATA FIELD",
                    ""))
                .setCharsets(Charset.forName("MS932"))
                .save(content, outPath);
        } finally {
            // Log.end runs even when building or saving throws; the exception still reaches the
            // caller.
            Log.end();
        }
    }
}
