/*
 * Shows the analysis result of one song: cover, banner and background images, an audio preview
 * player, metadata text, a rating chart, density and gimmick graphs, a detail table and the error
 * list. The constructor builds the whole component tree once, and initUi wires the collapsible
 * headers, fonts and localization. setupSong fills every part from an AnalyzeResult and borrows
 * the image cache, image loader and playback controller from the viewer status. endView detaches
 * from those shared objects. Image loads run through LoadImageWorker, and the map of waiting
 * panels is the only link between a finished load and the panel that receives it.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.app.bmsanalysis.toolkit.DataContext;
import com.brarivo.app.bmsanalysis.toolkit.ImageCache;
import com.brarivo.app.bmsanalysis.toolkit.LoadImageWorker;
import com.brarivo.app.bmsanalysis.toolkit.graph.RatingChartParam;
import com.brarivo.app.bmsanalysis.toolkit.playback.PlaybackController;
import com.brarivo.app.bmsanalysis.toolkit.playback.PlaybackEvent;
import com.brarivo.app.bmsanalysis.toolkit.playback.PlaybackStatus;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;
import com.brarivo.lib.bms.bemusic.BeMusicDevice;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicRatings;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

/**
 * Song info view panel.
 */
public class SongViewPanel extends AnalysisViewBase {
    /** Title string when song title is empty */
    private static final String TITLE_NONE = "(UN-TITLE)";

    /**
     * Image loader callback
     */
    private class ImageLoaderCallback implements LoadImageWorker.Callback {
        /**
         * Called before an image is queued; it returns the cached image for the path, or null when
         * the path has not been cached yet.
         */
        @Override
        public BufferedImage onQueuing(int id, DataContext input) {
            Log.start("id=%d, path=%s", id, input.getPath());

            // Check if specified path is already cached
            var image = mImageCache.get(input.getPath());

            // Logs only whether the path was already in the cache.
            Log.end("cached=%s", image != null);
            return image;
        }

        /**
         * Marks the waiting panel as loading once the request has been accepted into the queue.
         */
        @Override
        public void onQueued(int id, DataContext input) {
            Log.start("id=%d, path=%s", id, input.getPath());

            // Show the loading indication on the image panel waiting for this image
            var imagePanel = mLoadingImagePanels.get(input.getPath());
            // An absent entry means endView cleared the map, or another request replaced the panel
            // for this path, so the request no longer belongs to a visible panel.
            if (imagePanel == null) {
                // The songview was changed while the image was being loaded
                Log.end("id=%d, path=%s: Already cancelled", id, input.getPath());
                return;
            }
            // Shows a plain loading text; the second argument false keeps it out of the error
            // style that a load failure uses.
            imagePanel.setIndicate("Loading...", false);

            Log.end();
        }

        /**
         * Only traces the start of loading; the panel already shows its indication from onQueued.
         */
        @Override
        public void onStart(int id, DataContext input) {
            Log.start("id=%d, path=%s", id, input.getPath());

            Log.end();
        }

        /**
         * Delivers the load result to the panel registered for the path. The UI changes are posted
         * with EventQueue.invokeLater because this callback may run off the event dispatch thread.
         * Null output with a cause shows "Error"; null output without a cause, for example a
         * cancelled load, shows nothing.
         */
        @Override
        public void onFinish(int id, DataContext input, BufferedImage output, Throwable cause, boolean cancelled) {
            var path = input.getPath();
            var loaded = (output != null);
            var imagePanel = mLoadingImagePanels.get(path);

            Log.start("id=%d, path=%s, loaded=%s, cancel=%s, cause=%s",
                      id, path, loaded, cancelled, cause);

            // The stack trace is logged before the panel check, so failures are recorded even when
            // the view has moved on.
            if (cause != null) {
                Log.stackTrace("Failed to load image", cause);
            }

            // Same guard as onQueued; endView clearing the map makes late results fall out here,
            // and they touch no panel.
            if (imagePanel == null) {
                // The songview was changed while the image was being loaded
                Log.end("id=%d, path=%s: Already cancelled", id, path);
                return;
            }
            // Removing the entry here means a second finish for the same path finds no panel and
            // returns early.
            mLoadingImagePanels.remove(path);

            if (!loaded) {
                // Image loading was failed.
                Log.end("id=%d, path=%s: Image was not loaded", id, path);

                // The panel is cleared so that no image from an earlier song stays visible next to
                // an error indication.
                EventQueue.invokeLater(() -> {
                    // The flag is computed inside the lambda from the captured cause, so the text
                    // and the error style always agree.
                    var isError = (cause != null);
                    imagePanel.setIndicate(isError ? "Error" : "", isError);
                    imagePanel.setImage(null);
                });
            } else {
                // Image load successfully.
                Log.end("id=%d, path=%s: Loaded", id, path);

                // Only successful loads are cached, and the cache is written on the event dispatch
                // thread together with the panel update.
                EventQueue.invokeLater(() -> {
                    // Caching by path lets a later setupSong for the same file get the image from
                    // onQueuing without loading it again.
                    mImageCache.push(path, output);
                    imagePanel.setIndicate("", false);
                    imagePanel.setImage(output);
                });
            }
        }
    }

    /** Icon of preview stop button */
    private ImageIcon mPreviewStopIcon;

    /** Icon of preview play button */
    private ImageIcon mPreviewPlayIcon;

    /** BMS file path */
    private String mBmsFilePath;

    /** Full title of the song */
    private String mFullTitle;

    /** Detail table model */
    private DefaultTableModel mDetailModel;

    /** Image cache object*/
    private ImageCache mImageCache;

    /** Image loader object */
    private LoadImageWorker mImageLoader;

    /** Image loader callback */
    private LoadImageWorker.Callback mImageCallback;

    /** ImagePanel associated with the file for which an image load has been queued */
    private Map<String, ImagePanel> mLoadingImagePanels;

    /** Playback controller */
    private PlaybackController mPlaybackCtrl;

    /** UI: Scroll pane */
    private AnalysisViewScroller mScrollPane;
    /** UI: Basic view header */
    private ViewHeaderPanel mBasicHeader;
    /** UI: Basic view panel */
    private JPanel mBasicPanel;
    /** UI: Stage file label */
    private JLabel mStageFileLabel;
    /** UI: Stage file image panel */
    private ImagePanel mStageFilePanel;
    /** UI: Banner label */
    private JLabel mBannerLabel;
    /** UI: Banner image panel */
    private ImagePanel mBannerPanel;
    /** UI: Backbmp label */
    private JLabel mBackbmpLabel;
    /** UI: Backbmp image panel */
    private ImagePanel mBackbmpPanel;
    /** UI: Preview label */
    private JLabel mPreviewLabel;
    /** UI: Preview slider */
    private JSlider mPreviewSlider;
    /** UI: Preview loading label */
    private JLabel mPreviewLoadingLabel;
    /** UI: Preview control button */
    private JButton mPreviewCtrlButton;
    /** UI: Preview volume slider */
    private JSlider mPreviewVolumeSlider;
    /** UI: Preview time label */
    private JLabel mPreviewTimeLabel;
    /** UI: Preview type label */
    private JLabel mPreviewTypeLabel;
    /** UI: Genre scroller */
    private MetaTextScroller mGenreContainer;
    /** UI: Genre text */
    private JTextArea mGenreText;
    /** UI: Title scroller */
    private MetaTextScroller mTitleContainer;
    /** UI: Title text */
    private JTextArea mTitleText;
    /** UI: Subtitle scroller */
    private MetaTextScroller mSubTitleContainer;
    /** UI: Subtitle text */
    private JTextArea mSubTitleText;
    /** UI: Artist scroller */
    private MetaTextScroller mArtistContainer;
    /** UI: Artist text */
    private JTextArea mArtistText;
    /** UI: Sub artist scroller */
    private MetaTextScroller mSubArtistContainer;
    /** UI: Sub artist text */
    private JTextArea mSubArtistText;
    /** UI: Info 1 scroller */
    private MetaTextScroller mInfo1Container;
    /** UI: Info 1 text */
    private JTextArea mInfo1Text;
    /** UI: Info 2 scroller */
    private MetaTextScroller mInfo2Container;
    /** UI: Info 2 text */
    private JTextArea mInfo2Text;
    /** UI: Has error label */
    private JLabel mHasErrorLabel;
    /** UI: Chart header label */
    private JLabel mChartHeaderLabel;
    /** UI: Draw guide line checkbox */
    private JCheckBox mChartDrawGuideCheck;
    /** UI: Chart panel area */
    private RatingChartPanel mRatingChartPanel;
    /** UI: Complex label */
    private JLabel mComplexNameLabel;
    /** UI: Complex value */
    private JLabel mComplexLabel;
    /** UI: Power level label */
    private JLabel mPowerNameLabel;
    /** UI: Power level value */
    private JLabel mPowerLabel;
    /** UI: Rhythm level label */
    private JLabel mRhythmNameLabel;
    /** UI: Rhythm level value */
    private JLabel mRhythmLabel;
    /** UI: Scratch level label */
    private JLabel mScratchNameLabel;
    /** UI: Scratch level value */
    private JLabel mScratchLabel;
    /** UI: Gimmick level label */
    private JLabel mGimmickNameLabel;
    /** UI: Gimmick level value */
    private JLabel mGimmickLabel;
    /** UI: Holding level label */
    private JLabel mHoldingNameLabel;
    /** UI: Holding level value */
    private JLabel mHoldingLabel;
    /** UI: Graphs view header */
    private ViewHeaderPanel mGraphHeader;
    /** UI: Graphs view panel */
    private JPanel mGraphPanel;
    /** UI: Density graph area */
    private DensityGraphPanel mDensityGraphPanel;
    /**
     * UI: Caption label above the gimmick graph area.
     */
    private JLabel gimmickGraphLabel;
    /** UI: Gimmick graph area */
    private GimmickGraphPanel mGimmickGraphPanel;
    /** UI: Detail view header */
    private ViewHeaderPanel mDetailHeader;
    /** UI: Detail view table */
    private JTable mDetailTable;
    /** UI: Error view header */
    private ViewHeaderPanel mErrorHeader;
    /** UI: Error text */
    private JTextArea mErrorText;

