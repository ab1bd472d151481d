package com.brarivo.lib.audio;

import com.brarivo.lib.util.Disposable;

import java.io.IOException;
import java.util.function.BiPredicate;

/**
 * システムが生成する音声出力デバイスのインターフェース
 * 
 */
public interface AudioDevice extends DeviceProperty, Disposable {

    /** 音声デバイスの詳細を取得する */
    DeviceDescription getDescription();

    /** マスターボリューム (最終音声出力の音量) を取得する */
    float getMasterVolume();
    
    /** マスターボリューム (最終音声出力の音量) を設定する */
    void setMasterVolume(float masterVolume);
    
    /** 中断中かどうかを返す */
    boolean isSuspended();
    
    /** 音声出力を一時停止する */
    void suspend();
    
    /** {@link #suspend()} した音声出力を再開する */
    void resume();
    
    /** 統計情報のスナップショットを取得する */
    DeviceStatistics snapshotStatistics();
    
    /**
     * 音声をロードする
     * @param context ロード時に使用するコンテキストデータ
     * @param loader {@link SoundLoader} オブジェクト
     * @param <T> コンテキストデータ型
     */
    <T> SoundBuffer loadSound(T context, SoundLoader<T> loader) throws IOException;
    
    /**
     * 音声エフェクトを追加する
     * 
     * @param effect 追加するエフェクトのインスタンス
     */
    void addEffect(AudioEffect effect);

    /**
     * 条件に合う音声エフェクトを削除する
     * 
     * @param parameter 判定関数へ渡すパラメータ
     * @param deletePredicate 削除条件の検証関数。
     *  第1引数に parameter、第2引数に保持している AudioEffect インスタンスが渡る
     * @return 削除したエフェクトの数
     */
    <T> int removeEffect(T parameter, BiPredicate<T,AudioEffect> deletePredicate);

    /** {@link #advanceFrame(float[], int)} で一度に進められる最大フレーム数を取得する */
    int getMaxAdvanceFrameCount();

    /**
     * 音声をミキシングしてフレームを進める
     * @param target ミキシング結果を格納する領域
     * @param frameCount ミキシングする最大フレーム数
     * @return ミキシングしたフレーム数
     */
    int advanceFrame(float[] target, int frameCount);

}
