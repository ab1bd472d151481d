package com.brarivo.lib.audio;

import java.util.List;

/**
 * 音声アーキテクチャを表すインターフェース
 * 
 */
public interface AudioArchitecture {

    /** アーキテクチャの種類を取得する */
    ArchitectureType getArchitectureType();
    
    /** 初期化する */
    void initialize();
    
    /** 終了処理する */
    void terminate();
    
    /** デバイスの詳細情報リストを取得する */
    List<DeviceDescription> listDevices();
    
    /**
     * デバイスを生成する
     * @param description {@link DeviceDescription} オブジェクト
     * @param option {@link DeviceOption} オブジェクト
     */
    AudioDevice createDevice(DeviceDescription description, DeviceOption option);
    
}