    /**
     * Callback when toggled the view header panel of basic view.
     */
    private class BasicHeaderCallback implements ViewHeaderPanel.Callback {
        /**
         * Refreshes the basic header caption each time the basic panel is shown or hidden, because
         * the caption depends on that visibility.
         */
        @Override
        public void onToggledHeader(JPanel header, JComponent target) {
            Log.start();

            setBasicHeaderCaption();

            Log.end();
        }
    }

    /**
     * Playback event handler.
     */
    private class PlaybackHandler implements PlaybackEvent {
        /**
         * Maps the controller status to the preview controls. UNPLAYABLE and LOADING disable all
         * of them. STOPPED and PLAYING enable them and switch the button icon. The loading label
         * is visible only during LOADING.
         */
        @Override
        public void onPlaybackStatusChanged(PlaybackStatus oldStatus, PlaybackStatus newStatus) {
            Log.start("Status from %s to %s", oldStatus, newStatus);

            // Any other status falls to default and leaves the controls as they are.
            switch (newStatus) {
            case UNPLAYABLE:
            case LOADING:
                // The loading label shares its grid cell with the slider, so during LOADING it is
                // drawn over the disabled slider.
                mPreviewLoadingLabel.setVisible(newStatus == PlaybackStatus.LOADING);
                mPreviewSlider.setEnabled(false);
                // A range of 0..1 with value 0 is a neutral placeholder until the real duration is
                // known.
                mPreviewSlider.setMinimum(0);
                mPreviewSlider.setMaximum(1);
                mPreviewSlider.setValue(0);
                mPreviewCtrlButton.setEnabled(false);
                mPreviewCtrlButton.setIcon(mPreviewPlayIcon);
                mPreviewVolumeSlider.setEnabled(false);
                mPreviewTimeLabel.setText("-:--/-:--");
                mPreviewTypeLabel.setText("");
                break;
            case STOPPED:
            case PLAYING:
                mPreviewLoadingLabel.setVisible(false);
                mPreviewSlider.setEnabled(true);
                mPreviewCtrlButton.setEnabled(true);
                mPreviewVolumeSlider.setEnabled(true);
                // The button shows the action it will perform: the stop icon while playing and the
                // play icon while stopped.
                mPreviewCtrlButton.setIcon(newStatus == PlaybackStatus.PLAYING ? mPreviewStopIcon : mPreviewPlayIcon);
                if (newStatus == PlaybackStatus.STOPPED) {
                    mPreviewSlider.setValue(0);
                }
                // The slider range is set only on the change from LOADING, the first point at
                // which the duration is known; STOPPED and PLAYING switches keep the range.
                // Example: a duration of 183.4 seconds gives a maximum of 183400.
                if (oldStatus == PlaybackStatus.LOADING) {
                    mPreviewSlider.setMinimum(0);
                    // Slider units are milliseconds, matching the value that onPlaybackUpdate
                    // writes.
                    mPreviewSlider.setMaximum((int) (mPlaybackCtrl.getDuration() * 1000.0));
                }
                // Refreshes the slider position and the time and type labels right away instead of
                // waiting for the next update event.
                onPlaybackUpdate();
                break;
            default:
                break;
            }

            Log.end();
        }

        /**
         * Copies the controller's position and duration into the slider and labels; the values are
         * read in seconds and truncated to whole seconds for the text.
         */
        @Override
        public void onPlaybackUpdate() {
            var position = mPlaybackCtrl.getPosition();
            var duration = mPlaybackCtrl.getDuration();
            // Example: a position of 125.7 seconds truncates to 125, which gives 2 minutes and 5
            // seconds, shown as "2:05".
            int posMin = ((int)position) / 60;
            int posSec = ((int)position) % 60;
            int durMin = ((int)duration) / 60;
            int durSec = ((int)duration) % 60;
            // Example: 125.7 seconds becomes slider value 125700 in the millisecond range set on
            // leaving LOADING.
            mPreviewSlider.setValue((int) (position * 1000.0));
            mPreviewTimeLabel.setText("%d:%02d/%d:%02d".formatted(posMin, posSec, durMin, durSec));
            // "[P]" is shown when the controller reports a preview through hasPreview, and "[B]"
            // when it does not.
            mPreviewTypeLabel.setText(mPlaybackCtrl.hasPreview() ? "[P]" : "[B]");
        }
    }

    /**
     * Action when playback play/stop button clicked.
     */
    private class PlaybackControlAction implements ActionListener {
        /**
         * Toggles playback with the controller's current status; the button is disabled in
         * UNPLAYABLE and LOADING, so in practice it sees STOPPED or PLAYING.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            var currentStatus = mPlaybackCtrl.getStatus();
            Log.start("currentStatus=%s", currentStatus);

            // Only STOPPED starts playback; every other status is sent to stop.
            if (currentStatus == PlaybackStatus.STOPPED) {
                Log.debug("PLAY");
                mPlaybackCtrl.play();
            } else {
                Log.debug("STOP");
                mPlaybackCtrl.stop();
            }

            Log.end();
        }
    }

    /**
     * Action when playback volume changed.
     */
    private class PlaybackVolumeChangeAction implements ChangeListener {
        /**
         * Applies the volume only when the drag is finished, so the controller gets one call per
         * change instead of one per slider step.
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            // Programmatic setValue calls, such as the one in setupSong, do not set the adjusting
            // flag, so they also reach the controller.
            if (!mPreviewVolumeSlider.getValueIsAdjusting()) {
                var volume = mPreviewVolumeSlider.getValue();
                Log.start("volume=%d", volume);

                // The slider's default 0..100 range is scaled to a 0.0..1.0 float; for example 75
                // becomes 0.75.
                mPlaybackCtrl.setVolume(volume / 100.0f);

                Log.end();
            }
        }
    }

    /**
     * Action when draw guide line property changed.
     */
    private class DrawGuideAction implements ItemListener {
        /**
         * Persists the checkbox state to Settings and applies it to the chart panel. It also fires
         * when setupSong calls setSelected with a changed value, which writes the same setting
         * back.
         */
        @Override
        public void itemStateChanged(ItemEvent e) {
            var drawGuide = mChartDrawGuideCheck.isSelected();
            Log.start("drawGuide=%s", drawGuide);

            // Storing the value in Settings makes the next song's setupSong restore the same
            // choice.
            Settings.getInstance().setDrawGuide(drawGuide);
            mRatingChartPanel.setDrawGuide(drawGuide);
            // The chart does not redraw by itself after setDrawGuide, so it is repainted
            // explicitly.
            mRatingChartPanel.repaint();

            Log.end();
        }
    }

    /**
     * Update viewport size when component resized.
     */
    private class UpdateSizeWhenResized extends ComponentAdapter {
        /**
         * Tag passed to the scroller to tell which watched component triggered the size update.
         */
        private String mCaller;

        /**
         * Constructor.
         * @param caller Invoker
         */
        public UpdateSizeWhenResized(String caller) {
            mCaller = caller;
        }

        /**
         * Each resize of a watched component asks the scroller to recompute the content size; it
         * is attached to the material panel and to both graph panels.
         */
        @Override
        public void componentResized(ComponentEvent e) {
            mScrollPane.updateComponentSize(mCaller);
        }
    }

