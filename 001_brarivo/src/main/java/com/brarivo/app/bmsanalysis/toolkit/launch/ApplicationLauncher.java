/*
 * Holds one registered external application (its type, display name, executable path, parameter
 * list and archive flag) and starts it for an analyzed song. Instances come from a JSON object
 * read through mapOf, from a copy of another launcher under a new id, or from the built-in
 * presets, and toJson writes back the same keys the JSON constructor reads. launch chooses a start
 * method by type: both beatoraja types run java with the working directory set to the registered
 * folder, and all other types run the registered path directly. Every parameter first goes through
 * solveVariable, which replaces the variable names it contains with values taken from the
 * AnalyzeResult. tryResolveOfficialAppPath finds an installed official application, first through
 * location.properties under the user home and then through GlobalConfig.
 */
package com.brarivo.app.bmsanalysis.toolkit.launch;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;
import com.brarivo.lib.config.GlobalConfig;

import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外部アプリケーション起動クラス。
 */
public class ApplicationLauncher extends Launcher {
    /** 登録上限数 */
    public static final int MAX_COUNT = 10;

    /** 起動アプリケーション種別 */
    private ApplicationType mApplicationType;
    /** 起動アプリケーションの表示名 */
    private String mApplicationName;
    /** 起動アプリケーションの実行ファイルパス */
    private Path mApplicationPath;
    /** 起動パラメータ */
    private List<String> mParameters;
    /** アーカイブ内のファイル直接起動の有無 */
    private boolean mAllowFileInArchive;

    /**
     * コンストラクタ。
     * @param obj JSONオブジェクト
     */
    public ApplicationLauncher(JSONObject obj) {
        // 親クラスインスタンス初期化
        super(obj.getString("id"));

        // メンバ設定
        mApplicationType = ApplicationType.of(obj.optString("appType"));
        // The "id" key is required because getString throws JSONException when it is missing, and
        // mapOf then skips that element; the keys read here are optional, so a missing appName
        // becomes an empty string rather than null.
        mApplicationName = obj.optString("appName");
        // A missing "path" key yields Path.of(""), an empty path. A string the file system rejects
        // throws InvalidPathException from this constructor.
        mApplicationPath = Path.of(obj.optString("path"));
        mParameters = new ArrayList<>();
        // optJSONArray gives null when "params" is absent or is not an array, and the list then
        // stays empty.
        JSONArray params = obj.optJSONArray("params");
        if (params != null) {
            // Each element is stored through toString, so a numeric element such as 5 becomes the
            // parameter "5".
            params.forEach(p -> mParameters.add(p.toString()));
        }
        // optBoolean defaults to false when the key is missing or is not a boolean.
        mAllowFileInArchive = obj.optBoolean("allowFileInArchive");
    }

    /**
     * コンストラクタ。
     * @param id ID
     * @param src コピーもと
     */
    public ApplicationLauncher(String id, ApplicationLauncher src) {
        // All settings of src are copied under the new id, and the private constructor copies the
        // parameter list, so later edits to one launcher's parameters do not reach the other.
        this(id, src.mApplicationType, src.mApplicationName, src.mApplicationPath, src.mParameters, src.mAllowFileInArchive);
    }

    /**
     * コンストラクタ。
     * @param id ID
     * @param appType アプリケーション種別
     * @param appName アプリケーション表示名
     * @param appPath 実行ファイルパス
     * @param params 起動パラメータ
     * @param allowFileInArchive アーカイブ内のファイル直接起動の有無
     */
    private ApplicationLauncher(String id, ApplicationType appType, String appName, Path appPath, List<String> params, boolean allowFileInArchive) {
        // 親クラスインスタンス初期化
        super(id);

        // メンバ設定
        mApplicationType = appType;
        mApplicationName = appName;
        mApplicationPath = appPath;
        // The copy makes the list mutable even when a preset passes an immutable List.of.
        // getParameters hands out this same list.
        mParameters = new ArrayList<>(params);
        mAllowFileInArchive = allowFileInArchive;
    }

    /**
     * 起動アプリケーション種別を取得する。
     * @return 起動アプリケーション種別
     */
    public ApplicationType getApplicationType() {
        return mApplicationType;
    }

