package com.brarivo.lib.audio;

/**
 * 音声にエフェクトを掛けるのに必要な機能を有すインターフェース
 * 
 */
public interface AudioEffect {

    /**
     * ミキシング処理中に呼ばれる。
     * 
     * @param samples     ミキシングする音声
     * @param position    ミキシングする音声のフレーム位置
     * @param frameCount  ミキシングする音声のフレーム数
     * @param property    {@link DeviceProperty} オブジェクト
     */
    void onMixing(float[] samples, long position, int frameCount, DeviceProperty property);
    
}