    /**
     * Set up song info to UI.
     * @param content Content
     * @param ar AnalyzeResult object
     * @param status View status
     */
    public void setupSong(AnalysisContent content, AnalyzeResult ar, AnalysisViewerStatus status) {
        // Fills every part of the view from one analysis result. Every call adds a new image
        // callback and installs a new playback handler, so endView must run before the view is
        // filled again. All updates happen between beginEditViewport and endEditViewport.
        var settings = Settings.getInstance();
        var uit = UiText.getInstance();

        // Suspend viewport updates while the panels are being updated
        mScrollPane.beginEditViewport();

        // Title panel
        mBmsFilePath = ar.getFilePath().toString();
        // The path and the full title are stored before setBasicHeaderCaption, which reads them to
        // choose the caption.
        mFullTitle = ar.getFullTitle();
        // The caption shows the file path while the basic panel is expanded and the full title
        // while it is collapsed.
        setBasicHeaderCaption();

        // Image cache and image loader
        mImageCache = status.getImageCache();
        // Cache and loader come from the viewer status, so cached images remain after this panel
        // switches songs.
        mImageLoader = status.getImageLoader();
        mImageCallback = new ImageLoaderCallback();
        // The callback is added before any queueLoadImage call so that no queue event for this
        // song is missed; endView removes this same instance.
        mImageLoader.addCallback(mImageCallback);

        // Playback controller
        mPlaybackCtrl = status.getPlaybackController();
        // The handler is set before load so that the LOADING status and later status changes reach
        // these controls.
        mPlaybackCtrl.setEventHandler(new PlaybackHandler());
        mPlaybackCtrl.load(ar);
        // The slider mirrors the controller's volume scaled to 0..100; for example 0.6 becomes 60.
        // This setValue also passes through the volume listener and sends the same value back.
        mPreviewVolumeSlider.setValue((int) (mPlaybackCtrl.getVolume() * 100.0));

        // Stage file / Banner / Backbmp panels
        var sourceId = ar.getInputSourceId();
        // Image names are resolved against the result's file location and read through the
        // content's input source.
        var resRoot = ar.getFileLocationPath();
        // The three slots are queued one after another; each empty name clears its panel at once
        // instead of queuing.
        queueLoadImage(content, sourceId, resRoot, ar.getActualJacket(), mStageFilePanel);
        queueLoadImage(content, sourceId, resRoot, ar.getActualBanner(), mBannerPanel);
        queueLoadImage(content, sourceId, resRoot, ar.getActualBackground(), mBackbmpPanel);

        // Meta text panel
        var title = ar.getTitle();
        mGenreContainer.updateMetaText(ar.getGenre());
        // An empty title is replaced by a fixed placeholder so the title row never collapses to
        // nothing; other empty fields are shown as they are.
        mTitleContainer.updateMetaText(title.isEmpty() ? TITLE_NONE : title);
        mSubTitleContainer.updateMetaText(ar.getSubTitle());
        mArtistContainer.updateMetaText(ar.getArtist());
        mSubArtistContainer.updateMetaText(ar.getSubArtist());
        // The "0.##" pattern drops trailing zeros and keeps at most two decimals; for example
        // 150.0 gives "150" and 10.5 gives "10.5".
        var decFmt = new DecimalFormat("0.##");

        // Song info line 1
        // "BPM:<initialBpm> (<minBpm>-<maxBpm>) Notes:<totalNotes> (SCR=<scratch> LN=<longNote>)"
        StringBuilder sb1 = new StringBuilder();
        // Example: initial 150, changing BPM from 75 to 300, 1234 notes, 56 scratch and 78 long
        // notes gives "BPM:150 (75-300) Notes:1234 (SCR=56 LN=78)".
        sb1.append("BPM:");
        sb1.append(decFmt.format(ar.getInitialBpm()));
        sb1.append(" ");
        // The min-max part is added only when the result reports BPM changes; otherwise the line
        // goes from the initial BPM straight to Notes.
        if (ar.getHasChgBpm()) {
            sb1.append("(");
            sb1.append(decFmt.format(ar.getMinBpm()));
            sb1.append("-");
            sb1.append(decFmt.format(ar.getMaxBpm()));
            sb1.append(") ");
        }
        sb1.append("Notes:");
        sb1.append(ar.getTotalNotes());
        sb1.append(" (SCR=");
        // The scratch count is the sum of both scratch devices, so one figure covers single and
        // double play.
        sb1.append(ar.getNoteCount(BeMusicDevice.SCRATCH1) + ar.getNoteCount(BeMusicDevice.SCRATCH2));
        sb1.append(" LN=");
        sb1.append(ar.getLongNoteCount());
        sb1.append(")");
        mInfo1Container.updateMetaText(sb1.toString());

        // Song info line 2
        // "<SP or DP> <Difficulty> Level:<level> Rank:<rank> Total:<total>"
        StringBuilder sb2 = new StringBuilder();
        // Any player for which isSinglePlay is false is shown as "DP".
        sb2.append(ar.getPlayer().isSinglePlay() ? "SP" : "DP");
        sb2.append(" ");
        sb2.append(ar.getDifficulty().getString());
        sb2.append(" Level:");
        // Play level and total use the same decimal pattern, so a level such as 12.0 prints as
        // "12".
        sb2.append(decFmt.format(ar.getPlayLevel()));
        sb2.append(" Rank:");
        sb2.append(ar.getRank().getString());
        sb2.append(" Total:");
        sb2.append(decFmt.format(ar.getTotal()));
        mInfo2Container.updateMetaText(sb2.toString());

        // Has error
        mHasErrorLabel.setVisible(ar.getHasError());
        // The localized text has its "{}" placeholder replaced by the error count; for example a
        // count of 3 turns "{} errors" into "3 errors".
        mHasErrorLabel.setText(uit.get("ui.svpanel.haserror").replace("{}", Integer.toString(ar.getErrorCount())));

        // Graph panels
        mDensityGraphPanel.setAnalyzeResult(ar);
        // Both graph panels receive the same result object.
        mGimmickGraphPanel.setAnalyzeResult(ar);

        // Chart panel
        mChartDrawGuideCheck.setSelected(settings.getDrawGuide());
        // The checkbox, the chart's guide flag and the saved setting are set from one Settings
        // value, so they start in agreement.
        mRatingChartPanel.setAnalyzeResult(ar);
        mRatingChartPanel.setDrawGuide(settings.getDrawGuide());
        // Each rating value is formatted through tendencyString, which gives "-" for every type
        // when the result has no rating data.
        mComplexLabel.setText(tendencyString(ar, BeMusicRatingType.COMPLEX));
        mPowerLabel.setText(tendencyString(ar, BeMusicRatingType.POWER));
        mRhythmLabel.setText(tendencyString(ar, BeMusicRatingType.RHYTHM));
        mScratchLabel.setText(tendencyString(ar, BeMusicRatingType.SCRATCH));
        mHoldingLabel.setText(tendencyString(ar, BeMusicRatingType.HOLDING));
        mGimmickLabel.setText(tendencyString(ar, BeMusicRatingType.GIMMICK));

        // Detail table
        var headers = new Object[] { "", "" };
        // Builds one two-cell row per web detail column, holding the column's name and its value
        // in ANALYSIS output.
        var columns = OutputColumn.getWebDetailColumns();
        var cells = new ArrayList<Object[]>(columns.size());
        // Rows follow the order of the column list returned by getWebDetailColumns.
        for (var c : columns) {
            cells.add(new Object[] {
                    c.getNameValue(),
                    c.getDisplayValue(OutputType.ANALYSIS, ar)
            });
        }
        // Both headers are empty; the table sits directly in the grid without a JScrollPane, so
        // Swing shows no header row anyway.
        mDetailModel.setDataVector(cells.toArray(Object[][]::new), headers);
        // Notifies the table that the rows changed after the data vector was replaced.
        mDetailModel.fireTableDataChanged();
        // The width is set after the model is replaced because setDataVector rebuilds the columns,
        // which would drop a width set earlier.
        UiUtil.setTableColumnWidth(mDetailTable, 0, 200);

        // Error text
        var errorText = ar.getHasError() ? ar.getErrorLines() : uit.get("ui.svpanel.noerror");
        // When there are no errors a localized "no error" text is shown instead of an empty area.
        UiUtil.setText(mErrorText, errorText);

        // Ends the edit started at the top of setupSong; an exception in between skips this call.
        mScrollPane.endEditViewport();
    }

    /**
     * Detaches this panel from the shared loader and player and clears the images. Image loads
     * still running after this find no panel and stop at the early return in the callbacks. Both
     * null checks allow a call before any setupSong.
     */
    @Override
    public void endView() {
        // Clearing the map first is what stops late load events from writing into these panels.
        mLoadingImagePanels.clear();
        // mImageLoader is still null when setupSong has never run.
        if (mImageLoader != null) {
            mImageLoader.removeCallback(mImageCallback);
        }
        // The handler is removed before stop so that the resulting status change is not sent to
        // this panel's controls.
        if (Objects.nonNull(mPlaybackCtrl)) {
            mPlaybackCtrl.setEventHandler(null);
            mPlaybackCtrl.stop();
        }

        // Each image panel is emptied and its indication cleared so the next song starts from a
        // blank state.
        mStageFilePanel.setEmptyImage();
        mStageFilePanel.setIndicate("", false);
        mBannerPanel.setEmptyImage();
        mBannerPanel.setIndicate("", false);
        mBackbmpPanel.setEmptyImage();
        mBackbmpPanel.setIndicate("", false);
    }

    /**
     * Holds no resources of its own; the loader, cache and player belong to the viewer status and
     * are released in endView.
     */
    @Override
    public void disposeView() {
    }

    /**
     * The scroller is the root that AnalysisViewBase works with; the whole layout is placed inside
     * it.
     */
    @Override
    protected AnalysisViewScroller getRootComponent() {
        return mScrollPane;
    }

    /**
     * Set title string of the basic panel header.
     */
    private void setBasicHeaderCaption() {
        // isTargetVisible tells whether the basic panel is expanded; both strings are empty until
        // the first setupSong.
        mBasicHeader.setCaption(mBasicHeader.isTargetVisible() ? mBmsFilePath : mFullTitle);
    }

