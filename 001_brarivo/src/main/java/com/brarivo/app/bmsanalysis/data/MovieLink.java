/*
 * Builds search URLs for play videos on a few video sites. Each constant holds a UI text key, a
 * URL format with one %s slot, and an adapter for the search words. generateUrlString adapts the
 * words, URL-encodes them as UTF-8 and puts them into the format; generateUrl wraps that string in
 * a URL and returns null if it is malformed.
 */
package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.util.Util;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.UnaryOperator;

/**
 * プレイ動画検索リンクの種別。
 */
public enum MovieLink {
    /**
     * With an empty format, generateUrlString returns "" (the extra argument is ignored) and new
     * URL("") fails for lack of a protocol, so generateUrl returns null for NONE.
     */
    NONE(
            "data.movielink.none",
            "",
            UnaryOperator.identity()
    ),
    /**
     * The keyword goes through searchWordForYouTube before it is encoded.
     */
    YOUTUBE(
            "data.movielink.youtube",
            "https://www.youtube.com/results?search_query=%s",
            MovieLink::searchWordForYouTube
    ),
    NICONICO(
            "data.movielink.niconico",
            "https://www.nicovideo.jp/search/%s",
            UnaryOperator.identity()
    ),

    FC2(
            "data.movielink.fc2",
            "https://video.fc2.com/search/video/?keyword=%s",
            UnaryOperator.identity()
    ),
    ;

    /** UIテキストファイル上でのキー */
    private String mStrKey;
    /** URL文字列におけるフォーマット。キーワードは %s で表す。 */
    private String mUrlFormat;
    /** 検索ワードを加工するためのファンクション */
    private UnaryOperator<String> mSearchWordAdapter;

    /**
     * 指定リンク種別に対応した検索動画リンク種別インスタンスを生成する。
     * @param strKey このインスタンスが使用するUIテキストのキー
     * @param urlFormatting 検索リンクに対するURLのフォーマット
     * @param searchWordAdapter 検索キーワードをこのインスタンスが表す検索リンクに適切な形で変換して返す関数
     */
    private MovieLink(String strKey, String urlFormatting, UnaryOperator<String> searchWordAdapter) {
        mStrKey = strKey;
        mUrlFormat = urlFormatting;
        mSearchWordAdapter = searchWordAdapter;
    }

    /**
     * このインスタンスに対応する表示テキストを取得する。
     */
    @Override
    public String toString() {
        return UiText.getInstance().get(mStrKey);
    }

    /**
     * {@link #NONE} 以外の場合に true を返す。
     * @return {@link #NONE} 以外の場合に true
     */
    public final boolean isAvailable() {
        // isAvailable is false only for NONE, the entry whose generateUrl yields null.
        return (this != NONE);
    }

    /**
     * このインスタンスが指定内容をもとに結果表示を行うURLインスタンスを生成する。
     * @param searchKeyword 指定キーワード文字列
     * @return 生成した URL インスタンス。URLが不正な場合は null
     */
    public final URL generateUrl(String searchKeyword) {
        try {
            return new URL(generateUrlString(searchKeyword));
        } catch (MalformedURLException e) {
            // Malformed URLs give null rather than throwing, so callers must check the result.
            return null;
        }
    }

    /**
     * このインスタンスが指定内容をもとに結果表示を行うURL文字列を生成する。
     * @param searchKeyword 指定キーワード文字列
     * @return 生成したURL文字列
     */
    public final String generateUrlString(String searchKeyword) {
        // 指定された検索ワードを必要に応じて加工し、URLエンコードを行う。
        String keyword = URLEncoder.encode(mSearchWordAdapter.apply(searchKeyword), StandardCharsets.UTF_8);
        // The adapter runs before encoding. For YouTube, "abc-def" becomes "abc def" and then
        // "abc+def", because URLEncoder turns spaces into '+'. The other sites keep "abc-def",
        // since the encoder leaves '-' unchanged.
        return String.format(mUrlFormat, keyword);
    }

    /**
     * 列挙要素の名前からインスタンスを取得する。
     * @param name 列挙要素の名前
     * @return 対応する {@link MovieLink}
     */
    public static MovieLink of(String name) {
        return Util.findEnumByName(values(), name);
    }

    /**
     * YouTube用の検索ワード変換処理
     */
    private static String searchWordForYouTube(String searchKeyword) {
        // 単語区切りの - を空白文字に置き換える。
        return searchKeyword.replace('-', ' ');
    }
}
