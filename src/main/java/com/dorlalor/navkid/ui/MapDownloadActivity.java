/*
 * Checks whether the map file "map.db" is present and current, offers to download or update it
 * with progress and cancel, and then starts the navigation activity. onCreate runs launchMapCheck
 * on a worker thread. That check either moves on through startNextActivity or shows showMapStatus,
 * whose action button calls startDownload, which runs runDownload on another worker. Success ends
 * in onDownloadComplete. Every failure resets the UI and reruns launchMapCheck. Worker threads
 * touch views only through runOnUi, and the two volatile flags are shared between the UI thread
 * and the download thread.
 */
package com.dorlalor.navkid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.MapUpdater;
import com.obsatro.online.sdk.common.internal.HttpHelper;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.ZipExtractor;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.ProgressListener;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.SessionHolder;
import com.obsatro.online.sdk.common.internal.FileUtils;

public class MapDownloadActivity extends DialogActivity {

    /**
     * Created in onCreate from the data path before any check runs; every connection check, size
     * lookup and download goes through it.
     */
    MapUpdater mapManager;
    private Button actionButton;
    private Button skipButton;
    private TextView titleView;
    private ProgressBar progressBar;
    /**
     * Set by startDownload on the UI thread and cleared by runDownload after a failed or cancelled
     * map download. The action button uses it to choose between starting and cancelling, and skip
     * ignores clicks while it is set.
     */
    private volatile boolean downloading = false;

    /**
     * Set from the action button while a download runs. The download thread reads it on each
     * progress report and calls cancel() on the listener. It is cleared only after a failed or
     * cancelled download.
     */
    private volatile boolean cancelled = false;


    public static void launch(BaseNavActivity act) {
        act.startActivity(new Intent(act, MapDownloadActivity.class));
    }

    /**
     * The three retry handlers do the same steps: hide the controls, toast a generic error, and
     * rerun the map check so the status screen is rebuilt.
     */
    private void showBlockedRetry(String map){
        resetUi();
        showToast(localize(Localizer.Key.SOMETHING_WENT_WRONG));
        launchMapCheck(map);
    }



    private void showIconDownloadRetry(String map){
        resetUi();
        showToast(localize(Localizer.Key.SOMETHING_WENT_WRONG));
        launchMapCheck(map);
    }

    private  void showDownloadFailedRetry(String map){
        resetUi();
        showToast(localize(Localizer.Key.SOMETHING_WENT_WRONG));
        launchMapCheck(map);
    }

    /**
     * The button is hidden and disabled so a late tap can neither cancel nor restart. The update
     * time is stored in preferences as epoch seconds, and the map is loaded into the session
     * before leaving.
     */
    private void onDownloadComplete(String map) {
        actionButton.setText(localize(Localizer.Key.READY));
        actionButton.setVisibility(Button.INVISIBLE);
        actionButton.setEnabled(false);
        copySatellites();
        BaseNavActivity.getPreferences().putLong("lastmapupdate", CodeFormatter.nowEpochSeconds());
        BaseNavActivity.getSession().loadMap(map);
        startNextActivity();
    }


    /**
     * Skip does nothing when a map is required or a download is running.
     */
    private void onSkipClicked(boolean needsMap, View v) {
        if(!needsMap && !downloading) {
            startNextActivity();
        }
    }

    /**
     * While downloading, a tap only raises the cancelled flag. The download thread acts on it at
     * its next progress report, so stopping is not immediate.
     */
    private void onActionClicked(String mapname, View v) {
        if(downloading){
            cancelled = true;
            actionButton.setText(localize(Localizer.Key.START));
        }else{
            startDownload(mapname);
            actionButton.setText(localize(Localizer.Key.CANCEL));
            actionButton.setVisibility(Button.VISIBLE);
        }
    }


