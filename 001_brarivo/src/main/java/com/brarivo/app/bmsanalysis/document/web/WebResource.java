/*
 * Static helpers that lay out the files of the generated web output under a root folder.
 * copyBasicFiles is the entry point: it runs five private steps that copy the framework files,
 * write the stylesheet, place icons, copy the title image and copy the substitute images. Which
 * steps do anything depends on keys in the extend bundle and on the output columns of the
 * BasicOption. Resources bundled beside this class are copied by name through copyInternalFile.
 * The chart creator field is shared state that begin sets and end clears, so getRatingChartCreator
 * returns null outside that pair of calls.
 */
package com.brarivo.app.bmsanalysis.document.web;

import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.MovieLink;
import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.WebPath;
import com.brarivo.app.bmsanalysis.data.web.DoStatus;
import com.brarivo.app.bmsanalysis.data.web.ElementCharacter;
import com.brarivo.app.bmsanalysis.toolkit.graph.RatingChartCreator;
import com.brarivo.app.bmsanalysis.util.Bundle;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

/**
 * Webリソース
 *
 */
public class WebResource {
    
    /** 難易度チャート化 */
    private static RatingChartCreator sRatingChartCreator = null;
    
    /**
     * 設定.
     * 
     * @throws IOException 設定に失敗
     */
    public static void begin() throws IOException {
        //--[資源ハンドラ]--
        sRatingChartCreator = new RatingChartCreator();
    }
    
    /**
     * 後片付け.
     * 
     */
    public static void end() {
        //--[資源ハンドラ]--
        sRatingChartCreator = null;
    }
    
    /**
     * 資源ハンドラ.難易度チャートの作成に使う
     * 
     * @return 難易度チャート化
     */
    public static RatingChartCreator getRatingChartCreator() {
        // Returns whatever the last begin or end call left, so a caller must run begin first to
        // get an instance.
        return sRatingChartCreator;
    }
    
    /**
     * 内部ファイルをコピーします.
     * 
     * <p>この実装クラスの配置位置にあるファイルをコピーします。
     * 
     * @param fileName コピーするファイル名
     * @param destFolder コピー先のフォルダ
     * @throws IOException コピーに失敗
     */
    public static void copyInternalFile(String fileName, Path destFolder) throws IOException {
        // A name without a leading slash is resolved against this class's package, so the resource
        // must sit next to WebResource in the same package.
        try (InputStream is = WebResource.class.getResourceAsStream(fileName)) {
            // The target is destFolder plus the same file name; with no copy options Files.copy
            // throws FileAlreadyExistsException if that file is already there.
            Files.copy(is, destFolder.resolve(fileName));
        }
    }
    
    /**
     * ファイルを外部からコピーします.
     * 
     * @param source コピーするファイル
     * @param destination コピー先
     * @throws IOException コピーに失敗
     */
    public static void copyExternalFile(Path source, Path destination) throws IOException {
        // With no options, an existing destination makes this throw instead of being replaced.
        Files.copy(source, destination);
    }
    
    /**
     * 画像ファイルを指定した高さとなるようにリサイズした上でコピーします.
     * 
     * <p>リサイズ後の横幅が最大幅を超える場合は、横幅が最大幅となるように
     * アスペクト比を保ったまま縮小します。
     * 
     * @param source
     * @param destination
     * @param height 出力結果の高さ
     * @param maxWidth 出力結果の最大幅
     * @throws IOException
     */
    public static void copyImageFile(InputStream source, Path destination, int height, int maxWidth) throws IOException {
        //--[オリジナル画像を読み込みます]--
        BufferedImage bufOrg = ImageIO.read(source);
            
        //--[サムネイルの大きさを指定してイメージオブジェクトを生成します]--
        double scaleFactor = (double) height / bufOrg.getHeight();
        // The width follows the height ratio and is cut down to an int; for example, a 400x300
        // source with height 150 gives a scale of 0.5 and a width of 200.
        int width = (int) (bufOrg.getWidth() * scaleFactor);
        // A maxWidth of zero or less turns the limit off.
        if ((maxWidth > 0) && (width > maxWidth)) {
            //--[横幅が最大幅を超えた場合には最大幅に合わせて縮小します]--
            scaleFactor = (double) maxWidth / bufOrg.getWidth();
            
            // The height is recomputed from the width ratio; in the 400x300 example with maxWidth
            // 160, the scale becomes 0.4, giving 120x160.
            height = (int) (bufOrg.getHeight() * scaleFactor);
            // The width is set to the limit exactly rather than derived, so rounding cannot push
            // it past maxWidth.
            width = maxWidth;
        }
            
        //--[リサイズした画像をBufferedImageに描き込みます]--
        Image imgScaled = bufOrg.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING);
        // A three-byte BGR image has no alpha channel, which suits JPEG output; transparent areas
        // of the source do not carry over.
        BufferedImage bufThumb = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        // The scaled Image is drawn onto the BufferedImage because the writer below needs a
        // RenderedImage.
        Graphics2D grpThumb = bufThumb.createGraphics();
        grpThumb.drawImage(imgScaled, 0, 0, width, height, null);
        // The graphics context is released once drawing is done.
        grpThumb.dispose();
            