    /**
     * 起動アプリケーション種別を設定する。
     * @param appType アプリケーション種別
     */
    public void setApplicationType(ApplicationType appType) {
        mApplicationType = appType;
    }

    /**
     * 起動アプリケーションの表示名を取得する。
     * @return 起動アプリケーションの表示名
     */
    public String getApplicationName() {
        return mApplicationName;
    }

    /**
     * 起動アプリケーションの表示名を設定する。
     * @param appName 起動アプリケーションの表示名
     */
    public void setApplicationName(String appName) {
        mApplicationName = appName;
    }

    /**
     * 起動アプリケーションの実行ファイルパスを取得する。
     * @return 実行ファイルパス
     */
    public Path getApplicationPath() {
        return mApplicationPath;
    }

    /**
     * 起動アプリケーションの実行ファイルパスを設定する。
     * @param path 実行ファイルパス
     */
    public void setApplicationPath(Path path) {
        mApplicationPath = path;
    }

    /**
     * 起動パラメータを取得する。
     * @return 起動パラメータ
     */
    public List<String> getParameters() {
        // The live list is returned, so a caller that edits it changes the arguments used by
        // launch and the output of toParamString and toJson.
        return mParameters;
    }

    /**
     * アーカイブ内のファイル直接起動が許可されているかどうかを取得する。
     * @return true: アーカイブ内のファイル起動許可 / false: アーカイブ内のファイル起動非許可
     */
    public boolean isAllowFileInArchive() {
        return mAllowFileInArchive;
    }

    /**
     * アーカイブ内のファイル直接起動の許可/非許可を設定する。
     * @param isAllow true: アーカイブ内のファイル起動許可 / false: アーカイブ内のファイル起動非許可
     */
    public void setIsAllowFileInArchive(boolean isAllow) {
        mAllowFileInArchive = isAllow;
    }