    /**
     * Queue the image to load.
     * @param content Content
     * @param sourceId InputSource ID
     * @param resRoot Root path to resource files
     * @param imageFileName Image file name
     * @param targetPanel Associates image panel
     */
    private void queueLoadImage(AnalysisContent content, int sourceId, Path resRoot, String imageFileName, ImagePanel targetPanel) {
        // An empty image name means the song names no image for this slot; the panel is cleared
        // and nothing is queued or registered.
        if (imageFileName.isEmpty()) {
            targetPanel.setImage(null);
            targetPanel.setIndicate("", false);
            return;
        }

        // The resolved path string is the key for both the waiting-panel map and the image cache.
        Path imagePath = resRoot.resolve(imageFileName);
        String imagePathStr = imagePath.toString();
        // The supplier reads the bytes only when the loader calls it, through the content's input
        // source; it does not read the file system directly.
        DataContext dataContext = new DataContext(imagePathStr, () -> {
            return content.readContentBytes(sourceId, imagePath);
        });

        // The panel is registered before queue, so it is in the map before any callback for this
        // path can look it up. The map holds one panel per path; if two slots name the same file,
        // the later put replaces the earlier panel.
        mLoadingImagePanels.put(imagePathStr, targetPanel);
        // The loader then reports progress through ImageLoaderCallback; onQueuing may satisfy the
        // request from the cache.
        mImageLoader.queue(dataContext);
    }

    /**
     * Formatting the rating value.
     * @param ar AnalyzeResult
     * @param ratingType Rating type to format
     * @return Formatted rating string
     */
    private String tendencyString(AnalyzeResult ar, BeMusicRatingType ratingType) {
        // Without rating data every rating type shows "-" instead of a formatted value.
        if (RatingChartParam.isNoData(ar)) {
            return "-";
        }
        // The second argument is passed as true for every rating type shown here.
        return BeMusicRatings.tendencyAsString(ar.getRating(ratingType), true);
    }

    /**
     * Constructor.
     */
    public SongViewPanel() {
        // Both button icons are loaded once from classpath resources next to this class and
        // swapped by the playback handler.
        mPreviewStopIcon = new ImageIcon(SongViewPanel.class.getResource("/com/brarivo/app/bmsanalysis/ui/parts/PreviewStop.png"));
        mPreviewPlayIcon = new ImageIcon(SongViewPanel.class.getResource("/com/brarivo/app/bmsanalysis/ui/parts/PreviewPlay.png"));

        // Empty strings let the header caption work before any song has been set.
        mBmsFilePath = "";
        mFullTitle = "";
        mDetailModel = new DefaultTableModel();
        mImageCache = null;
        mImageLoader = null;
        mImageCallback = null;
        // A synchronized map, because the map is written on the event dispatch thread and read and
        // changed in loader callbacks that may run on other threads.
        mLoadingImagePanels = Collections.synchronizedMap(new HashMap<>());
        mPlaybackCtrl = null;

        // The root grid has one weighted cell, so the scroller fills the whole panel; the trailing
        // Double.MIN_VALUE entries follow the grid's usual closing pattern.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        // Everything else is placed in mainPanel, which becomes the scroller's viewport view.
        mScrollPane = new AnalysisViewScroller();
        GridBagConstraints gbc_mScrollPane = new GridBagConstraints();
        gbc_mScrollPane.fill = GridBagConstraints.BOTH;
        gbc_mScrollPane.gridx = 0;
        gbc_mScrollPane.gridy = 0;
        add(mScrollPane, gbc_mScrollPane);

        JPanel mainPanel = new JPanel();
        mainPanel.setBackground(UIManager.getColor("window"));
        mScrollPane.setViewportView(mainPanel);
        GridBagLayout gbl_mainPanel = new GridBagLayout();
        gbl_mainPanel.columnWidths = new int[]{0, 0};
        // Eight rows from top to bottom: basic header, basic panel, graph header, graph panel,
        // detail header, detail table, error header and error text.
        gbl_mainPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        gbl_mainPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_mainPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        mainPanel.setLayout(gbl_mainPanel);

        // Each section has a header row above its content row; initUi makes each header toggle the
        // section below it.
        mBasicHeader = new ViewHeaderPanel();
        GridBagConstraints gbc_mBasicHeader = new GridBagConstraints();
        gbc_mBasicHeader.insets = new Insets(10, 10, 10, 10);
        gbc_mBasicHeader.fill = GridBagConstraints.HORIZONTAL;
        gbc_mBasicHeader.gridx = 0;
        gbc_mBasicHeader.gridy = 0;
        mainPanel.add(mBasicHeader, gbc_mBasicHeader);

        mBasicPanel = new JPanel();
        mBasicPanel.setBackground(UIManager.getColor("window"));
        GridBagConstraints gbc_mBasicPanel = new GridBagConstraints();
        gbc_mBasicPanel.insets = new Insets(0, 10, 10, 10);
        gbc_mBasicPanel.fill = GridBagConstraints.BOTH;
        gbc_mBasicPanel.gridx = 0;
        gbc_mBasicPanel.gridy = 1;
        mainPanel.add(mBasicPanel, gbc_mBasicPanel);
        // Two columns: the weighted info area on the left and the fixed-width rating chart on the
        // right.
        GridBagLayout gbl_mBasicPanel = new GridBagLayout();
        gbl_mBasicPanel.columnWidths = new int[]{0, 0, 0};
        gbl_mBasicPanel.rowHeights = new int[]{0, 0};
        gbl_mBasicPanel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        gbl_mBasicPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        mBasicPanel.setLayout(gbl_mBasicPanel);

        // Info area with the image and preview column on the left and the weighted metadata column
        // on the right.
        JPanel infoPanel = new JPanel();
        infoPanel.setBackground(UIManager.getColor("window"));
        GridBagConstraints gbc_infoPanel = new GridBagConstraints();
        gbc_infoPanel.insets = new Insets(0, 0, 0, 5);
        gbc_infoPanel.fill = GridBagConstraints.BOTH;
        gbc_infoPanel.gridx = 0;
        gbc_infoPanel.gridy = 0;
        mBasicPanel.add(infoPanel, gbc_infoPanel);
        GridBagLayout gbl_infoPanel = new GridBagLayout();
        gbl_infoPanel.columnWidths = new int[]{0, 0, 0};
        gbl_infoPanel.rowHeights = new int[]{0, 0};
        gbl_infoPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_infoPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        infoPanel.setLayout(gbl_infoPanel);

        JPanel materialPanel = new JPanel();
        materialPanel.setBackground(UIManager.getColor("window"));
        // A resize of the image column, for example after an image arrives, asks the scroller to
        // recompute its size.
        materialPanel.addComponentListener(new UpdateSizeWhenResized("Material-Panel"));
        GridBagConstraints gbc_materialPanel = new GridBagConstraints();
        gbc_materialPanel.anchor = GridBagConstraints.WEST;
        gbc_materialPanel.fill = GridBagConstraints.BOTH;
        gbc_materialPanel.gridx = 0;
        gbc_materialPanel.gridy = 0;
        infoPanel.add(materialPanel, gbc_materialPanel);
        // Nine rows: three label and image pairs, the preview label, the slider row and the
        // preview control row.
        GridBagLayout gbl_materialPanel = new GridBagLayout();
        gbl_materialPanel.columnWidths = new int[]{0, 0};
        gbl_materialPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        gbl_materialPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_materialPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        materialPanel.setLayout(gbl_materialPanel);

        mStageFileLabel = new JLabel("STAGEFILE");
        GridBagConstraints gbc_mStageFileLabel = new GridBagConstraints();
        gbc_mStageFileLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mStageFileLabel.anchor = GridBagConstraints.WEST;
        gbc_mStageFileLabel.insets = new Insets(0, 0, 5, 0);
        gbc_mStageFileLabel.gridx = 0;
        gbc_mStageFileLabel.gridy = 0;
        materialPanel.add(mStageFileLabel, gbc_mStageFileLabel);

        // The stage file panel fills only horizontally, while the banner and backbmp panels fill
        // both ways.
        mStageFilePanel = new ImagePanel();
        GridBagConstraints gbc_mStageFilePanel = new GridBagConstraints();
        gbc_mStageFilePanel.insets = new Insets(0, 0, 5, 0);
        gbc_mStageFilePanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mStageFilePanel.gridx = 0;
        gbc_mStageFilePanel.gridy = 1;
        materialPanel.add(mStageFilePanel, gbc_mStageFilePanel);

        mBannerLabel = new JLabel("BANNER");
        GridBagConstraints gbc_mBannerLabel = new GridBagConstraints();
        gbc_mBannerLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mBannerLabel.anchor = GridBagConstraints.WEST;
        gbc_mBannerLabel.insets = new Insets(0, 0, 5, 0);
        gbc_mBannerLabel.gridx = 0;
        gbc_mBannerLabel.gridy = 2;
        materialPanel.add(mBannerLabel, gbc_mBannerLabel);

        mBannerPanel = new ImagePanel();
        GridBagConstraints gbc_mBannerPanel = new GridBagConstraints();
        gbc_mBannerPanel.insets = new Insets(0, 0, 5, 0);
        gbc_mBannerPanel.fill = GridBagConstraints.BOTH;
        gbc_mBannerPanel.gridx = 0;
        gbc_mBannerPanel.gridy = 3;
        materialPanel.add(mBannerPanel, gbc_mBannerPanel);

        mBackbmpLabel = new JLabel("BACKBMP");
        GridBagConstraints gbc_mBackbmpLabel = new GridBagConstraints();
        gbc_mBackbmpLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mBackbmpLabel.anchor = GridBagConstraints.WEST;
        gbc_mBackbmpLabel.insets = new Insets(0, 0, 5, 0);
        gbc_mBackbmpLabel.gridx = 0;
        gbc_mBackbmpLabel.gridy = 4;
        materialPanel.add(mBackbmpLabel, gbc_mBackbmpLabel);

        mBackbmpPanel = new ImagePanel();
        GridBagConstraints gbc_mBackbmpPanel = new GridBagConstraints();
        gbc_mBackbmpPanel.insets = new Insets(0, 0, 5, 0);
        gbc_mBackbmpPanel.fill = GridBagConstraints.BOTH;
        gbc_mBackbmpPanel.gridx = 0;
        gbc_mBackbmpPanel.gridy = 5;
        materialPanel.add(mBackbmpPanel, gbc_mBackbmpPanel);

        mPreviewLabel = new JLabel("PREVIEW");
        GridBagConstraints gbc_mPreviewLabel = new GridBagConstraints();
        gbc_mPreviewLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mPreviewLabel.anchor = GridBagConstraints.WEST;
        gbc_mPreviewLabel.insets = new Insets(0, 0, 5, 0);
        gbc_mPreviewLabel.gridx = 0;
        gbc_mPreviewLabel.gridy = 6;
        materialPanel.add(mPreviewLabel, gbc_mPreviewLabel);

        // The loading label and the slider are both placed in cell (0,0) of this panel, so they
        // overlap; the status handler shows the label only during LOADING.
        JPanel previewIndicatorPanel = new JPanel();
        previewIndicatorPanel.setBackground(UIManager.getColor("window"));
        GridBagConstraints gbc_previewIndicatorPanel = new GridBagConstraints();
        gbc_previewIndicatorPanel.fill = GridBagConstraints.BOTH;
        gbc_previewIndicatorPanel.gridx = 0;
        gbc_previewIndicatorPanel.gridy = 7;
        materialPanel.add(previewIndicatorPanel, gbc_previewIndicatorPanel);
        GridBagLayout gbl_previewIndicatorPanel = new GridBagLayout();
        gbl_previewIndicatorPanel.columnWidths = new int[]{0, 0};
        gbl_previewIndicatorPanel.rowHeights = new int[]{0, 0};
        gbl_previewIndicatorPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_previewIndicatorPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        previewIndicatorPanel.setLayout(gbl_previewIndicatorPanel);

        // Hidden at first; it appears only while the controller reports LOADING.
        mPreviewLoadingLabel = new JLabel("Loading...");
        mPreviewLoadingLabel.setVisible(false);
        mPreviewLoadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        GridBagConstraints gbc_mPreviewLoadingLabel = new GridBagConstraints();
        gbc_mPreviewLoadingLabel.gridx = 0;
        gbc_mPreviewLoadingLabel.gridy = 0;
        previewIndicatorPanel.add(mPreviewLoadingLabel, gbc_mPreviewLoadingLabel);

        // Position slider in milliseconds; its range is replaced by the playback handler.
        mPreviewSlider = new JSlider();
        mPreviewSlider.setUI(new PreviewSliderUi(Color.RED, Color.LIGHT_GRAY, Color.LIGHT_GRAY, Color.GRAY, false));
        mPreviewSlider.setBackground(UIManager.getColor("window"));
        // Minimum and preferred sizes match, so the slider keeps 160 by 26 pixels inside the
        // unweighted cell.
        mPreviewSlider.setMinimumSize(new Dimension(160, 26));
        mPreviewSlider.setPreferredSize(new Dimension(160, 26));
        GridBagConstraints gbc_mPreviewSlider = new GridBagConstraints();
        gbc_mPreviewSlider.gridx = 0;
        gbc_mPreviewSlider.gridy = 0;
        previewIndicatorPanel.add(mPreviewSlider, gbc_mPreviewSlider);

        // Control row: button, volume, a weighted spacer, then the time and type labels.
        JPanel previewPanel = new JPanel();
        previewPanel.setBackground(UIManager.getColor("window"));
        GridBagConstraints gbc_previewPanel = new GridBagConstraints();
        gbc_previewPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_previewPanel.gridx = 0;
        gbc_previewPanel.gridy = 8;
        materialPanel.add(previewPanel, gbc_previewPanel);
        GridBagLayout gbl_previewPanel = new GridBagLayout();
        gbl_previewPanel.columnWidths = new int[]{0, 0, 0, 0, 0};
        gbl_previewPanel.rowHeights = new int[]{0, 0};
        // Only the spacer column has weight, which pushes the time and type labels to the right
        // edge.
        gbl_previewPanel.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0};
        gbl_previewPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        previewPanel.setLayout(gbl_previewPanel);

