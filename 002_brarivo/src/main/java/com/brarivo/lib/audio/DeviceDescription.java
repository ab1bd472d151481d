package com.brarivo.lib.audio;

/**
 * サウンドデバイスの詳細を表すインターフェース
 *
 */
public interface DeviceDescription {

    /** 音声アーキテクチャの種類を取得する */
    ArchitectureType getArchitectureType();

    /** デバイス名 (固有名) を取得する */
    String getDeviceName();

    /** デバイス表示名 (人向け) を取得する */
    String getPresentationName();

    /** 推奨レベルを取得する */
    int getRecommendLevel();

    /** デフォルトサンプリングレートを取得する */
    int getDefaultSampleRate();

    /** 最大入力チャンネル数を取得する */
    int getMaxInputChannels();

    /** 最大出力チャンネル数を取得する */
    int getMaxOutputChannels();

    /** デフォルト音声入力デバイスかどうかを取得する */
    boolean isDefaultInput();

    /** デフォルト音声出力デバイスかどうかを取得する */
    boolean isDefaultOutput();

    /** 使用する価値ある音声デバイスかどうかを取得する */
    default boolean isUseful() {
        // MIN_USEFUL_RECOMMEND_LEVEL is 0, so a level of 0 counts as useful and any negative level
        // does not.
        return getRecommendLevel() >= AudioSystem.MIN_USEFUL_RECOMMEND_LEVEL;
    }

    /** 入力可能か判定する */
    default boolean canInput() {
        return getMaxInputChannels() > 0;
    }

    /** 出力可能か判定する */
    default boolean canOutput() {
        return getMaxOutputChannels() > 0;
    }

    /**
     * 通常ストリームをサポートするか判定する
     * <p>
     * デフォルトではtrue
     * 
     * @return true / false
     */
    default boolean supportNormalStream() {
        return true;
    }

    /**
     * 手動ストリームをサポートするか判定する。
     * <p>
     * 手動ストリームでは {@link AudioDevice#advanceFrame(float[], int)} を通して、
     * 明示的にミキシング処理を呼ぶ。<br>
     * デフォルトはfalse
     * 
     * @return true / false
     */
    default boolean supportManualStream() {
        // Without an override, a device reports no manual stream support.
        return false;
    }
}