    /**
     * Shows an empty progress bar, then a new thread posts the actual launch back to the UI
     * thread, so navigation starts in a later UI message.
     */
    final void startNextActivity() {
        actionButton.setVisibility(Button.INVISIBLE);
        skipButton.setVisibility(Button.INVISIBLE);
        titleView.setVisibility(TextView.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        Thread t = new Thread(new Runnable() {
            public void run() {
                runOnUi("start mapdownload activity", new Runnable() {
                    public void run() {
                        progressBar.setVisibility(ProgressBar.INVISIBLE);
                        NavigationActivity.startApplication(MapDownloadActivity.this);
                    }
                });
            }
        });
        t.start();
    }



    private void startDownload(final String map){

        // A running session is stopped before the download begins.
        if(SessionHolder.exists()) {
            BaseNavActivity.getSession().stop();
        }
        skipButton.setVisibility(Button.INVISIBLE);

        downloading = true;

        progressBar.setVisibility(ProgressBar.VISIBLE);
        titleView.setText(localize(Localizer.Key.DOWNLOADING)+"...");

        // Cache cleanup and the download run on a worker thread to keep blocking I/O off the UI
        // thread.
        new Thread() {
            public void run() {

                if(BaseNavActivity.hasRouteLoaded()){
                    BaseNavActivity.getMapDatabase().cleanCache();
                }

                runDownload(map);
            }
        }.start();
    }


    /**
     * Runs on the download worker in a fixed order: connection check, icons, start log, map. Each
     * failure posts a retry to the UI thread and returns, so the later steps are skipped.
     */
    private void runDownload(final String map){

        String dataDir = getDataPath();

        // When hasInternetConnection() is false, nothing is fetched and the blocked retry path runs.
        if (!mapManager.hasInternetConnection()) {
            runOnUi("blocking download map", () -> showBlockedRetry(map));
            return;
        }

        //get icons
        {
            // Any leftover icons.zip is deleted first. The new archive is then fetched, extracted
            // into the data directory and deleted again.
            String oldIconPath = StringUtils.joinPath(dataDir, "icons.zip");
            FileUtils.deleteFile(oldIconPath);
            if (!HttpHelper.download(mapManager.getIconsUrl(), oldIconPath)) {
                Log2.error("Cannot download icons.zip");
                runOnUi("cannot download icons", () -> showIconDownloadRetry(map));
                return;
            }
            ZipExtractor.unzip(oldIconPath, dataDir);
            FileUtils.deleteFile(oldIconPath);
        }

        // The logged version is the map name, a dash and the latest version, for example "map.db-"
        // followed by what fetchLatestVersion returns.
        BaseNavActivity.getLogger().logPair("mapdownloadstart", "version", map+"-"+mapManager.fetchLatestVersion());


        // downloadMap(map, listener) returns only when the download ends. false covers both failure and
        // cancellation, which only the cancelled flag tells apart.
        if (!mapManager.downloadMap(map, new ProgressListener() {
            // Called from the download thread. The UI update is posted before the cancel check, so
            // the last reached percentage is still shown.
            @Override
            public void onProgress(Integer percentage) {
                runOnUi("download progress", () -> updateProgress(percentage));
                if(cancelled){
                    cancel();
                }
            }
            // The title becomes the downloading text, a newline and the value, e.g. "42%". The bar
            // uses the same value on the 0 to 100 scale set in showMapStatus.
            private  void updateProgress(Integer y){
                titleView.setText(localize(Localizer.Key.DOWNLOADING) + "\n"+y+"%");
                progressBar.setVisibility(ProgressBar.VISIBLE);
                progressBar.setProgress(y);
            }
        })) {

            BaseNavActivity.getLogger().logMessage(cancelled ?  "mapdownloadcancelled" : "mapdownloadfailed");
            Log2.error(cancelled ? "Map download cancelled" : "Cannot download map");

            // Both flags are cleared before the retry is posted, so the next action tap starts a
            // new download instead of cancelling.
            cancelled = false;
            downloading = false;
            runOnUi("map download cancelled", () -> showDownloadFailedRetry(map));
        } else {
            BaseNavActivity.getLogger().logMessage("mapdownloadok");
         runOnUi("map download ok", () -> onDownloadComplete(map));
        }
    }


    /**
     * Skip is hidden when a map is required. A worker picks the message: an internet message when
     * hasInternetConnection() is false, otherwise the download or update text with the size from getMapSize(map). When fileExists(map)
     * holds and no update is found, it moves on without waiting for a click.
     */
    final void showMapStatus(final String map, boolean needsMap) {

        skipButton.setVisibility(needsMap ? Button.INVISIBLE : Button.VISIBLE);
        skipButton.setOnClickListener(v-> onSkipClicked(needsMap,v));

        actionButton.setVisibility(Button.VISIBLE);
        actionButton.setText(localize(Localizer.Key.START));
        actionButton.setOnClickListener((b)-> onActionClicked(map,b));


        // The maximum of 100 matches the percentages that onProgress reports.
        progressBar.setMax(100);
        progressBar.setVisibility(ProgressBar.INVISIBLE);
        progressBar.setProgress(0);
        titleView.setText(localize(Localizer.Key.CHECKING_MAP)+"...");

        new Thread() {
            public void run() {
                Log2.info(needsMap ? "App MUST download map" : "App already has a map");
                String msg;
                boolean complete = false;

                if (!mapManager.hasInternetConnection()) {
                    msg = needsMap ? localize(Localizer.Key.NEED_INTERNET_FOR_DOWNLOAD)  : localize(Localizer.Key.CANOT_CHECK_MAP_UPDATE);
                } else {
                    long mapSizeBytes = mapManager.getMapSize(map);
                    if (needsMap) {
                        msg = localize(Localizer.Key.PLEASE_DOWNLOAD_MAP)+"\n(" + BaseNavActivity.formatMegabytes(mapSizeBytes) + ")";
                    } else if (mapManager.needsUpdate(BaseNavActivity.getMapDatabase(),map, BaseNavActivity.isDebug())) {
                        msg = localize(Localizer.Key.THERE_IS_MAP_UPDATE)+"\n(" + BaseNavActivity.formatMegabytes(mapSizeBytes) + ")";
                    } else if(mapManager.fileExists(map)){
                        complete = true;
                        msg = localize(Localizer.Key.YOU_HAVE_LATEST_MAP);
                    }else{
                        msg = localize(Localizer.Key.PLEASE_DOWNLOAD_MAP)+"\n(" + BaseNavActivity.formatMegabytes(mapSizeBytes) + ")";
                    }
                }
                // msg and complete are assigned in branches and so are not effectively final;
                // these copies let the anonymous Runnable capture them.
                boolean complete2 = complete;
                String msg2 = msg;
                runOnUi("next activity 2", new Runnable() {
                    public void run() {
                        if(complete2) {
                            actionButton.setEnabled(false);
                            startNextActivity();
                        }else {
                            titleView.setText(msg2);
                        }
                    }
                });

            }
        }.start();
    }

    /**
     * Hides both buttons and the progress bar and resets the action label, but leaves the title
     * text as it is.
     */
    private void resetUi(){
        actionButton.setVisibility(Button.INVISIBLE);
        skipButton.setVisibility(Button.INVISIBLE);
        progressBar.setVisibility(ProgressBar.INVISIBLE);
        actionButton.setText(localize(Localizer.Key.START));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        mapManager = new MapUpdater(getDataPath());

        Window window = this.getWindow();
        // Keeps the screen on and full-screen so a long download is not interrupted by the display
        // sleeping.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_download_map);



        actionButton = (Button) findViewById(R.id.action_button);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        skipButton = (Button) findViewById(R.id.skip_button);
        titleView = (TextView) findViewById(R.id.title);

        // Controls stay hidden until launchMapCheck has decided what to show.
        resetUi();

        String activeMapName = "map.db";

        launchMapCheck(activeMapName);
    }

    /**
     * Decides on a worker thread between the status screen and moving straight on. Example: the
     * file exists, needsMapUpdate() is false, needsUpdate reports true and shouldUpdateMap()
     * holds. Then needsMap is false and showStatus is true, so showMapStatus runs with skip
     * visible.
     */
    private void launchMapCheck(final String map){
        Thread t = new Thread(new Runnable() {
            public void run() {

                boolean needsMap = true;


                // The map counts as present only when fileExists(map) holds and needsMapUpdate() is false.
                if( mapManager.fileExists(map) && !needsMapUpdate()){
                    needsMap = false;
                }

                // an existing map with a pending update still shows the download screen
                boolean showStatus = needsMap;
                // needsUpdate is called here with the debug argument fixed to false, unlike in
                // showMapStatus, and the update screen also depends on the session setting.
                if(!needsMap && mapManager.needsUpdate(BaseNavActivity.getMapDatabase(),map,false) && BaseNavActivity.getSession().settings.shouldUpdateMap()){
                    showStatus = true;
                }

                if(showStatus){
                    final boolean needsMap2 = needsMap;
                    runOnUi("download map", new Runnable() {
                        public void run() {
                            showMapStatus(map, needsMap2);
                        }
                    });
                }else {
                    runOnUi("next activity", new Runnable() {
                        public void run() {
                            startNextActivity();
                        }
                    });
                }
            }
        });
        t.start();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates are stopped on both pause and stop.
        stopLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocationUpdates();
    }


}