        //--[リサイズした画像を指定されたパスに出力します]--
        try (ImageOutputStream dest = ImageIO.createImageOutputStream(destination.toFile())) {
            // An explicit JPEG parameter object is used so the compression quality can be set.
            JPEGImageWriteParam param = new JPEGImageWriteParam(Locale.getDefault());
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // 1.0 is the highest quality value on the 0.0 to 1.0 scale.
            param.setCompressionQuality(1.0f);
                
            // The first registered JPEG writer is used.
            ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
            writer.setOutput(dest);
            // Null metadata and no stream-level metadata, so the writer uses its defaults.
            writer.write(null, new IIOImage(bufThumb, null, null), param);
            dest.flush();
            // The writer is disposed inside the try so it is released before the output stream
            // closes.
            writer.dispose();
        }
    }
    
    /**
     * 基本的なファイルをコピーします.
     * 
     * @param root ルートディレクトリ
     * @param basic BMS基本情報
     * @param extend BMS拡張情報を取るバンドル
     * @param design デザイン情報を取るバンドル
     */
    public static void copyBasicFiles(Path root, BasicOption basic, Bundle extend, Bundle design) throws IOException {
        // The steps run in a fixed order, and copyTitleImage is the only one that writes into the
        // design bundle, setting the title image file name.
        copyWebFramework(root, basic, extend, design);
        copyCss(root, basic, extend, design);
        copyContentImages(root, basic, extend, design);
        copyTitleImage(root, basic, extend, design);
        copyInsteadImages(root, basic, extend, design);
    }
    
    /**
     * Web FW の配置
     * 
     * <p>Webフレームワーク(Bootstrap)のファイルを配置します。
     * 
     * @param root
     * @param basic
     * @param extend
     * @param design
     */
    private static void copyWebFramework(Path root, BasicOption basic, Bundle extend, Bundle design) throws IOException {
        // The Bootstrap files are copied only when this option is true.
        if (extend.getBoolean("data.outset.ext.web.exportwebfw")) {
            Path cssFolder = WebPath.css(root);
            Path jsFolder = WebPath.js(root);
            // Both folders are created first, because copyInternalFile does not create its
            // destination.
            Files.createDirectories(cssFolder);
            Files.createDirectories(jsFolder);
            copyInternalFile("bootstrap.min.css", cssFolder);
            copyInternalFile("bootstrap.bundle.min.js", jsFolder);
        }
    }
    
    /**
     * CSS配置
     * 
     * <p>bmsanalysisなcssを配置します。
     * 
     * @param root
     * @param basic
     * @param bundle
     * @param design 
     */
    private static void copyCss(Path root, BasicOption basic, Bundle bundle, Bundle design) throws IOException {
        //--[カスケーディングスタイルシート(CSS)]--
        Path cssFolder = WebPath.css(root);
        // The stylesheet is always written, whatever the options.
        Path cssFile = cssFolder.resolve("bmsanalysis.css");
        Files.createDirectories(cssFolder);
        // Opening a PrintWriter on the file truncates it, so earlier content is replaced rather
        // than added to.
        try (PrintWriter pw = new PrintWriter(cssFile.toFile(), StandardCharsets.UTF_8)) {
            // The @charset rule has to come first in a CSS file, so it is printed before any
            // definitions.
            pw.println("@charset \"UTF-8\";");
            // Each ElementCharacter contributes four rule sets in a fixed order: normal, large,
            // gigantic and small.
            Stream.of(ElementCharacter.values()).forEach(c -> {
                pw.print(c.createCssDefinition());
                pw.print(c.createLargeCssDefinition());
                pw.print(c.createGiganticCssDefinition());
                pw.print(c.createSmallCssDefinition());
            });
        }
    }
    
    /**
     * ノーツや凡例用の画像を格納します.
     * 
     * @param root
     * @param basic
     * @param extend
     * @param design 
     */
    private static void copyContentImages(Path root, BasicOption basic, Bundle extend, Bundle design) throws IOException {
        //--[画像配置先フォルダの取得]--
        Path imgFolder = WebPath.image(root);
            
        //--[詳細ページ用の画像の複写]--
        if (extend.getValue("data.outset.ext.web.detailpage", DoStatus::of) == DoStatus.DO) {
            //--[画像ファイルの複写]--
            Files.createDirectories(imgFolder);
            
            //フッターの戻るアイコン
            copyInternalFile("ic_detail.png", imgFolder);
                
            //ステージファイルのリンクアイコン
            copyInternalFile("ic_stagefile_l.png", imgFolder);
                
            //動画リンクアイコン
            if (extend.getValue("data.outset.ext.web.detailmovie", MovieLink::of) != MovieLink.NONE) {
                // The movie link icon is needed only when some kind of movie link is configured.
                copyInternalFile("ic_movielink.png", imgFolder);
            }
        }
            
        //--[検索ページ用の画像の複写]--
        //列定義に動画検索列が含まれる場合にのみ必要
        if (basic.getOutputColumns().stream().filter(c -> c.isMovieSearch()).findFirst().isPresent()) {
            //検索アイコン
            Files.createDirectories(imgFolder);
            // createDirectories is harmless if the detail-page branch already made the folder.
            copyInternalFile("ic_moviesearch.png", imgFolder);
        }
    }
    
    /**
     * タイトル画像を設定します.
     * 
     * <p>タイトル画像が外部ファイルに配備されている場合には、それを適用します。
     * 
     * @param root
     * @param basic
     * @param extend
     * @param design 
     */
    private static void copyTitleImage(Path root, BasicOption basic, Bundle extend, Bundle design) throws IOException {
        //--[ファイルから画像タイトルを使う場合]--
        if (extend.getBoolean("data.outset.ext.web.imagetitle")) {
            //--[狙いのファイルパス]--
            Path sourcePath = Path.of(extend.getString("data.outset.ext.web.imagetitlepath"));
            // A missing or non-regular file fails the whole copyBasicFiles run with
            // FileNotFoundException.
            if (!sourcePath.toFile().isFile()) {
                //ファイルがないぞ
                String msg = String.format("%s: No such file.", sourcePath);
                // The message names the path that was configured.
                throw new FileNotFoundException(msg);
            }
                
            //--[出力する画像ファイルの決定]--
            Path imgFolder = WebPath.image(root);
            // The output keeps only the source's extension and always uses the base name title.
            String imgFileName = sourcePath.getFileName().toString();
            int imgExtPos = imgFileName.lastIndexOf('.');
            // The extension starts at the last dot: "logo.v2.PNG" gives ".PNG", and a name with no
            // dot gives "", so the output file is just "title".
            String imgExt = (imgExtPos < 0) ? "" : imgFileName.substring(imgExtPos);
            // For example, "logo.v2.PNG" turns into img/title.PNG under the image folder given by
            // WebPath.image.
            Path imgFilePath = imgFolder.resolve(String.format("title%s", imgExt));
            
            //--[ファイルの複写]--
            Files.createDirectories(imgFolder);
            // If a title file of the same name is already in the folder, this copy throws.
            WebResource.copyExternalFile(sourcePath, imgFilePath);
            
            //--[デザイン情報更新]--
            design.set(PageDesigner.DESIGN_IMAGE_FILE_NAME, imgFilePath.getFileName().toString());
        }
    }
    
    /**
     * 代替画像をコピーします.
     * 
     * <p>代替画像の表示が有効の場合のみ。
     * 
     * @param root
     * @param basic
     * @param extend
     * @param design 
     */
    private static void copyInsteadImages(Path root, BasicOption basic, Bundle extend, Bundle design) throws IOException {
        //--[関連列を事前取得]--
        List<OutputColumn> columns = basic.getRelatedColumns();
        
        //--[画像オプションが有効の場合に限り代替画像を複写]--
        if (extend.getBoolean("data.outset.ext.web.showimage")) {
            //--[関連列より、画像ファイルたり得る列を選択]--
            List<OutputColumn> imageColumns = columns.stream().filter(column -> column.isImageFile()).toList();
            
            //--[列がイメージ・ファイルだった場合]--
            for (OutputColumn c : imageColumns) {
                //--[コピー先と、ソースファイル名を取得]--
                Path destFilePath = root.resolve(c.getInsteadImageFilePath());
                // The substitute path is relative to root; its parent folder is where the copy
                // goes.
                Path destFileLocation = destFilePath.getParent();
                // The bundled resource is looked up by file name alone: for "a/b/no.png" the
                // resource "no.png" is copied into root/a/b.
                String sourceFileName = destFilePath.getFileName().toString(); //フォルダを除いている
                // The folder is created for each column, because different columns can point to
                // different folders.
                Files.createDirectories(destFileLocation);
                // If two image columns share a path, the second copy hits an existing file and
                // throws.
                WebResource.copyInternalFile(sourceFileName, destFileLocation);
            }
        }
    }
}
