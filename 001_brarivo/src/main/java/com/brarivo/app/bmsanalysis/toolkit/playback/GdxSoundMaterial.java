/*
 * Sound material type pairing MaterialKey keys with OpenALSound values, adding nothing.
 */
package com.brarivo.app.bmsanalysis.toolkit.playback;

import com.badlogic.gdx.backends.lwjgl3.audio.OpenALSound;
import com.brarivo.app.bmsanalysis.toolkit.mms.Material;

public class GdxSoundMaterial extends Material<MaterialKey, OpenALSound> { }