        mPreviewCtrlButton = new JButton("");
        mPreviewCtrlButton.setMargin(new Insets(0, 0, 0, 0));
        // The icon set here is replaced as soon as the handler receives its first STOPPED or
        // PLAYING status.
        mPreviewCtrlButton.setIcon(mPreviewStopIcon);
        mPreviewCtrlButton.setPreferredSize(new Dimension(24, 24));
        mPreviewCtrlButton.setIconTextGap(0);
        mPreviewCtrlButton.addActionListener(new PlaybackControlAction());
        GridBagConstraints gbc_mPreviewCtrlButton = new GridBagConstraints();
        gbc_mPreviewCtrlButton.gridx = 0;
        gbc_mPreviewCtrlButton.gridy = 0;
        previewPanel.add(mPreviewCtrlButton, gbc_mPreviewCtrlButton);

        // The volume slider keeps JSlider's default 0..100 range, which the volume listener
        // divides by 100.
        mPreviewVolumeSlider = new JSlider();
        mPreviewVolumeSlider.setUI(new PreviewSliderUi(Color.DARK_GRAY, Color.LIGHT_GRAY, Color.LIGHT_GRAY, Color.GRAY, true));
        mPreviewVolumeSlider.setBackground(UIManager.getColor("window"));
        mPreviewVolumeSlider.addChangeListener(new PlaybackVolumeChangeAction());
        // Fixed at 40 by 26 pixels so the volume slider stays compact beside the button.
        mPreviewVolumeSlider.setMinimumSize(new Dimension(40, 26));
        mPreviewVolumeSlider.setPreferredSize(new Dimension(40, 26));
        GridBagConstraints gbc_mPreviewVolumeSlider = new GridBagConstraints();
        gbc_mPreviewVolumeSlider.gridx = 1;
        gbc_mPreviewVolumeSlider.gridy = 0;
        previewPanel.add(mPreviewVolumeSlider, gbc_mPreviewVolumeSlider);

        // An empty label whose only job is to take up the weighted spare width.
        JLabel previewSpacerLabel = new JLabel("");
        GridBagConstraints gbc_previewSpacerLabel = new GridBagConstraints();
        gbc_previewSpacerLabel.gridx = 2;
        gbc_previewSpacerLabel.gridy = 0;
        previewPanel.add(previewSpacerLabel, gbc_previewSpacerLabel);

        mPreviewTimeLabel = new JLabel("-:--/-:--");
        GridBagConstraints gbc_mPreviewTimeLabel = new GridBagConstraints();
        gbc_mPreviewTimeLabel.fill = GridBagConstraints.VERTICAL;
        gbc_mPreviewTimeLabel.insets = new Insets(0, 0, 0, 5);
        gbc_mPreviewTimeLabel.gridx = 3;
        gbc_mPreviewTimeLabel.gridy = 0;
        previewPanel.add(mPreviewTimeLabel, gbc_mPreviewTimeLabel);

        // "[X]" stays until the first playback update replaces it with "[P]" or "[B]".
        mPreviewTypeLabel = new JLabel("[X]");
        GridBagConstraints gbc_mPreviewTypeLabel = new GridBagConstraints();
        gbc_mPreviewTypeLabel.fill = GridBagConstraints.VERTICAL;
        gbc_mPreviewTypeLabel.gridx = 4;
        gbc_mPreviewTypeLabel.gridy = 0;
        previewPanel.add(mPreviewTypeLabel, gbc_mPreviewTypeLabel);

        // Metadata column anchored to the top; its rows hold the text scrollers and the error
        // label.
        JPanel metaPanel = new JPanel();
        metaPanel.setBackground(UIManager.getColor("window"));
        GridBagConstraints gbc_metaPanel = new GridBagConstraints();
        gbc_metaPanel.insets = new Insets(0, 10, 0, 5);
        gbc_metaPanel.anchor = GridBagConstraints.NORTH;
        gbc_metaPanel.fill = GridBagConstraints.BOTH;
        gbc_metaPanel.gridx = 1;
        gbc_metaPanel.gridy = 0;
        infoPanel.add(metaPanel, gbc_metaPanel);
        GridBagLayout gbl_metaPanel = new GridBagLayout();
        gbl_metaPanel.columnWidths = new int[]{0, 0};
        gbl_metaPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        gbl_metaPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        // Only the last content row, the error label, has weight, so it takes the spare height and
        // the text rows stay packed at the top.
        gbl_metaPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        metaPanel.setLayout(gbl_metaPanel);

