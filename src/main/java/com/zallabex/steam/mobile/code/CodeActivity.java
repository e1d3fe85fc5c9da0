/*
 * Runs the block-coding screen. A WebView page holds the block workspace, and a fragment picked
 * from the launch intent (free project or mission) sits beside it. A tab strip and the play, undo
 * and redo buttons drive the page. Commands reach the page through javaScriptInterface, and
 * results come back through the IJsBlocksCallback methods. One export callback serves two
 * purposes, told apart by the isBackUp flag: when set, the XML is stored in preferences as the
 * project backup; otherwise it is checked, turned into a project file by the presenter and sent
 * over Bluetooth, with overlays showing the result.
 */
package com.zallabex.steam.mobile.code;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.Root;
import com.zallabex.steam.mobile.ble.bleConfig.FileSuffix;
import com.zallabex.steam.mobile.ble.bleException.BleException;
import com.zallabex.steam.mobile.ble.bleInterface.BleWriteListener;
import com.zallabex.steam.mobile.ble.blecontrol.BleClientHelper;
import com.zallabex.steam.mobile.code.free.FreeCodeFragment;
import com.zallabex.steam.mobile.code.mission.MissionFragment;
import com.zallabex.steam.mobile.code.sonic.SonicWebActivity;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.zallabex.steam.mobile.utils.PermissionUtils;
import com.zallabex.steam.mobile.utils.SteamUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Arrays;

public class CodeActivity extends SonicWebActivity implements CodeContract.IJsBlocksCallback, View.OnTouchListener {
    public final static String SCREENSHOT_DID_SAVE = "CodeActivity.ScreenshotDidSave";

