// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.IntPredicate;
import java.util.stream.Stream;

/**
 * 時間順に並んだポイント({@link BeMusicPoint})の集まりとしての譜面です。
 * <p>{@link BeMusicChartBuilder}が生成します。時間の単位は秒です。</p>
 */
public class BeMusicChart implements Iterable<BeMusicPoint> {
    /** ポイントのリスト(時間順) */
    private final List<BeMusicPoint> mPoints;
    /** 入力デバイス別のノート数 */
    private final int[] mNoteCounts = new int[BeMusicDevice.COUNT];
    /** 総ノート数 */
    private int mNoteCount;
    /** ロングノート数 */
    private int mLongNoteCount;
    /** 地雷数 */
    private int mMineCount;
    /** 途中のBPM変化回数 */
    private int mChangeBpmCount;
    /** 途中のスクロール速度変化回数 */
    private int mChangeScrollCount;
    /** 譜面停止回数 */
    private int mStopCount;
    /** 演奏時間(秒) */
    private double mPlayTime;
    /** スクラッチの演奏モード */
    private BeMusicScratchMode mScratchMode = BeMusicScratchMode.NORMAL;

    /**
     * コンストラクタ。
     * @param points ポイントのリスト(時間順)
     */
    BeMusicChart(List<BeMusicPoint> points) {
        mPoints = Collections.unmodifiableList(points);
        for (var p : points) {
            for (var i = 0; i < BeMusicDevice.COUNT; i++) {
                var type = p.mNoteTypes[i];
                if (type.isCountNotes()) {
                    mNoteCounts[i]++;
                    mNoteCount++;
                }
                if (type.hasMovement()) {
                    mPlayTime = p.getTime();
                }
                mLongNoteCount += (type == BeMusicNoteType.LONG_ON) ? 1 : 0;
                mMineCount += (type == BeMusicNoteType.MINE) ? 1 : 0;
            }
            mChangeBpmCount += p.hasBpm() ? 1 : 0;
            mChangeScrollCount += p.mHasScroll ? 1 : 0;
            mStopCount += p.hasStop() ? 1 : 0;
        }
        for (var scratch : List.of(BeMusicDevice.SCRATCH1, BeMusicDevice.SCRATCH2)) {
            var mode = scratchModeOf(scratch);
            mScratchMode = (mode.compareTo(mScratchMode) > 0) ? mode : mScratchMode;
        }
    }

    /**
     * スクラッチの演奏モードを判定します。
     * <p>スクラッチ上にロングノートがあればバックスピン、あるロングノートの終了から0.5秒以内に
     * 次のスクラッチのロングノートが始まる(間に通常ノートが無い)箇所があればマルチスピンとします。</p>
     * @param scratch スクラッチの入力デバイス
     * @return スクラッチの演奏モード
     */
    private BeMusicScratchMode scratchModeOf(BeMusicDevice scratch) {
        var mode = BeMusicScratchMode.NORMAL;
        var lastEnd = Double.NaN;
        for (var p : mPoints) {
            switch (p.getVisibleNoteType(scratch)) {
            case LONG_ON:
                if (p.getTime() - lastEnd <= 0.5) {
                    return BeMusicScratchMode.MULTISPIN;
                }
                mode = BeMusicScratchMode.BACKSPIN;
                break;
            case LONG_OFF:
            case CHARGE_OFF:
                lastEnd = p.getTime();
                break;
            case BEAT:
                lastEnd = Double.NaN;
                break;
            default:
                break;
            }
        }
        return mode;
    }

    /**
     * ポイントを時間順に走査するイテレータを取得します。
     * @return イテレータ
     */
    @Override
    public Iterator<BeMusicPoint> iterator() {
        return mPoints.iterator();
    }

    /**
     * ポイントのストリームを取得します。
     * @return 時間順のポイントのストリーム
     */
    public Stream<BeMusicPoint> points() {
        return mPoints.stream();
    }

    /**
     * ポイント数を取得します。
     * @return ポイント数
     */
    public int getPointCount() {
        return mPoints.size();
    }

    /**
     * ポイントを取得します。
     * @param index ポイントのインデックス
     * @return ポイント
     */
    public BeMusicPoint getPoint(int index) {
        return mPoints.get(index);
    }