        mGenreContainer = new MetaTextScroller();
        GridBagConstraints gbc_mGenreContainer = new GridBagConstraints();
        gbc_mGenreContainer.fill = GridBagConstraints.BOTH;
        gbc_mGenreContainer.insets = new Insets(0, 0, 5, 0);
        gbc_mGenreContainer.gridx = 0;
        gbc_mGenreContainer.gridy = 0;
        metaPanel.add(mGenreContainer, gbc_mGenreContainer);

        // Each metadata text sits in its own scroller; these areas are read-only and do not
        // autoscroll while text is set.
        mGenreText = new JTextArea();
        mGenreContainer.setViewportView(mGenreText);
        mGenreText.setEditable(false);
        mGenreText.setAutoscrolls(false);

        mTitleContainer = new MetaTextScroller();
        GridBagConstraints gbc_mTitleContainer = new GridBagConstraints();
        gbc_mTitleContainer.fill = GridBagConstraints.BOTH;
        gbc_mTitleContainer.insets = new Insets(0, 0, 5, 0);
        gbc_mTitleContainer.gridx = 0;
        gbc_mTitleContainer.gridy = 1;
        metaPanel.add(mTitleContainer, gbc_mTitleContainer);

        mTitleText = new JTextArea();
        mTitleContainer.setViewportView(mTitleText);
        // Title and artist drop their bottom margin and their sub-lines drop their top margin, so
        // each pair reads as one block.
        mTitleText.setMargin(new Insets(2, 2, 0, 2));
        mTitleText.setEditable(false);
        mTitleText.setAutoscrolls(false);

        mSubTitleContainer = new MetaTextScroller();
        GridBagConstraints gbc_mSubTitleContainer = new GridBagConstraints();
        gbc_mSubTitleContainer.fill = GridBagConstraints.BOTH;
        gbc_mSubTitleContainer.insets = new Insets(0, 0, 5, 0);
        gbc_mSubTitleContainer.gridx = 0;
        gbc_mSubTitleContainer.gridy = 2;
        metaPanel.add(mSubTitleContainer, gbc_mSubTitleContainer);

        mSubTitleText = new JTextArea();
        mSubTitleContainer.setViewportView(mSubTitleText);
        mSubTitleText.setMargin(new Insets(0, 2, 2, 2));
        mSubTitleText.setEditable(false);
        mSubTitleText.setAutoscrolls(false);

        mArtistContainer = new MetaTextScroller();
        GridBagConstraints gbc_mArtistContainer = new GridBagConstraints();
        gbc_mArtistContainer.fill = GridBagConstraints.BOTH;
        gbc_mArtistContainer.insets = new Insets(0, 0, 5, 0);
        gbc_mArtistContainer.gridx = 0;
        gbc_mArtistContainer.gridy = 3;
        metaPanel.add(mArtistContainer, gbc_mArtistContainer);

        mArtistText = new JTextArea();
        mArtistContainer.setViewportView(mArtistText);
        mArtistText.setMargin(new Insets(2, 2, 0, 2));
        mArtistText.setEditable(false);
        mArtistText.setAutoscrolls(false);

        mSubArtistContainer = new MetaTextScroller();
        GridBagConstraints gbc_mSubArtistContainer = new GridBagConstraints();
        gbc_mSubArtistContainer.fill = GridBagConstraints.BOTH;
        gbc_mSubArtistContainer.insets = new Insets(0, 0, 5, 0);
        gbc_mSubArtistContainer.gridx = 0;
        gbc_mSubArtistContainer.gridy = 4;
        metaPanel.add(mSubArtistContainer, gbc_mSubArtistContainer);

        mSubArtistText = new JTextArea();
        mSubArtistContainer.setViewportView(mSubArtistText);
        mSubArtistText.setMargin(new Insets(0, 2, 2, 2));
        mSubArtistText.setEditable(false);
        mSubArtistText.setAutoscrolls(false);

        mInfo1Container = new MetaTextScroller();
        GridBagConstraints gbc_mInfo1Container = new GridBagConstraints();
        gbc_mInfo1Container.fill = GridBagConstraints.BOTH;
        gbc_mInfo1Container.insets = new Insets(0, 0, 5, 0);
        gbc_mInfo1Container.gridx = 0;
        gbc_mInfo1Container.gridy = 5;
        metaPanel.add(mInfo1Container, gbc_mInfo1Container);

        mInfo1Text = new JTextArea();
        mInfo1Container.setViewportView(mInfo1Text);
        mInfo1Text.setEditable(false);
        mInfo1Text.setAutoscrolls(false);

        mInfo2Container = new MetaTextScroller();
        GridBagConstraints gbc_mInfo2Container = new GridBagConstraints();
        gbc_mInfo2Container.fill = GridBagConstraints.BOTH;
        gbc_mInfo2Container.insets = new Insets(0, 0, 5, 0);
        gbc_mInfo2Container.gridx = 0;
        gbc_mInfo2Container.gridy = 6;
        metaPanel.add(mInfo2Container, gbc_mInfo2Container);

        mInfo2Text = new JTextArea();
        mInfo2Container.setViewportView(mInfo2Text);
        mInfo2Text.setAutoscrolls(false);
        mInfo2Text.setEditable(false);

        // The error label's wrapper fills vertically and anchors to the west.
        JPanel hasErrorPanel = new JPanel();
        hasErrorPanel.setBackground(UIManager.getColor("window"));
        GridBagConstraints gbc_hasErrorPanel = new GridBagConstraints();
        gbc_hasErrorPanel.fill = GridBagConstraints.VERTICAL;
        gbc_hasErrorPanel.anchor = GridBagConstraints.WEST;
        gbc_hasErrorPanel.gridx = 0;
        gbc_hasErrorPanel.gridy = 7;
        metaPanel.add(hasErrorPanel, gbc_hasErrorPanel);
        GridBagLayout gbl_hasErrorPanel = new GridBagLayout();
        gbl_hasErrorPanel.columnWidths = new int[]{0, 0};
        gbl_hasErrorPanel.rowHeights = new int[]{0, 0};
        gbl_hasErrorPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_hasErrorPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        hasErrorPanel.setLayout(gbl_hasErrorPanel);

        mHasErrorLabel = new JLabel("");
        mHasErrorLabel.setForeground(Color.RED);
        mHasErrorLabel.setBorder(new CompoundBorder(new LineBorder(new Color(255, 0, 0), 2), new EmptyBorder(4, 4, 4, 4)));
        GridBagConstraints gbc_mHasErrorLabel = new GridBagConstraints();
        // Anchored south-west, so with the weighted row above it the error badge sits at the
        // bottom-left of the metadata column.
        gbc_mHasErrorLabel.anchor = GridBagConstraints.SOUTHWEST;
        gbc_mHasErrorLabel.gridx = 0;
        gbc_mHasErrorLabel.gridy = 0;
        hasErrorPanel.add(mHasErrorLabel, gbc_mHasErrorLabel);

        // Chart column: header row, a 300 by 305 chart cell, then the rating values grid.
        JPanel chartAreaPanel = new JPanel();
        chartAreaPanel.setBackground(UIManager.getColor("window"));
        GridBagConstraints gbc_chartAreaPanel = new GridBagConstraints();
        gbc_chartAreaPanel.fill = GridBagConstraints.VERTICAL;
        gbc_chartAreaPanel.gridx = 1;
        gbc_chartAreaPanel.gridy = 0;
        mBasicPanel.add(chartAreaPanel, gbc_chartAreaPanel);
        GridBagLayout gbl_chartAreaPanel = new GridBagLayout();
        gbl_chartAreaPanel.columnWidths = new int[]{300, 0};
        // The 305 pixel row fixes the chart height, and the last weighted row takes any extra
        // height.
        gbl_chartAreaPanel.rowHeights = new int[]{0, 305, 0, 0};
        gbl_chartAreaPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_chartAreaPanel.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
        chartAreaPanel.setLayout(gbl_chartAreaPanel);

        JPanel chartHeaderPanel = new JPanel();
        chartHeaderPanel.setBackground(UIManager.getColor("window"));
        GridBagConstraints gbc_chartHeaderPanel = new GridBagConstraints();
        gbc_chartHeaderPanel.fill = GridBagConstraints.BOTH;
        gbc_chartHeaderPanel.gridx = 0;
        gbc_chartHeaderPanel.gridy = 0;
        chartAreaPanel.add(chartHeaderPanel, gbc_chartHeaderPanel);
        GridBagLayout gbl_chartHeaderPanel = new GridBagLayout();
        gbl_chartHeaderPanel.columnWidths = new int[]{0, 0, 0};
        gbl_chartHeaderPanel.rowHeights = new int[]{0, 0};
        gbl_chartHeaderPanel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        gbl_chartHeaderPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        chartHeaderPanel.setLayout(gbl_chartHeaderPanel);

        mChartHeaderLabel = new JLabel("RATING CHART");
        GridBagConstraints gbc_mChartHeaderLabel = new GridBagConstraints();
        gbc_mChartHeaderLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mChartHeaderLabel.gridx = 0;
        gbc_mChartHeaderLabel.gridy = 0;
        chartHeaderPanel.add(mChartHeaderLabel, gbc_mChartHeaderLabel);

