/*
 * Lists the audio architectures AudioSystem can start. Each pairs a display name with the class
 * name that AudioSystem loads by reflection and creates through its no-argument constructor.
 */
package com.brarivo.lib.audio;

/**
 * サポートする音声アーキテクチャの種類を列挙する
 * 
 */
public enum ArchitectureType {

    /** ソフトウェアミキサ */
    SOFTWARE_MIXER("Software Mixer", "com.brarivo.lib.audio.swmixer.SwmArchitecture");

    /** 音声アーキテクチャの表示名 */
    public final String architectureName;
    
    /** {@link AudioArchitecture} クラスの完全修飾名 */
    final String architectureClass;

    ArchitectureType(String architectureName, String architectureClass) {
        this.architectureName = architectureName;
        this.architectureClass = architectureClass;
    }
    
}
