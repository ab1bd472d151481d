/*
 * A single shared instance owns the list of started audio architectures. initialize must succeed
 * before any other method is used. It creates and initializes each requested architecture, and
 * only then marks the system as initialized. getAllDescriptions merges the device lists of all
 * architectures, and createDevice passes a description to the architecture whose type matches it.
 * terminate shuts every architecture down and clears the state so that initialize can be called
 * again.
 */
package com.brarivo.lib.audio;

import com.brarivo.lib.util.Assertion;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * 音声システムのエントリクラス
 * 
 */
public class AudioSystem {

	public static final float MIN_VOLUME = 0.0f;
	public static final float MAX_VOLUME = 1.0f;
	public static final float DEFAULT_VOLUME = 1.0f;
	
	public static final float MIN_PITCH = 0.5f;
	public static final float MAX_PITCH = 2.0f;
	public static final float DEFAULT_PITCH = 1.0f;
	
	public static final int MIN_USEFUL_RECOMMEND_LEVEL = 0;

	/**
	 * Created eagerly when the class loads, so getInstance always returns this same object.
	 */
	private static AudioSystem sInstance = new AudioSystem();

	public static AudioSystem getInstance() {
            return sInstance;
        }
	
	private boolean mIsInitialized = false;
	private List<AudioArchitecture> mArchitectures;
	
	public boolean isInitialized() {
		return mIsInitialized;
	}
	
        /**
     * 音声システムを初期化する
     * <p>
     * 指定したアーキテクチャを含んだシステムに初期化する。<br>
     *
     * @param types アーキテクチャ一覧。最低一つは必要
     * @throws Exception 初期化に失敗した
     */
    public void initialize(ArchitectureType... types)
            throws Exception {
        assertNotInitialized();
        Assertion.assertArg(types.length > 0, "Architecture is not specified");

        ArrayList<AudioArchitecture> archList = new ArrayList<>();

        // Duplicate types are dropped, so initialize(SOFTWARE_MIXER, SOFTWARE_MIXER) builds only
        // one architecture instance.
        List<ArchitectureType> archTypeList = Stream.of(types)
                .distinct()
                .toList();

        for (ArchitectureType archType : archTypeList) {

            // An exception from class loading, construction or an architecture's initialize
            // escapes before the two state fields are assigned, so mIsInitialized stays false.
            Class<?> clazz = Class.forName(archType.architectureClass);
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            AudioArchitecture instance = (AudioArchitecture) constructor.newInstance();

            instance.initialize();
            archList.add(instance);
        }

        mIsInitialized = true;
        mArchitectures = archList;
    }
	
	public void terminate() {
		assertInitialized();
		mArchitectures.forEach(a -> {
			a.terminate();
		});
		// mArchitectures is null from here until the next successful initialize.
		mArchitectures.clear();
		mArchitectures = null;
		mIsInitialized = false;
	}
	
	public List<DeviceDescription> getAllDescriptions() {
		assertInitialized();
		
		ArrayList<DeviceDescription> descriptions = new ArrayList<>();
		// Descriptions are concatenated in initialization order, so the first architecture's
		// devices come first.
		mArchitectures.forEach(a -> {
			descriptions.addAll(a.listDevices());
		});
		
		return descriptions;
	}
	
	public AudioDevice createDevice(DeviceDescription description, DeviceOption option) {
		assertInitialized();
		Assertion.assertArgNotNull(description, "description");
		Assertion.assertArgNotNull(option, "option");
		{
			ArchitectureType target = description.getArchitectureType();
			// After initialize removes duplicates, at most one architecture can match the target
			// type.
			Optional<AudioArchitecture> arch = mArchitectures.stream()
					.filter(a -> target.equals(a.getArchitectureType()))
					.findFirst();
			Assertion.assertArg(arch.isPresent(), "Architecture '%s' is not initialized", target.architectureName);
			return arch.get().createDevice(description, option);
		}
	}

	private void assertInitialized() {
		Assertion.assertField(mIsInitialized, "AudioSystem is not initialized");
	}

	private void assertNotInitialized() {
		Assertion.assertField(!mIsInitialized, "AudioSystem is already initialized");
	}
	
}