        // The text is a UI key wrapped in asterisks; initUi ends by passing the whole panel to
        // UiUtil.localizeComponents.
        mChartDrawGuideCheck = new JCheckBox("*ui.svpanel.check.drawguide*");
        mChartDrawGuideCheck.setVerticalTextPosition(SwingConstants.BOTTOM);
        mChartDrawGuideCheck.setMargin(new Insets(0, 2, 0, 2));
        mChartDrawGuideCheck.setBackground(UIManager.getColor("window"));
        // The listener persists and applies the guide choice; setupSong also sets the box from
        // Settings each time.
        mChartDrawGuideCheck.addItemListener(new DrawGuideAction());
        GridBagConstraints gbc_mChartDrawGuideCheck = new GridBagConstraints();
        gbc_mChartDrawGuideCheck.anchor = GridBagConstraints.EAST;
        gbc_mChartDrawGuideCheck.gridx = 1;
        gbc_mChartDrawGuideCheck.gridy = 0;
        chartHeaderPanel.add(mChartDrawGuideCheck, gbc_mChartDrawGuideCheck);

        mRatingChartPanel = new RatingChartPanel();
        mRatingChartPanel.setBackground(UIManager.getColor("window"));
        mRatingChartPanel.setBorder(new LineBorder(UIManager.getColor("InternalFrame.borderLight")));
        GridBagConstraints gbc_mRatingChartPanel = new GridBagConstraints();
        gbc_mRatingChartPanel.insets = new Insets(0, 0, 5, 0);
        gbc_mRatingChartPanel.fill = GridBagConstraints.BOTH;
        gbc_mRatingChartPanel.gridx = 0;
        gbc_mRatingChartPanel.gridy = 1;
        chartAreaPanel.add(mRatingChartPanel, gbc_mRatingChartPanel);

        JPanel ratingValuesPanel = new JPanel();
        ratingValuesPanel.setBackground(UIManager.getColor("window"));
        GridBagConstraints gbc_ratingValuesPanel = new GridBagConstraints();
        gbc_ratingValuesPanel.fill = GridBagConstraints.BOTH;
        gbc_ratingValuesPanel.gridx = 0;
        gbc_ratingValuesPanel.gridy = 2;
        chartAreaPanel.add(ratingValuesPanel, gbc_ratingValuesPanel);
        GridBagLayout gbl_ratingValuesPanel = new GridBagLayout();
        // Four fixed columns hold three rows of name and value pairs; the fifth entry closes the
        // grid.
        gbl_ratingValuesPanel.columnWidths = new int[]{80, 70, 80, 70, 0};
        gbl_ratingValuesPanel.rowHeights = new int[]{0, 0, 0, 0};
        gbl_ratingValuesPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_ratingValuesPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        ratingValuesPanel.setLayout(gbl_ratingValuesPanel);

        mComplexNameLabel = new JLabel("COMPLEX");
        GridBagConstraints gbc_mComplexNameLabel = new GridBagConstraints();
        gbc_mComplexNameLabel.anchor = GridBagConstraints.WEST;
        gbc_mComplexNameLabel.insets = new Insets(0, 0, 5, 5);
        gbc_mComplexNameLabel.gridx = 0;
        gbc_mComplexNameLabel.gridy = 0;
        ratingValuesPanel.add(mComplexNameLabel, gbc_mComplexNameLabel);

        // "New label" stays only until setupSong writes the rating strings.
        mComplexLabel = new JLabel("New label");
        GridBagConstraints gbc_mComplexLabel = new GridBagConstraints();
        gbc_mComplexLabel.anchor = GridBagConstraints.WEST;
        gbc_mComplexLabel.insets = new Insets(0, 0, 5, 5);
        gbc_mComplexLabel.gridx = 1;
        gbc_mComplexLabel.gridy = 0;
        ratingValuesPanel.add(mComplexLabel, gbc_mComplexLabel);

        mPowerNameLabel = new JLabel("POWER");
        GridBagConstraints gbc_mPowerNameLabel = new GridBagConstraints();
        gbc_mPowerNameLabel.anchor = GridBagConstraints.WEST;
        gbc_mPowerNameLabel.insets = new Insets(0, 0, 5, 5);
        gbc_mPowerNameLabel.gridx = 2;
        gbc_mPowerNameLabel.gridy = 0;
        ratingValuesPanel.add(mPowerNameLabel, gbc_mPowerNameLabel);

        mPowerLabel = new JLabel("New label");
        GridBagConstraints gbc_mPowerLabel = new GridBagConstraints();
        gbc_mPowerLabel.anchor = GridBagConstraints.WEST;
        gbc_mPowerLabel.insets = new Insets(0, 0, 5, 0);
        gbc_mPowerLabel.gridx = 3;
        gbc_mPowerLabel.gridy = 0;
        ratingValuesPanel.add(mPowerLabel, gbc_mPowerLabel);

        mRhythmNameLabel = new JLabel("RHYTHM");
        GridBagConstraints gbc_mRhythmNameLabel = new GridBagConstraints();
        gbc_mRhythmNameLabel.anchor = GridBagConstraints.WEST;
        gbc_mRhythmNameLabel.insets = new Insets(0, 0, 5, 5);
        gbc_mRhythmNameLabel.gridx = 0;
        gbc_mRhythmNameLabel.gridy = 1;
        ratingValuesPanel.add(mRhythmNameLabel, gbc_mRhythmNameLabel);

        mRhythmLabel = new JLabel("New label");
        GridBagConstraints gbc_mRhythmLabel = new GridBagConstraints();
        gbc_mRhythmLabel.anchor = GridBagConstraints.WEST;
        gbc_mRhythmLabel.insets = new Insets(0, 0, 5, 5);
        gbc_mRhythmLabel.gridx = 1;
        gbc_mRhythmLabel.gridy = 1;
        ratingValuesPanel.add(mRhythmLabel, gbc_mRhythmLabel);

        mScratchNameLabel = new JLabel("SCRATCH");
        GridBagConstraints gbc_mScratchNameLabel = new GridBagConstraints();
        gbc_mScratchNameLabel.anchor = GridBagConstraints.WEST;
        gbc_mScratchNameLabel.insets = new Insets(0, 0, 5, 5);
        gbc_mScratchNameLabel.gridx = 2;
        gbc_mScratchNameLabel.gridy = 1;
        ratingValuesPanel.add(mScratchNameLabel, gbc_mScratchNameLabel);

        mScratchLabel = new JLabel("New label");
        GridBagConstraints gbc_mScratchLabel = new GridBagConstraints();
        gbc_mScratchLabel.anchor = GridBagConstraints.WEST;
        gbc_mScratchLabel.insets = new Insets(0, 0, 5, 0);
        gbc_mScratchLabel.gridx = 3;
        gbc_mScratchLabel.gridy = 1;
        ratingValuesPanel.add(mScratchLabel, gbc_mScratchLabel);

        mGimmickNameLabel = new JLabel("GIMMICK");
        GridBagConstraints gbc_mGimmickNameLabel = new GridBagConstraints();
        gbc_mGimmickNameLabel.anchor = GridBagConstraints.WEST;
        gbc_mGimmickNameLabel.insets = new Insets(0, 0, 0, 5);
        gbc_mGimmickNameLabel.gridx = 0;
        gbc_mGimmickNameLabel.gridy = 2;
        ratingValuesPanel.add(mGimmickNameLabel, gbc_mGimmickNameLabel);

        mGimmickLabel = new JLabel("New label");
        GridBagConstraints gbc_mGimmickLabel = new GridBagConstraints();
        gbc_mGimmickLabel.anchor = GridBagConstraints.WEST;
        gbc_mGimmickLabel.insets = new Insets(0, 0, 0, 5);
        gbc_mGimmickLabel.gridx = 1;
        gbc_mGimmickLabel.gridy = 2;
        ratingValuesPanel.add(mGimmickLabel, gbc_mGimmickLabel);

        mHoldingNameLabel = new JLabel("HOLDING");
        GridBagConstraints gbc_mHoldingNameLabel = new GridBagConstraints();
        gbc_mHoldingNameLabel.anchor = GridBagConstraints.WEST;
        gbc_mHoldingNameLabel.insets = new Insets(0, 0, 0, 5);
        gbc_mHoldingNameLabel.gridx = 2;
        gbc_mHoldingNameLabel.gridy = 2;
        ratingValuesPanel.add(mHoldingNameLabel, gbc_mHoldingNameLabel);

        mHoldingLabel = new JLabel("New label");
        GridBagConstraints gbc_mHoldingLabel = new GridBagConstraints();
        gbc_mHoldingLabel.anchor = GridBagConstraints.WEST;
        gbc_mHoldingLabel.gridx = 3;
        gbc_mHoldingLabel.gridy = 2;
        ratingValuesPanel.add(mHoldingLabel, gbc_mHoldingLabel);

        // The graph section uses the same header and content pattern as the basic section.
        mGraphHeader = new ViewHeaderPanel();
        GridBagConstraints gbc_mGraphHeader = new GridBagConstraints();
        gbc_mGraphHeader.insets = new Insets(0, 10, 10, 10);
        gbc_mGraphHeader.fill = GridBagConstraints.HORIZONTAL;
        gbc_mGraphHeader.gridx = 0;
        gbc_mGraphHeader.gridy = 2;
        mainPanel.add(mGraphHeader, gbc_mGraphHeader);

