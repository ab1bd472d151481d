package com.brarivo.lib.audio;

import java.io.IOException;
import java.nio.ShortBuffer;

/**
 * 任意のデータから音声データを読み込むローダー
 *
 *
 * @param <T> コンテキストデータ型
 */
@FunctionalInterface
public interface SoundLoader<T> {

    /**
     * 音声をロードする
     * <p>
     * {@link AudioDevice#loadSound(Object, SoundLoader)} から呼び出される。<br>
     * コンテキストから音声を短整数のバッファとして読み込んで返す。<br>
     * 
     * @param device  ロードに使用する {@link AudioDevice}
     * @param context ロード時に使用するコンテキストデータ
     * @return 音声データバッファ
     * @throws IOException 読み込みに失敗した
     */
    ShortBuffer load(AudioDevice device, T context) throws IOException;

}
