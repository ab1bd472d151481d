/*
 * Tests variable substitution in launchers. ApplicationLauncher runs a user-defined program with
 * each parameter filled from an AnalyzeResult. SiteLauncher builds a URL with URL-encoded values.
 * song() gives one fixed result, and app() wraps /bin/sh around the given parameter list.
 */
package com.brarivo.app.bmsanalysis.toolkit.launch;

import static org.junit.Assert.*;

import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * 外部アプリケーション/サイト起動の変数置換テスト。
 */
public class LauncherTest {
    private static AnalyzeResult song() {
        var ar = new AnalyzeResult();
        ar.setTitle("Play & Test");
        ar.setSubTitle("[A]");
        ar.setArtist("me");
        ar.setSha256("ab12");
        return ar;
    }

    private static ApplicationLauncher app(List<String> params) {
        return new ApplicationLauncher(new JSONObject().put("id", "a1").put("appType", "NORMAL")
                .put("appName", "sh").put("path", "/bin/sh").put("params", new JSONArray(params)));
    }

    /** ユーザー定義アプリには楽曲の値で置換したパラメータが1引数ずつ渡される。値のない変数を含むと起動不可。 */
    @Test
    public void testApplicationLaunchFillsVariables() throws Exception {
        var ar = song();
        var out = Files.createTempFile("launch", ".txt");
        // For sh -c, the argument "sh" becomes $0, so "$@" holds only the two templated arguments.
        // The script writes one argument per line to a .tmp file and then moves it into place, so
        // out only appears once it is complete.
        var launcher = app(List.of("-c", "printf '%s\\n' \"$@\" > " + out + ".tmp && mv " + out + ".tmp " + out,
                "sh", "{fullTitle} by {artist}", "sha={sha256}"));
        // The file is removed so that its reappearance signals that the launched process has
        // finished.
        Files.delete(out);
        assertTrue(launcher.isLaunchable(ar));
        launcher.launch(ar);
        // Polls for at most 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && !Files.exists(out); i++) {
            Thread.sleep(50);
        }
        // fullTitle is the title, a space and the subtitle, so "Play & Test" + " [A]" gives "Play
        // & Test [A]".
        assertEquals(List.of("Play & Test [A] by me", "sha=ab12"), Files.readAllLines(out));
        Files.delete(out);

        // #PREVIEW なし、入力ソース未オープンのファイルパスは値がない
        assertFalse(app(List.of("{preview}")).isLaunchable(ar));
        assertFalse(app(List.of("{filePath}")).isLaunchable(ar));
    }

    /** サイトのURLには変数の値がURLエンコードされて入る。 */
    @Test
    public void testSiteUrlEncodesVariables() {
        var ar = song();
        var site = new SiteLauncher(new JSONObject().put("id", "s1").put("action", "YouTube")
                .put("url", "https://youtube.com/results?search_query=BMS+{fullTitle}"));
        assertTrue(site.isLaunchable(ar));
        // A space becomes "+", "&" becomes "%26", and "[" and "]" become "%5B" and "%5D".
        assertEquals("https://youtube.com/results?search_query=BMS+Play+%26+Test+%5BA%5D",
                Launcher.solveVariable(site.getUrl(), ar, true));
    }
}