    /**
     * Status codes passed to setPreviewStatus: SWAPDATA once a project save and send has been
     * started, ABLE after a Bluetooth write finishes either way.
     */
    public final static int STATUS_PREVIEW_DISABLE = 0;
    public final static int STATUS_PREVIEW_ABLE = 1;
    public final static int STATUS_PREVIEW_SWAPDATA = 2;

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.rv_tab)
    RecyclerView rvTab;

    /**
     * A positive value opens a free project; zero or below means mission mode, which needs
     * missionParams in the intent.
     */
    public int projectIndex;
    boolean viewCreated = false;
    /**
     * Set in onPageFinished; until then tab clicks only show a hint, and onResume drops any
     * pending backup request.
     */
    boolean webviewHasLoaded;

    CodeFragment codeFragment;
    ImageView ivPlay, ivCodeUndo, ivCodeRedo;
    public CodePresenter mPresenter;
    TabAdapter tabAdapter;

    /**
     * When true, the next export with coordinates is stored as the backup instead of being run;
     * saveBackup sets it and onExportXml clears it once the backup is stored.
     */
    boolean isBackUp = false;
    MediaPlayer mp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);

        LogUtils.i("onCreate()");
        projectIndex = getIntent().getIntExtra("projectIndex", 0);
        if (projectIndex > 0) {
            codeFragment = FreeCodeFragment.getInstance(projectIndex);
        } else {
            String missionParams = getIntent().getStringExtra("missionParams");
            if (StringUtils.isEmpty(missionParams)) {
                LogUtils.e("missionParams=" + missionParams);
                // Without mission parameters there is nothing to load, so the activity closes
                // before any views or music are set up.
                finish();
                return;
            }
            codeFragment = MissionFragment.getInstance(missionParams);
        }

        ivPlay = findViewById(R.id.iv_play);
        ivCodeUndo = findViewById(R.id.iv_code_undo);
        ivCodeRedo = findViewById(R.id.iv_code_redo);

        // The buttons start disabled, and setUndoValue and setRedoValue enable them later; a
        // disabled view does not pass touches to its OnTouchListener, so onTouch sees no presses
        // until then.
        ivCodeRedo.setEnabled(false);
        ivCodeUndo.setEnabled(false);
        ivPlay.setEnabled(false);
        ivPlay.setOnTouchListener(this);
        ivCodeUndo.setOnTouchListener(this);
        ivCodeRedo.setOnTouchListener(this);
        //背景音乐
        mp = MediaPlayer.create(this, R.raw.code_block_bg_music);
        mp.setLooping(true);
        mp.start();
    }

    @Override
    public void onStart() {
        LogUtils.i("onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtils.i("onStop()");
        // Saving on every stop backs up the workspace whenever the screen leaves the foreground;
        // with a null listener nobody is told when the backup is written.
        saveBackup(null);
        super.onStop();
    }

    @Override
    protected void onResume() {
        LogUtils.i("onResume()");
        super.onResume();
        if (!mp.isPlaying()) {
            mp.start();
        }
        // Before the page has loaded, a backup request gets no export back; this clears it, so the
        // next export is treated as a play request. Once loaded, the pending export still comes
        // and is stored as the backup.
        if (!webviewHasLoaded) {
            isBackUp = false;
        }
    }


    @Override
    protected void onPause() {
        LogUtils.i("onPause()");
        super.onPause();
        mp.pause();
    }


    @Override
    protected void onDestroy() {
        LogUtils.i("onDestroy()");
        // mp is null when onCreate finished early
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }

    @Override
    public String getUrl() {
        // The language flag comes first, and the fragment's parameters are appended verbatim after
        // it.
        return "file:///android_asset/steam-blocks/index.html?isEn=" + SteamUtils.isEn() + codeFragment.getUrlParams();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.i("onPageFinished()");
        // Only a non-zero project index restores a stored backup: the saved XML is loaded into the
        // workspace, then the presenter restores block parameters.
        if (projectIndex != 0) {
            //Backup
            String backup = SPUtils.getInstance("data_code").getString("codeblock_backup" + projectIndex);
            if (!StringUtils.isEmpty(backup)) {
                LogUtils.i("onPageFinished,backup=" + backup);
                javaScriptInterface.recoverWorkspace(backup);
                mPresenter.recoveryBlockParams(this);
            }
        }
        // Setting the flag opens tab clicks; selecting tab 0 both in the page and in the adapter
        // keeps the highlighted tab in step with the page.
        webviewHasLoaded = true;
        javaScriptInterface.selectTabItem(0);
        tabAdapter.setCurrentSelected(0);

    }

    OnSaveBackupListener onSaveBackupListener;

    /**
     * Starts an asynchronous backup. The flag and the listener are set before exportXml, so that
     * onExportXml stores the XML when it arrives instead of running it. Each call replaces the
     * previous listener, and the screenshot is saved in the same call, apart from the export.
     */
    public void saveBackup(OnSaveBackupListener onSaveBackupListener) {
        LogUtils.i("saveBackup()");

        this.onSaveBackupListener = onSaveBackupListener;
        isBackUp = true;
        javaScriptInterface.exportXml();
        mPresenter.saveScreenShot(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        LogUtils.i("initView()");

        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, codeFragment).commit();

        // Created before initWebView, because onPageFinished calls into the presenter.
        mPresenter = new CodePresenter();
        initWebView(this);

        tabAdapter = new TabAdapter(R.layout.item_codeblock_tab, Arrays.asList(getResources().getStringArray(R.array.code_block_tabs)));
        // Tabs are laid out five per row.
        rvTab.setLayoutManager(new GridLayoutManager(this, 5));
        rvTab.setAdapter(tabAdapter);

        tabAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogUtils.i("onItemClick,position=" + position);
            // Before the page has loaded a tab click cannot reach it, so a hint is shown and the
            // selection stays unchanged.
            if (webviewHasLoaded) {
                tabAdapter.setCurrentSelected(position);
                javaScriptInterface.selectTabItem(position);
            } else {
                ToastUtils.showShort(R.string.code_init_tips);
            }
            //声音播放
            AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        });
    }

    public void onBack() {
        LogUtils.i("onBack()");
        //声音播放
        AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        onBackPressed();
    }

    /**
     * Shows a notice over the whole content view when more than one block is exported. The overlay
     * consumes every touch, so the screen behind it is unusable until its confirm image is tapped.
     */
    private void enoughDialog() {

        final ViewGroup content = findViewById(android.R.id.content);
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_voice_recording_view, null);
        ImageView tipsImg = view.findViewById(R.id.dialog_voice_img_ok);
        TextView tipsText = view.findViewById(R.id.tv_content_tips);

        tipsImg.setOnClickListener(v -> {
            content.removeView(view);
        });
        tipsText.setText(R.string.code_num_tips);
        view.setOnTouchListener((v, event) -> true);
        content.addView(view);
    }

    public void setPreviewStatus(int status) {
        switch (status) {
            case STATUS_PREVIEW_SWAPDATA:
                break;
            case STATUS_PREVIEW_ABLE:

                break;
            case STATUS_PREVIEW_DISABLE:

                break;
            default:
                break;
        }

    }

    private long lastClickTime;
    private final int MIN_DELAY_TIME = 1000;

    /**
     * Returns true if less than MIN_DELAY_TIME ms have passed since the previous call. The
     * timestamp is updated on every call, rejected ones included, so steady tapping keeps being
     * rejected: calls at 0, 500 and 1200 ms give false, true (500 ms gap) and true (700 ms gap).
     */
    public boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.i("onTouch() action=" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.iv_play) {
                    // Returning false on ACTION_DOWN leaves the gesture unconsumed, so this
                    // listener gets no ACTION_UP for it; the icon was never switched to pressed,
                    // so nothing needs resetting.
                    if (isFastClick()) {
                        return false;
                    }
                    ivPlay.setImageResource(R.drawable.codeblock_icon_play_ing);
                    // Without a connection the press only checks permissions and starts a scan,
                    // with no export. When connected, exportXml leads to onExportXml, which runs
                    // the program while no backup is pending.
                    if (!BleClientHelper.checkBleConnected()) {
                        PermissionUtils.checkPermissions(this, () -> BleClientHelper.scan(codeFragment));
                    } else {
                        // 生成积木块Xml
                        javaScriptInterface.exportXml();
                    }

                } else if (v.getId() == R.id.iv_code_redo) {
                    ivCodeRedo.setImageResource(R.drawable.codeblock_icon_redo_pressed);
                    javaScriptInterface.redo();
                } else if (v.getId() == R.id.iv_code_undo) {
                    ivCodeUndo.setImageResource(R.drawable.codeblock_icon_undo_pressed);
                    javaScriptInterface.undo();
                }
                //声音播放
                AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                break;
            // Releasing restores each button's normal icon; returning true for every other event
            // keeps the whole gesture coming here.
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.iv_play) {
                    ivPlay.setImageResource(R.drawable.codeblock_icon_play_normal);
                } else if (v.getId() == R.id.iv_code_redo) {
                    ivCodeRedo.setImageResource(R.drawable.codeblock_icon_redo);
                } else if (v.getId() == R.id.iv_code_undo) {
                    ivCodeUndo.setImageResource(R.drawable.codeblock_icon_undo);
                }
                break;
        }
        return true;
    }

    /**
     * Both outcomes restore the preview status and show a result overlay; onWriteFailure is also
     * called directly, with a null exception, when no project file could be built.
     */
    private BleWriteListener mBleWriteListener = new BleWriteListener() {
        @Override
        public void onWriteSuccess() {
            LogUtils.d("onSuccess  D : 发送成功！");
            setPreviewStatus(STATUS_PREVIEW_ABLE);
            dataSwapSuccessDialog();
        }

        @Override
        public void onWriteFailure(BleException exception) {
            LogUtils.d("error  D : 发送失败！");
            setPreviewStatus(STATUS_PREVIEW_ABLE);
            dataSwapFailDialog();
        }
    };

    @Override
    public void onExportXml(String xml, boolean withXY) {
        LogUtils.i("onExportXml()");
        // An empty export has nothing to store or run, so even a pending backup request stays
        // pending.
        if (StringUtils.isEmpty(xml)) {
            LogUtils.w("onExportXml,xml is empty");
            return;
        }

        // Exports without coordinates are ignored here.
        if (withXY) {
            if (isBackUp) {
                // Stored in the data_code preferences under the project index, where
                // onPageFinished reads it back.
                SPUtils.getInstance("data_code").put("codeblock_backup" + projectIndex, xml);
                isBackUp = false;
                if (onSaveBackupListener != null) {
                    onSaveBackupListener.onSave();
                }

            } else {
                LogUtils.i("Xml=" + xml);
                Root root = SteamUtils.xmlToObject(xml, Root.class);

                // Nothing to run when parsing fails or the workspace has no blocks.
                if (root == null || root.getBlocks() == null || root.getBlocks().isEmpty()) {
                    LogUtils.w("onExportXmlWithXY,workspace no block...");
                    return;
                }

                // Only exactly one block can be sent; with two or more, the notice overlay is
                // shown on the main thread and nothing is saved.
                if (root.getBlocks().size() > 1) {
                    runOnUiThread(this::enoughDialog);
                } else {
                    // In mission mode the program is first checked against the answer, using the
                    // XML from handleXmlAddFields(root, true); a mismatch shows the loss dialog
                    // and stops before anything is saved or sent.
                    if (codeFragment instanceof MissionFragment) {
                        MissionFragment missionFragment = (MissionFragment) codeFragment;
                        String targetXml = mPresenter.handleXmlAddFields(root, true);
                        LogUtils.i("1 targetXml=" + targetXml);
                        if (!missionFragment.matchAnswer(targetXml)) {
                            missionFragment.showLossDialog();
                            return;
                        }
                    }
                    String targetXml = mPresenter.handleXmlAddFields(root);
                    // A null zip file becomes a write failure on the main thread, so the failure
                    // overlay appears; otherwise the file goes over Bluetooth with the same
                    // listener.
                    mPresenter.saveProject(this, targetXml, zipFile -> {
                        if (zipFile == null) {
                            runOnUiThread(() -> mBleWriteListener.onWriteFailure(null));
                            return;
                        }
                        BleClientHelper.sendFile(zipFile, FileSuffix.ZIP, mBleWriteListener);
                    });
                    setPreviewStatus(STATUS_PREVIEW_SWAPDATA);
                }
            }

        }

    }

    @Override
    public void setCustomFieldValue(String blockId, String type) {
        LogUtils.i("setCustomFieldValue I : blockId=" + blockId + ",type=" + type);
        mPresenter.setCustomFieldValue(this, blockId, type, projectIndex);
    }

    @Override
    public void setUndoValue(boolean canUndo) {
        LogUtils.i("setUndoValue()");
        // runOnUiThread runs the block at once on the main thread and posts it there otherwise, so
        // this callback can come from any thread. The play button follows the undo state and is
        // enabled only while there is something to undo.
        runOnUiThread(() -> {
            if (canUndo) {
                ivCodeUndo.setImageResource(R.drawable.codeblock_icon_undo);
                ivCodeUndo.setEnabled(true);
                ivPlay.setImageResource(R.drawable.codeblock_icon_play_normal);
                ivPlay.setEnabled(true);
            } else {
                ivCodeUndo.setImageResource(R.drawable.codeblock_icon_undo_normal);
                ivCodeUndo.setEnabled(false);
                ivPlay.setImageResource(R.drawable.codeblock_icon_play_disable);
                ivPlay.setEnabled(false);
            }
        });
    }

    @Override
    public void setRedoValue(boolean canRedo) {
        LogUtils.i("setRedoValue()");
        runOnUiThread(() -> {
            if (canRedo) {
                ivCodeRedo.setImageResource(R.drawable.codeblock_icon_redo);
                ivCodeRedo.setEnabled(true);
            } else {
                ivCodeRedo.setImageResource(R.drawable.codeblock_icon_redo_normal);
                ivCodeRedo.setEnabled(false);
            }
        });
    }

    /**
     * A zero resource id falls back to the default tab bar background; nothing happens before the
     * tab list is bound.
     */
    public void setTabBg(int resid) {
        LogUtils.i("setTabBg()");
        if (rvTab != null) {
            if (resid == 0) {
                LogUtils.i("resid=" + resid);
                rvTab.setBackgroundResource(R.drawable.code_bg_tabbar_tudi);
            } else {
                LogUtils.i("resid=" + resid);
                rvTab.setBackgroundResource(resid);
            }
        }
    }

    /**
     * Lets a caller of saveBackup learn when the backup XML has been written to storage.
     */
    public interface OnSaveBackupListener {
        void onSave();
    }


    /**
     * Shows a touch-blocking success overlay for 3000 ms, then removes it and, in mission mode,
     * shows the win dialog.
     */
    private void dataSwapSuccessDialog() {
        LogUtils.i("dataSwapSuccessDialog()");
        final ViewGroup content = findViewById(android.R.id.content);
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_swap_success_view, null);
        new Handler().postDelayed(() -> {
            content.removeView(view);
            if (codeFragment instanceof MissionFragment) {
                MissionFragment missionFragment = (MissionFragment) codeFragment;
                missionFragment.showWinDialog();
            }
        }, 3000); // 延迟3秒

        view.setOnTouchListener((v, event) -> true);
        content.addView(view);
    }

    /**
     * Failure overlay with two choices: exit only removes it, while retry removes it and then
     * either scans for a device if disconnected or exports the workspace again to resend it.
     */
    private void dataSwapFailDialog() {
        LogUtils.i("dataSwapFailDialog()");
        final ViewGroup content = findViewById(android.R.id.content);
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_swap_fail_view, null);
        TextView exitText = view.findViewById(R.id.tv_con_ble_fail);
        TextView sureText = view.findViewById(R.id.tv_con_ble_again);

        view.setOnTouchListener((v, event) -> true);
        exitText.setOnClickListener(v -> content.removeView(view));
        sureText.setOnClickListener(v -> {
            content.removeView(view);
            if (!BleClientHelper.checkBleConnected()) {
                BleClientHelper.scan(codeFragment);
            } else {
                // 生成积木块Xml
                javaScriptInterface.exportXml();
            }
        });

        view.setOnTouchListener((v, event) -> true);
        content.addView(view);
    }
}