    /**
     * 公式アプリケーションの実行ファイルパスを解決する。
     * <p>公式アプリケーション種別ではない場合や、起動ファイルが存在しない場合は解決失敗としてnullを返す。</p>
     * @return 実行ファイルパス
     */
    public Path tryResolveOfficialAppPath() {
        // 公式アプリケーション種別ではない場合はnullを返す
        if (!mApplicationType.isOfficial()) {
            // NORMAL, BEATORAJA1 and BEATORAJA2 have no official home, so they never resolve here.
            return null;
        }

        // "location.properties"からの起動ファイル解決を試行する。
        Path userHome = Path.of(System.getProperty("user.home"));
        // For JBMPLAY this is the user home joined with .com.brarivo/jbmplay.
        Path officialHome = userHome.resolve(mApplicationType.getOfficialHome());
        // 公式アプリケーションホルダが存在しない場合はnullを返す
        if (!Files.isDirectory(officialHome)) {
            return null;
        }
        // A missing properties file raises IOException, which is caught below so that the
        // GlobalConfig route is tried next.
        try (var reader = Files.newBufferedReader(officialHome.resolve("location.properties"))) {
            // プロパティファイルを読み込む。
            Properties location = new Properties();
            location.load(reader);

            // プロパティファイル内"path"キーに指定された値にApp名を連結したものが起動ファイルパスである。
            Object path = location.get("path");
            if (path == null) {
                // When the file loads but has no "path" key, the method returns null at once and
                // does not try GlobalConfig.
                return null;
            }
            // For example, path=/opt/tools with the official app jbmplay.exe gives
            // /opt/tools/jbmplay.exe. A malformed value throws InvalidPathException, which falls
            // through to the GlobalConfig route.
            Path appPath = Path.of(path.toString(), mApplicationType.getOfficialApp());
            return Files.isRegularFile(appPath) ? appPath : null;
        } catch (IOException | InvalidPathException e) {
            // プロパティファイル解析に失敗した場合、プロパティファイルから起動ファイルを解決せず直接パスを解決する。
        }

        // 本処理に到達した場合、プロパティファイル経由での起動ファイル解決に失敗している。
        // プロパティファイル経由で解決できない場合は直接解決を試行する。
        try (GlobalConfig gCfg = GlobalConfig.acquire()) {
            // BMSRANDOMIZER has no resolver and gets null here. JBMPLAY reads jbmplayLocation from
            // the configuration, which the try-with-resources block then closes.
            Path appPath = mApplicationType.resolveAppPath(gCfg);
            if (Objects.isNull(appPath)) {
                return null;
            }

            // 上記で解決したパスに対し起動ファイルを付加したものが起動ファイルパスである。
            Path exePath = appPath.resolve(mApplicationType.getOfficialApp());
            return Files.isRegularFile(exePath) ? exePath : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // This display name fills the first column of LauncherTableModel.
        return mApplicationName;
    }

    @Override
    public String toParamString() {
       // The parameters are joined with single spaces for display only. launch passes each
       // parameter as a separate argument, so a parameter that contains spaces is shown here
       // without quotes.
       return mParameters.stream().collect(Collectors.joining(" "));
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        obj.put("id", getId());
        // name() reads back through ApplicationType.of, and an unknown name falls back to NORMAL.
        obj.put("appType", mApplicationType.name());
        obj.put("appName", mApplicationName);
        obj.put("path", mApplicationPath.toString());
        obj.put("params", new JSONArray(mParameters));
        obj.put("allowFileInArchive", mAllowFileInArchive);
        return obj;
    }

    @Override
    public boolean isLaunchable(AnalyzeResult ar) {
        // パラメータに含まれる処理不能な変数が存在する場合は起動不可となる。
        return !hasUnsolvableVariable(mParameters, ar);
    }

    @Override
    public void launch(AnalyzeResult ar) throws IOException {
        // アプリケーション種別ごとの起動方式に従い、起動を実行する。
        if (mApplicationType == ApplicationType.BEATORAJA1) {
            // The JRE-less beatoraja needs a java.exe found on PATH.
            launchBeatorajaWithoutJre(ar);
        } else if (mApplicationType == ApplicationType.BEATORAJA2) {
            launchBeatorajaWithJre(ar);
        } else {
            launchStandard(ar);
        }
    }

    /**
     * 外部アプリケーションの直接起動。
     * @param ar 対象楽曲の分析結果
     * @throws IOException 起動に失敗
     */
    private void launchStandard(AnalyzeResult ar) throws IOException {
        // 起動コマンド＆パラメータ
        Stream<String> stmCmds = mParameters.stream().map(p -> solveVariable(p, ar, false));
        // The executable is argument 0 and each resolved parameter follows as its own argument, so
        // no shell splits or quotes them. Values are not URL-encoded because needEncode is false.
        String[] commands = Stream.concat(
                Stream.of(mApplicationPath.toString()),
                stmCmds)
                .toArray(i -> new String[i]);

        // プロセス起動
        ProcessBuilder pb = new ProcessBuilder(commands)
                .redirectInput(Redirect.from(Redirect.DISCARD.file()))
                .redirectOutput(Redirect.DISCARD)
                .redirectError(Redirect.DISCARD);
        // Input comes from the discard file and both outputs are discarded, so the child never
        // waits on unread pipes. The process is not awaited, so only a failure to start, such as a
        // missing executable, surfaces as IOException.
        pb.start();
    }

    /**
     * 外部アプリケーションの起動（beatoraja/JREなし）。
     * <p>PATHからjavaを検索して起動する。</p>
     * @param ar 対象楽曲の分析結果
     * @throws IOException 起動に失敗
     */
    private void launchBeatorajaWithoutJre(AnalyzeResult ar) throws IOException {
        // PATHからjavaを検索する。なければ例外とする。
        Path javaPath = Util.findExecutableInPath("java.exe");
        if (javaPath == null) {
            throw new IOException("JRE is not installed");
        }

        // 外部アプリケーション起動
        launchBeatoraja(ar, javaPath);
    }

    /**
     * 外部アプリケーションの起動（beatoraja/JREあり）。
     * <p>beatorajaフォルダ以下のjreフォルダからjava実行ファイルを取得して起動する。</p>
     * @param ar 対象楽曲の分析結果
     * @throws IOException 起動に失敗
     */
    private void launchBeatorajaWithJre(AnalyzeResult ar) throws IOException {
        // beatorajaフォルダ以下のjreフォルダからjava実行ファイルを取得する。
        // なければ例外とする。
        Path jreFolder = Path.of(mApplicationPath.toString(), "jre", "bin");
        // For beatoraja types the registered path is the application folder, not an executable.
        // Only the jre/bin folder is checked here, so a missing java file inside it fails later at
        // pb.start.
        if (!Files.isDirectory(jreFolder)) {
            throw new IOException("JRE not found");
        }

        // 外部アプリケーション起動
        launchBeatoraja(ar, jreFolder.resolve("java"));
    }

    /**
     * 外部アプリケーションの起動（beatoraja固有起動処理）。
     * <p>起動時のカレントディレクトリはbeatorajaフォルダに移動させなければならない。</p>
     * @param ar 対象楽曲の分析結果
     * @param javaPath java実行ファイルのパス
     * @throws IOException 起動に失敗
     */
    private void launchBeatoraja(AnalyzeResult ar, Path javaPath) throws IOException {
        // 起動コマンド＆パラメータ
        Stream<String> stmCmds = mParameters.stream().map(p -> solveVariable(p, ar, false));
        // With the preset parameters the command becomes java -jar beatoraja.jar -a followed by
        // the resolved file path.
        String[] commands = Stream.concat(
                Stream.of(javaPath.toString()),
                stmCmds)
                .toArray(i -> new String[i]);

        // プロセス起動
        ProcessBuilder pb = new ProcessBuilder(commands)
                .redirectInput(Redirect.from(Redirect.DISCARD.file()))
                .redirectOutput(Redirect.DISCARD)
                .redirectError(Redirect.DISCARD)
                .directory(mApplicationPath.toFile());
        // The working directory is the beatoraja folder, so the relative beatoraja.jar resolves
        // inside it.
        pb.start();
    }

    /**
     * JSONオブジェクトからマップを生成する。
     * @param arraySource JSON配列
     * @return JSONのリストから生成したマップ
     */
    public static Map<String, ApplicationLauncher> mapOf(String arraySource) {
        // At most MAX_COUNT, that is 10, launchers are kept, and any later elements are ignored.
        return mapOf(arraySource, MAX_COUNT, ApplicationLauncher::new);
    }

    /**
     * 既定のプリセットを返す。
     * @return プリセット
     */
    public static List<ApplicationLauncher> createPresets() {
        // An empty path marks a preset whose location the user still has to fill in.
        Path noPath = Path.of("");
        Path brPath = Path.of("bmsrandomizer.exe");
        Path jbPath = Path.of(ApplicationType.JBMPLAY.getOfficialApp());
        List<String> stdParams = List.of("{filePath}");
        List<String> boParams = List.of("-jar", "beatoraja.jar", "-a", "{filePath}");
        return List.of(
                //リソースキーとアプリケーション種別の定義順がなるべく一致するようにしている
                preset(ApplicationType.NORMAL, "new", noPath, stdParams, false),
                preset(ApplicationType.BMSRANDOMIZER, "bmsrandomizer", brPath, stdParams, false),
                preset(ApplicationType.JBMPLAY, "jbmplay", jbPath, stdParams, true),
                preset(ApplicationType.NORMAL, "mbmplay", noPath, stdParams, false),
                preset(ApplicationType.NORMAL, "ubmplay", noPath, stdParams, false),
                preset(ApplicationType.BEATORAJA1, "beatoraja1", noPath, boParams, false),
                preset(ApplicationType.BEATORAJA2, "beatoraja2", noPath, boParams, false));
    }

    /**
     * プリセットを生成する。
     * <p>名称のみリソースから取得する。</p>
     * @param appType アプリケーション種別
     * @param nameRes 表示名リソースキー
     * @param path 実行ファイルパス
     * @param params 実行パラメータ
     * @param allowFileInArchive アーカイブ内ファイル直接起動可否
     * @return プリセット
     */
    private static ApplicationLauncher preset(ApplicationType appType, String nameRes, Path path, List<String> params, boolean allowFileInArchive) {
        String name = UiText.getInstance().get("data.applaunch.name." + nameRes);
        // Presets get an empty id, so two of them put into a map keyed by id would collide.
        return new ApplicationLauncher("", appType, name, path, params, allowFileInArchive);
    }
}