    /**
     * 指定時間以前で最も後ろにあるポイントのインデックスを取得します。
     * @param time 時間(秒)
     * @return ポイントのインデックス。最初のポイントより前の場合は-1
     */
    public int floorPointOf(double time) {
        int lo = 0, hi = mPoints.size() - 1, found = -1;
        while (lo <= hi) {
            var mid = (lo + hi) >>> 1;
            if (mPoints.get(mid).getTime() <= time) {
                found = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return found;
    }

    /**
     * 指定時間の範囲で鳴らすサウンドのトラックIDを収集します。
     * <p>可視ノート、不可視ノート、BGMのサウンドのうち、音を鳴らす({@link BeMusicNoteType#hasSound(BeMusicDevice)})もので
     * 生値がフィルタを通るものが対象です。</p>
     * @param begin 範囲の開始時間(秒、含む)
     * @param end 範囲の終了時間(秒、含む)
     * @param filter サウンドの生値({@link BeMusicSound})のフィルタ
     * @return トラックIDの昇順のコレクション(重複なし)
     */
    public Collection<Integer> collectSoundTracks(double begin, double end, IntPredicate filter) {
        var tracks = new TreeSet<Integer>();
        for (var p : mPoints) {
            if (p.getTime() >= begin && p.getTime() <= end) {
                p.enumSounds(true, true, true, (pt, raw) -> {
                    var device = BeMusicSound.getDevice(raw);
                    if ((device == null || BeMusicSound.getNoteType(raw).hasSound(device)) && filter.test(raw)) {
                        tracks.add(BeMusicSound.getTrackId(raw));
                    }
                });
            }
        }
        return tracks;
    }

    /**
     * 聞こえる音のハッシュ値を生成します。
     * <p>鳴らす全てのサウンド(可視ノートのうち音を鳴らすものとBGM、不可視ノートは除く)を
     * 「ミリ秒単位の時間:ファイル名」の文字列にして並べ替え、SHA-256を計算します。
     * 同じ音声ファイルを同じ時間に鳴らす譜面は、鍵盤とBGMの振り分けやトラックIDが異なっても同じ値になります。</p>
     * @param wavs トラックIDから#WAVのファイル名へのマップ
     * @return ハッシュ値(32バイト)
     */
    public byte[] generateAudioHash(Map<Integer, String> wavs) {
        var sounds = new ArrayList<String>();
        for (var p : mPoints) {
            var time = Math.round(p.getTime() * 1000.0);
            p.enumSounds(true, false, true, (pt, raw) -> {
                var device = BeMusicSound.getDevice(raw);
                var file = wavs.get(BeMusicSound.getTrackId(raw));
                if ((device == null || BeMusicSound.getNoteType(raw).hasSound(device)) && file != null) {
                    sounds.add(time + ":" + file.toLowerCase());
                }
            });
        }
        Collections.sort(sounds);
        try {
            var md = MessageDigest.getInstance("SHA-256");
            for (var sound : sounds) {
                md.update(sound.getBytes(StandardCharsets.UTF_8));
                md.update((byte)'\n');
            }
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 総ノート数を取得します。
     * <p>通常ノート、ロングノートの開始、チャージノートの終了を数えます(地雷、不可視ノートは含みません)。</p>
     * @return 総ノート数
     */
    public int getNoteCount() {
        return mNoteCount;
    }

    /**
     * 入力デバイスのノート数を取得します。
     * @param device 入力デバイス
     * @return ノート数
     */
    public int getNoteCount(BeMusicDevice device) {
        return mNoteCounts[device.getIndex()];
    }

    /**
     * ロングノート数を取得します。
     * @return ロングノート数
     */
    public int getLongNoteCount() {
        return mLongNoteCount;
    }

    /**
     * 地雷数を取得します。
     * @return 地雷数
     */
    public int getMineCount() {
        return mMineCount;
    }

    /**
     * 途中でBPMが変化する回数を取得します。
     * @return BPM変化回数
     */
    public int getChangeBpmCount() {
        return mChangeBpmCount;
    }

    /**
     * 途中でスクロール速度が変化する回数を取得します。
     * @return スクロール速度変化回数
     */
    public int getChangeScrollCount() {
        return mChangeScrollCount;
    }

    /**
     * 譜面停止の回数を取得します。
     * @return 譜面停止回数
     */
    public int getStopCount() {
        return mStopCount;
    }

    /**
     * 演奏時間を取得します。
     * @return 譜面先頭から最後の操作を伴うノートまでの時間(秒)
     */
    public double getPlayTime() {
        return mPlayTime;
    }

    /**
     * スクラッチの演奏モードを取得します。
     * @return 1P側、2P側のうち最も特殊なスクラッチの演奏モード
     */
    public BeMusicScratchMode getScratchMode() {
        return mScratchMode;
    }

    /**
     * 推奨#TOTAL値(その1)を取得します。
     * <p>総ノート数nに対し 7.605 * n / (0.01 * n + 6.5) で求めます。</p>
     * @return 推奨#TOTAL値
     */
    public double getRecommendTotal1() {
        return 7.605 * mNoteCount / (0.01 * mNoteCount + 6.5);
    }

    /**
     * 推奨#TOTAL値(その2)を取得します。
     * <p>総ノート数nに対し、400ノート未満は 200 + n / 5、400ノート以上は 280 + (n - 400) / 10 で求めます。</p>
     * @return 推奨#TOTAL値
     */
    public double getRecommendTotal2() {
        return (mNoteCount < 400) ? 200.0 + mNoteCount / 5.0 : 280.0 + (mNoteCount - 400) / 10.0;
    }

    /**
     * BPM変化があるかどうかを判定します。
     * @return BPM変化がある場合はtrue
     */
    public boolean hasChangeBpm() {
        return mChangeBpmCount > 0;
    }

    /**
     * 譜面停止があるかどうかを判定します。
     * @return 譜面停止がある場合はtrue
     */
    public boolean hasStop() {
        return mStopCount > 0;
    }

    /**
     * ロングノートがあるかどうかを判定します。
     * @return ロングノートがある場合はtrue
     */
    public boolean hasLongNote() {
        return mLongNoteCount > 0;
    }

    /**
     * 地雷があるかどうかを判定します。
     * @return 地雷がある場合はtrue
     */
    public boolean hasMine() {
        return mMineCount > 0;
    }

    /**
     * ギミック(BPM変化、スクロール速度変化、譜面停止、地雷)があるかどうかを判定します。
     * @return ギミックがある場合はtrue
     */
    public boolean hasGimmick() {
        return hasChangeBpm() || mChangeScrollCount > 0 || hasStop() || hasMine();
    }
}