        mGraphPanel = new JPanel();
        mGraphPanel.setBackground(UIManager.getColor("window"));
        GridBagConstraints gbc_mGraphPanel = new GridBagConstraints();
        gbc_mGraphPanel.insets = new Insets(0, 10, 10, 10);
        gbc_mGraphPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mGraphPanel.gridx = 0;
        gbc_mGraphPanel.gridy = 3;
        mainPanel.add(mGraphPanel, gbc_mGraphPanel);
        GridBagLayout gbl_mGraphPanel = new GridBagLayout();
        gbl_mGraphPanel.columnWidths = new int[]{0, 0};
        gbl_mGraphPanel.rowHeights = new int[]{0, 0, 0, 0, 0};
        gbl_mGraphPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_mGraphPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        mGraphPanel.setLayout(gbl_mGraphPanel);

        // The density caption is a local variable; its key-like text is left for the localization
        // pass at the end of initUi.
        JLabel densityGraphLabel = new JLabel("*ui.svpanel.label.densitygraph*");
        GridBagConstraints gbc_densityGraphLabel = new GridBagConstraints();
        gbc_densityGraphLabel.anchor = GridBagConstraints.WEST;
        gbc_densityGraphLabel.insets = new Insets(0, 0, 5, 0);
        gbc_densityGraphLabel.gridx = 0;
        gbc_densityGraphLabel.gridy = 0;
        mGraphPanel.add(densityGraphLabel, gbc_densityGraphLabel);

        mDensityGraphPanel = new DensityGraphPanel();
        // The two graph panels report resizes to the scroller in the same way as the image column.
        mDensityGraphPanel.addComponentListener(new UpdateSizeWhenResized("Density-Graph"));
        GridBagConstraints gbc_mDensityGraphPanel = new GridBagConstraints();
        gbc_mDensityGraphPanel.insets = new Insets(0, 0, 5, 0);
        gbc_mDensityGraphPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mDensityGraphPanel.gridx = 0;
        gbc_mDensityGraphPanel.gridy = 1;
        mGraphPanel.add(mDensityGraphPanel, gbc_mDensityGraphPanel);

        gimmickGraphLabel = new JLabel("*ui.svpanel.label.gimmickgraph*");
        GridBagConstraints gbc_gimmickGraphLabel = new GridBagConstraints();
        gbc_gimmickGraphLabel.anchor = GridBagConstraints.WEST;
        gbc_gimmickGraphLabel.insets = new Insets(0, 0, 5, 0);
        gbc_gimmickGraphLabel.gridx = 0;
        gbc_gimmickGraphLabel.gridy = 2;
        mGraphPanel.add(gimmickGraphLabel, gbc_gimmickGraphLabel);

        mGimmickGraphPanel = new GimmickGraphPanel();
        mGimmickGraphPanel.addComponentListener(new UpdateSizeWhenResized("Gimmick-Graph"));
        GridBagConstraints gbc_mGimmickGraphPanel = new GridBagConstraints();
        gbc_mGimmickGraphPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mGimmickGraphPanel.gridx = 0;
        gbc_mGimmickGraphPanel.gridy = 3;
        mGraphPanel.add(mGimmickGraphPanel, gbc_mGimmickGraphPanel);

        mDetailHeader = new ViewHeaderPanel();
        GridBagConstraints gbc_mDetailHeader = new GridBagConstraints();
        gbc_mDetailHeader.insets = new Insets(0, 10, 10, 10);
        gbc_mDetailHeader.fill = GridBagConstraints.HORIZONTAL;
        gbc_mDetailHeader.gridx = 0;
        gbc_mDetailHeader.gridy = 4;
        mainPanel.add(mDetailHeader, gbc_mDetailHeader);

        // Non-selectable table with horizontal grid lines only; rows and width are set by
        // setupSong.
        mDetailTable = new JTable();
        mDetailTable.setGridColor(AnalysisUis.TABLE_GRID_COLOR);
        mDetailTable.setRowSelectionAllowed(false);
        mDetailTable.setRowMargin(2);
        mDetailTable.setRowHeight(23);
        mDetailTable.setShowVerticalLines(false);
        mDetailTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The shared model is installed once here; setupSong replaces its data for each song
        // instead of creating a new model.
        mDetailTable.setModel(mDetailModel);
        GridBagConstraints gbc_mDetailTable = new GridBagConstraints();
        gbc_mDetailTable.insets = new Insets(0, 10, 10, 10);
        gbc_mDetailTable.fill = GridBagConstraints.HORIZONTAL;
        gbc_mDetailTable.gridx = 0;
        gbc_mDetailTable.gridy = 5;
        // Added straight to the grid without a JScrollPane, so all rows are laid out inside the
        // outer scroller.
        mainPanel.add(mDetailTable, gbc_mDetailTable);

        mErrorHeader = new ViewHeaderPanel();
        GridBagConstraints gbc_mErrorHeader = new GridBagConstraints();
        gbc_mErrorHeader.insets = new Insets(0, 10, 10, 10);
        gbc_mErrorHeader.fill = GridBagConstraints.HORIZONTAL;
        gbc_mErrorHeader.gridx = 0;
        gbc_mErrorHeader.gridy = 6;
        mainPanel.add(mErrorHeader, gbc_mErrorHeader);

        // Read-only area holding either the error lines or the "no error" text.
        mErrorText = new JTextArea();
        mErrorText.setEditable(false);
        GridBagConstraints gbc_mErrorText = new GridBagConstraints();
        gbc_mErrorText.insets = new Insets(0, 10, 10, 10);
        gbc_mErrorText.fill = GridBagConstraints.HORIZONTAL;
        gbc_mErrorText.gridx = 0;
        gbc_mErrorText.gridy = 7;
        mainPanel.add(mErrorText, gbc_mErrorText);

        // Initialize UI parts
        initUi();
    }

    /**
     * Initialize UI parts.
     */
    private void initUi() {
        // Callback
        var cbViewHeader = getViewHeaderCallback();

        // UI strings
        var uit = UiText.getInstance();

        // View header
        mBasicHeader.setToggleTarget(mBasicPanel);
        // Every header gets the shared view callback from the base class; the basic header also
        // gets its own caption callback.
        mBasicHeader.addCallback(cbViewHeader);
        // The basic header has no fixed caption here; setupSong sets it, and this callback
        // refreshes it on each toggle.
        mBasicHeader.addCallback(new BasicHeaderCallback());
        mGraphHeader.setToggleTarget(mGraphPanel);
        mGraphHeader.setCaption(uit.get("ui.svpanel.header.graph"));
        mGraphHeader.addCallback(cbViewHeader);
        // The detail header collapses the table itself, since the table is not wrapped in a panel.
        mDetailHeader.setToggleTarget(mDetailTable);
        mDetailHeader.setCaption(uit.get("ui.svpanel.header.detail"));
        mDetailHeader.addCallback(cbViewHeader);
        // Each toggle target is the component directly below its header in the main grid.
        mErrorHeader.setToggleTarget(mErrorText);
        mErrorHeader.setCaption(uit.get("ui.svpanel.header.error"));
        mErrorHeader.addCallback(cbViewHeader);

        // Detail table
        mDetailTable.setDefaultEditor(Object.class, null);

        // Set fonts
        UiUtil.changeFontStyles(mStageFileLabel, Font.BOLD);
        // Section labels are bold; metadata texts use explicit sizes, with the title largest at
        // 24.
        UiUtil.changeFontStyles(mBannerLabel, Font.BOLD);
        UiUtil.changeFontStyles(mBackbmpLabel, Font.BOLD);
        UiUtil.changeFontStyles(mPreviewLabel, Font.BOLD);
        UiUtil.changeFontStyles(mPreviewLoadingLabel, Font.BOLD);
        UiUtil.changeFontStyles(mChartHeaderLabel, Font.BOLD);
        UiUtil.changeFontStyles(mGenreText, Font.PLAIN, 18);
        UiUtil.changeFontStyles(mTitleText, Font.PLAIN, 24);
        UiUtil.changeFontStyles(mSubTitleText, Font.PLAIN, 12);
        UiUtil.changeFontStyles(mArtistText, Font.PLAIN, 18);
        UiUtil.changeFontStyles(mSubArtistText, Font.PLAIN, 12);
        UiUtil.changeFontStyles(mInfo1Text, Font.PLAIN, 14);
        UiUtil.changeFontStyles(mInfo2Text, Font.PLAIN, 14);
        UiUtil.changeFontStyles(mHasErrorLabel, Font.BOLD, 14);
        UiUtil.changeFontStyles(mComplexNameLabel, Font.BOLD);
        UiUtil.changeFontStyles(mPowerNameLabel, Font.BOLD);
        UiUtil.changeFontStyles(mRhythmNameLabel, Font.BOLD);
        UiUtil.changeFontStyles(mScratchNameLabel, Font.BOLD);
        UiUtil.changeFontStyles(mGimmickNameLabel, Font.BOLD);
        // The font setup finishes before localization, which is the last step of initUi and runs
        // once every component exists.
        UiUtil.changeFontStyles(mHoldingNameLabel, Font.BOLD);

        // Localize UI strings
        UiUtil.localizeComponents(this);
    }
}
