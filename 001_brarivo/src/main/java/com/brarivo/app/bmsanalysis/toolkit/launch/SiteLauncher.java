/*
 * Opens a web page in the system browser for an analysis result, using a URL template whose
 * placeholders such as {fullTitle} or {sha256} are filled by the inherited solveVariable.
 * Launchers are read from JSON with id, action and url keys, which toJson writes back, or come
 * from the preset list labelled through UiText. launch refuses any scheme but http and https and
 * reports each failure as an IOException.
 */
package com.brarivo.app.bmsanalysis.toolkit.launch;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SiteLauncher extends Launcher {
    public static final int MAX_COUNT = 10;

    private String mActionName;
    private String mUrl;

    /**
     * optString gives an empty string for a missing key, so none of the fields is null after this
     * constructor.
     */
    public SiteLauncher(JSONObject obj) {
        super(obj.optString("id"));
        mActionName = obj.optString("action");
        mUrl = obj.optString("url");
    }

    private SiteLauncher(String actionName, String url) {
        super("");
        mActionName = actionName;
        mUrl = url;
    }

    public String getActionName() {
        return mActionName;
    }

    public void setActionName(String action) {
        this.mActionName = action;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public String toString() {
        return mActionName;
    }

    @Override
    public String toParamString() {
        return mUrl.toString();
    }

    @Override
    public JSONObject toJson() {
        var obj = new JSONObject();
        obj.put("id", getId());
        obj.put("action", mActionName);
        // These are the same keys the JSON constructor reads, so a saved launcher comes back
        // unchanged.
        obj.put("url", mUrl.toString());
        return obj;
    }

    @Override
    public boolean isLaunchable(AnalyzeResult ar) {
        return !hasUnsolvableVariable(List.of(mUrl), ar);
    }

    @Override
    public void launch(AnalyzeResult ar) throws IOException {
        if(!Desktop.isDesktopSupported())
            throw new IOException("Desktop function is not supported");
        var desktop = Desktop.getDesktop();
        if(!desktop.isSupported(Desktop.Action.BROWSE))
            throw new IOException("Web browse is not supported");
        // Solve variable
        var urlVarSolve = solveVariable(mUrl, ar, true);
        // The resolved text must parse as a URL; a MalformedURLException is itself an IOException
        // and reaches the caller unwrapped.
        var url = new URL(urlVarSolve);
        var protocol = url.getProtocol();
        if(!protocol.equals("http") && !protocol.equals("https"))
            throw new IOException("Untrusted protocol: %s".formatted(urlVarSolve));
        try {
            // URL accepts some text that toURI rejects, such as spaces from a substituted title,
            // hence the wrapping below.
            desktop.browse(url.toURI());
        }
        catch(URISyntaxException e){ throw new IOException("Wrong URL: %s".formatted(url), e); }
    }

    public static Map<String, SiteLauncher> mapOf(String arraySource) {
        // MAX_COUNT goes to the inherited mapOf as its limit, with the JSON constructor as the
        // factory for each entry.
        return mapOf(arraySource, MAX_COUNT, SiteLauncher::new);
    }

    public static List<SiteLauncher> createPresets() {
        return List.of(
            preset("new", ""),
            preset("youtube",     "https://youtube.com/results?search_query=BMS+{fullTitle}"),
            preset("niconico",    "https://www.nicovideo.jp/search/{fullTitle}"),
            preset("fc2",         "https://video.fc2.com/search/video/?keyword={fullTitle}"),
            preset("bmssearch",   "https://bmssearch.net/search?q={fullTitle}"),
            preset("cinnamonir",  "https://ir.cinnamon.link/charts/{sha256}"),
            preset("minir",       "https://www.gaftalk.com/minir/#/viewer/song/{sha256}/0"),
            preset("mocharepo",   "https://mocha-repository.info/song.php?sha256={sha256}")
        );
    }

    private static SiteLauncher preset(String actionRes, String url) {
        // For example "youtube" reads the label stored under data.sitelaunch.action.youtube, and
        // the preset gets an empty id.
        String action = UiText.getInstance().get("data.sitelaunch.action." + actionRes);
        return new SiteLauncher(action, url);
    }
}
