package com.brarivo.app.bmsanalysis.toolkit.launch;

import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.config.GlobalConfig;

import java.nio.file.Path;
import java.util.Objects;
import java.util.function.Function;

/**
 * アプリケーション登録機能の登録アプリケーション種別を表す列挙型。
 */
public enum ApplicationType {
    /** 標準アプリケーション */
    NORMAL,
    /** bmsrandomizer */
    BMSRANDOMIZER(Path.of(".bmsrandomizer"), null, "bmsrandomizer.exe"),
    /** jbmplay */
    JBMPLAY(Path.of(".com.brarivo", "jbmplay"), g -> g.jbmplayLocation.get(), "jbmplay.exe"),
    /** beatoraja(JREなし版) */
    BEATORAJA1,
    /**beatoraja(JREあり版) */
    BEATORAJA2;

    // ############################ ############################
    // # 公式アプリケーション用項目
    // # ※インストール機能やアップデートサポートのある
    // #   ツール種別のこと
    // ############################ ############################
    /** 公式アプリケーションホルダ */
    private Path mOfficialHome;
    /** アプリケーション実行ファイルパス解決関数 */
    private Function<GlobalConfig, Path> mAppPathResolver;
    /** アプリケーション実行ファイル名 */
    private String mOfficialApp;

    /**
     * コンストラクタ。
     * <p>非公式アプリケーション種別用。</p>
     */
    private ApplicationType() {
        // With all fields null, isOfficial is false and no path can be resolved.
        this(null, null, null);
    }

    /**
     * コンストラクタ。
     * <p>公式アプリケーション種別用。</p>
     * @param officialHome 公式アプリケーションホルダ
     * @param appPathResolver アプリケーション実行ファイルパス解決関数
     * @param officialApp 公式アプリケーション実行ファイル名
     */
    private ApplicationType(Path officialHome, Function<GlobalConfig, Path> appPathResolver, String officialApp) {
        mOfficialHome = officialHome;
        mAppPathResolver = appPathResolver;
        mOfficialApp = officialApp;
    }

    /**
     * beatorajaであるかを返す。
     * @return beatorajaの場合にtrue、それ以外はfalse
     */
    public boolean isBeatoraja() {
        return this == BEATORAJA1 || this == BEATORAJA2;
    }

    /**
     * 登録アプリケーションのパスがアプリケーションディレクトリを指すかどうかを返す。
     * @return true: アプリケーションディレクトリ / false: 実行ファイル
     */
    public boolean isApplicationDirectoryPath() {
        // Only beatoraja types register a folder; every other type registers an executable file.
        return isBeatoraja();
    }

    /**
     * 公式アプリケーション種別かどうかを返す。
     * @return true: 公式アプリケーション種別 / false: 非公式アプリケーション種別
     */
    public boolean isOfficial() {
        // A type is official only when it has a home folder, which here means BMSRANDOMIZER and
        // JBMPLAY.
        return mOfficialHome != null;
    }

    /**
     * 公式アプリケーションホルダ名を返す。
     * @return 公式アプリケーションホルダ名
     */
    public Path getOfficialHome() {
        return mOfficialHome;
    }

    /**
     * 公式アプリケーション実行ファイル名を返す。
     * @return 公式アプリケーション実行ファイル名
     */
    public String getOfficialApp() {
        return mOfficialApp;
    }

    /**
     * GlobalConfigからアプリケーション実行ファイルパスを解決する。
     * <p>解決関数がない場合はnullを返す。</p>
     * @param gCfg {@link GlobalConfig}
     * @return アプリケーション実行ファイルパス
     */
    public Path resolveAppPath(GlobalConfig gCfg) {
        // Without a resolver this returns null instead of calling the function.
        return Objects.isNull(mAppPathResolver) ? null : mAppPathResolver.apply(gCfg);
    }

    /**
     * 列挙名をもとにインスタンスを返す。
     * @param name 列挙名
     * @return 一致するインスタンス。一致する定数がない場合は{@link ApplicationType#NORMAL}。
     */
    public static ApplicationType of(String name) {
        // An unknown or empty name gives NORMAL, so a missing appType loads as a standard
        // application.
        return Util.findEnumByName(values(), NORMAL, name);
    }
}
