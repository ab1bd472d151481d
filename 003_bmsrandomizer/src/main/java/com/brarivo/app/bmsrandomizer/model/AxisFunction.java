/*
 * Holds a fixed table of seven axis entries, each pairing an axis device with integer weights per
 * key for the left and right play sides. The constructor turns each digit string into an ordered
 * map from device to weight. LayoutAnalyzer multiplies the note count of each key by these weights
 * and sums them to get one axis value per axis device. Fields are set only in the constructor, and
 * the entries are shared through the static list.
 */
package com.brarivo.app.bmsrandomizer.model;

import com.brarivo.app.bmsrandomizer.data.PlaySide;
import com.brarivo.lib.bms.bemusic.BeMusicDevice;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 軸オフセット情報を集めたクラスです。
 */
public class AxisFunction {
    /** 軸オフセット情報のリスト */
    public static final List<AxisFunction> LIST = Collections.unmodifiableList(List.of(
        new AxisFunction(BeMusicDevice.SWITCH11 , "7654321" , "7654321"),
        new AxisFunction(BeMusicDevice.SWITCH12 , "6754321" , "5764321"),
        new AxisFunction(BeMusicDevice.SWITCH13 , "4675321" , "3576421"),
        new AxisFunction(BeMusicDevice.SWITCH14 , "2467531" , "1357642"),
        new AxisFunction(BeMusicDevice.SWITCH15 , "1246753" , "1235764"),
        new AxisFunction(BeMusicDevice.SWITCH16 , "1234675" , "1234576"),
        new AxisFunction(BeMusicDevice.SWITCH17 , "1234567" , "1234567"))
    );

    /** 軸鍵 */
    private BeMusicDevice mAxisDevice;
    /** 軸キーと鍵盤の乗算比率マップ (1P側) */
    private Map<BeMusicDevice, Integer> mRatioMap1P;
    /** 軸キーと鍵盤の乗算比率マップ (2P側) */
    private Map<BeMusicDevice, Integer> mRatioMap2P;

    /**
     * コンストラクタ
     * @param axisDev 軸鍵
     * @param ratios1P 1P側の鍵盤軸オフセット比率
     * @param ratios2P 2P側の鍵盤軸オフセット比率
     */
    private AxisFunction(BeMusicDevice axisDev, String ratios1P, String ratios2P) {
        // Insertion-ordered maps keep the keys in device index order, starting at 0, so iteration
        // follows that order.
        var map1P = new LinkedHashMap<BeMusicDevice, Integer>();
        var map2P = new LinkedHashMap<BeMusicDevice, Integer>();

        // Each character of the side-specific string from analyzingLayout becomes its digit value,
        // so '7' gives 7 and '1' gives 1. Both resulting arrays must have at least as many
        // elements as ratios1P has characters.
        var arr1P = PlaySide.LEFT.analyzingLayout(ratios1P).chars().map(c -> c - '0').toArray();
        var arr2P = PlaySide.RIGHT.analyzingLayout(ratios2P).chars().map(c -> c - '0').toArray();
        // The count comes from the 1P string and is applied to both arrays; with the
        // seven-character tables this maps device indexes 0 to 6.
        int numRatio = ratios1P.length();
        for (int i = 0; i < numRatio; i++) {
            var dev = BeMusicDevice.fromIndex(i);
            map1P.put(dev, arr1P[i]);
            map2P.put(dev, arr2P[i]);
        }

        mRatioMap1P = map1P;
        mRatioMap2P = map2P;
        mAxisDevice = axisDev;
    }

    /**
     * 軸鍵を取得します。
     * @return 軸鍵
     */
    public final BeMusicDevice getAxisDevice() {
        return mAxisDevice;
    }

    /**
     * 指定した PlaySide のオフセット比率マップを取得します。
     * @param playSide PlaySide
     * @return オフセット比率マップ
     */
    public final Map<BeMusicDevice, Integer> getRatioMap(PlaySide playSide) {
        Map<BeMusicDevice, Integer> map;
        // Any side other than RIGHT gets the 1P map. The stored map itself is returned, so changes
        // made by a caller would show in later lookups.
        switch (playSide) {
        case LEFT:
            map = mRatioMap1P;
            break;
        case RIGHT:
            map = mRatioMap2P;
            break;
        default:
            map = mRatioMap1P;
            break;
        }
        return map;
    }
}
