/*
 * Runs one coding mission screen as a single shared fragment. It takes level and score values from
 * a comma-separated message, styles its title and tab bar by level band, and asks a
 * MissionPresenter to load the mission. Once onLoadComplete arrives, it starts a countdown and
 * shows the lives left, both read from the mission's time=hp setting. Timeouts, lost lives, a
 * negative score, back presses, wins and losses open dialogs whose buttons resume, retry through
 * playAgain, or finish the activity, while mTimer is paused or stopped and isShowDialog keeps
 * onResume from restarting it. Outcomes leave the screen as EventBus MessageEvent(4) posts: a
 * filled MissionResult on a win, empty content when the player quits from an exit, loss or
 * score-lack dialog.
 */
package com.zallabex.steam.mobile.code.mission;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zallabex.steam.mobile.MessageEvent;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.MissionResult;
import com.zallabex.steam.mobile.bean.Root;
import com.zallabex.steam.mobile.ble.BleCore.BleDevice;
import com.zallabex.steam.mobile.ble.blecontrol.BleClientHelper;
import com.zallabex.steam.mobile.code.CodeFragment;
import com.zallabex.steam.mobile.ext.dialog.ClearanceFailTipsDialog;
import com.zallabex.steam.mobile.ext.dialog.ClearanceSuccessTipsDialog;
import com.zallabex.steam.mobile.ext.dialog.ClearanceTaskTipsDialog;
import com.zallabex.steam.mobile.ext.dialog.ClearanceTipsDialog;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.zallabex.steam.mobile.utils.SteamUtils;
import com.dyhdyh.support.countdowntimer.CountDownTimerSupport;
import com.dyhdyh.support.countdowntimer.OnCountDownTimerListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MissionFragment extends CodeFragment implements MissionContract.View {
    /**
     * Map indices compared with level / 5 in initBg, so each covers five consecutive levels.
     */
    public static final int LEVEL_MAP_1 = 0;
    public static final int LEVEL_MAP_2 = 1;
    public static final int LEVEL_MAP_3 = 2;
    public static final int LEVEL_MAP_4 = 3;
    public static final int LEVEL_MAP_5 = 4;
    public static final int LEVEL_MAP_6 = 5;
    /**
     * Values that initBg stores into the inherited flyLayoutBg, one per map index.
     */
    public static final String LEVEL_1_BG_FLY_AIR = "kongqi";
    public static final String LEVEL_2_BG_FLY_WATE = "haiyang";
    public static final String LEVEL_3_BG_FLY_LAND = "tudi";
    public static final String LEVEL_4_BG_FLY_WOODS = "shenlin";
    public static final String LEVEL_5_BG_FLY_ANIMALS = "dongwu";
    public static final String LEVEL_6_BG_FLY_HUMANS = "renwu";
    @BindView(R.id.rl_mission_title)
    RelativeLayout rlMissionTitle;
    @BindView(R.id.tv_code_hp)
    TextView tv_code_hp;
    @BindView(R.id.tv_code_time)
    TextView tv_code_time;
    protected int level;

    /**
     * Created in onViewCreated; its mission field may be null, which most methods here check
     * before use.
     */
    MissionPresenter mPresenter;
    /**
     * Score budget: playAgain adds deductionsPV on every retry, and initTimeAndHp opens the
     * score-lack dialog once this drops below zero.
     */
    protected int totalPV;
    protected int deductionsPV;
    public CountDownTimerSupport mTimer;
    /**
     * Lives left; -1 or lower means the next initTimeAndHp reloads the count from the mission's
     * taskMod.
     */
    int hp = -1;
    /**
     * True while one of this fragment's dialogs is open, so onResume leaves the countdown paused
     * behind it.
     */
    public boolean isShowDialog = false;
    private long lastClickTime;
    /**
     * Minimum gap in milliseconds between help clicks, checked by isFastClick.
     */
    private final int MIN_DELAY_TIME = 1000;

    @Override
    public void onLoadComplete() {
        // View side of MissionContract; initTimeAndHp returns early while mPresenter.mission is
        // still null.
        LogUtils.i("onLoadComplete()");
        initTimeAndHp();
    }

    /**
     * Parses "level,deductionsPV,totalPV": "7,-10,5" gives level 7, deductionsPV -10 and totalPV
     * 5. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-number throws
     * NumberFormatException.
     */
    public static MissionFragment getInstance(String paramMsg) {
        LogUtils.i("getInstance()");
        String[] msgs = paramMsg.split(",");
        int level = Integer.parseInt(msgs[0]);
        int deductionsPV = Integer.parseInt(msgs[1]);
        int totalPV = Integer.parseInt(msgs[2]);
        LogUtils.i("getInstance level=" + level + " deductionsPV=" + deductionsPV + " totalPV=" + totalPV);
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        bundle.putInt("deductionsPV", deductionsPV);
        bundle.putInt("totalPV", totalPV);
        // Every call reuses the one holder instance and replaces its arguments rather than
        // creating a new fragment.
        InstanceHolder.INSTANCE.setArguments(bundle);
        // Resetting hp makes the next initTimeAndHp take the life count from the new mission
        // instead of carrying over the old one.
        InstanceHolder.INSTANCE.hp = -1;
        // Runs before any view exists; initBg skips null targets, and onViewCreated applies the
        // styling again.
        InstanceHolder.INSTANCE.initBg(level);
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE the first time getInstance touches this holder class.
     */
    private static class InstanceHolder {
        private static MissionFragment INSTANCE = new MissionFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.i("onViewCreated()");
        level = getArguments().getInt("level");
        deductionsPV = getArguments().getInt("deductionsPV");
        totalPV = getArguments().getInt("totalPV");
        LogUtils.i("onViewCreated level=" + level + " deductionsPV=" + deductionsPV + " totalPV=" + totalPV);
        setTitle(String.format(getString(R.string.mission_title), level + ""));
        initBg(level);
        // The timer and lives are not set up here; that waits for onLoadComplete, which reads
        // mPresenter.mission.
        mPresenter = new MissionPresenter(this);
        mPresenter.loadMission(level);
        // The NPC talk asset is chosen by language: mission_npc_talks_en.txt when
        // SteamUtils.isEn() is true, otherwise the _cn file.
        String assetsPath = "mission_npc_talks_" + (SteamUtils.isEn() ? "en" : "cn") + ".txt";
        MissionNpcTalk.startNpcDialog(mActivity, assetsPath, level);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("onResume()");
        // While a dialog is showing, the countdown stays paused; the dialog's own buttons decide
        // whether it resumes.
        if (mTimer != null && !isShowDialog) {
            LogUtils.i("onResume()" + mTimer.getMillisUntilFinished());
            mTimer.resume();
        }
    }

    @Override
    public void onPause() {
        LogUtils.i("onPause()");
        super.onPause();
        // Pausing keeps the remaining time, so onResume continues from it.
        if (mTimer != null) {
            mTimer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        LogUtils.i("onDestroyView()");
        // Stopped and cleared before the views go, so no later tick posts to tv_code_time.
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_mission;
    }

    @Override
    public void onStartConnect(BleDevice bleDevice) {
        LogUtils.i("onStartConnect()");
        super.onStartConnect(bleDevice);
        // Shows the inherited Bluetooth popup in its loading state while the connection runs.
        blePopWindow.showAsDropDown(ivBluetooth).showLoading();
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice) {
        LogUtils.i("onConnectSuccess()");
        super.onConnectSuccess(bleDevice);
        ivBluetooth.setImageResource(R.drawable.selector_btn_code_mission_bluetooth_on);
    }

    @Override
    public void onDisconnected(int status) {
        super.onDisconnected(status);
        ivBluetooth.setImageResource(R.drawable.selector_btn_code_mission_bluetooth_off);
    }

    @Override
    public void onActiveDisconnected(byte[] msg) {
        super.onActiveDisconnected(msg);
        ivBluetooth.setImageResource(R.drawable.selector_btn_code_mission_bluetooth_off);
    }

    /**
     * Builds the countdown and lives from taskMod, written as seconds=lives. "60=3" gives a 60000
     * ms timer and, when hp is -1, three lives. playAgain also re-enters here, so the score and
     * lives are checked first.
     */
    void initTimeAndHp() {
        LogUtils.i("initTimeAndHp()");
        if (mPresenter.mission == null) {
            LogUtils.e("initTimeAndHp,mission is null,level=" + level);
            return;
        }
        LogUtils.i(mPresenter.mission.toString());
        LogUtils.i("totalPV=" + totalPV);
        // A negative score ends the mission through the score-lack dialog before any timer is
        // built.
        if (totalPV < 0) {
            showPVLackDialog();
        } else {
            String[] taskModes = mPresenter.mission.getTaskMod().split("=");
            int time = Integer.parseInt(taskModes[0]) * 1000;
            LogUtils.i("time=" + time);
            LogUtils.i("hp=" + hp);
            // Only a reset hp is reloaded; a retry keeps the count that playAgain lowered.
            if (hp <= -1) {
                hp = Integer.parseInt(taskModes[1]);
            }
            LogUtils.i("hp=" + hp);
            // Lives ran out on a mission that has lives. With "60=3", three retries take hp from 3
            // to 0 and land here. hp goes back to -1, so the dialog's retry (playAgain makes it
            // -2) reloads a full 3.
            if (hp == 0 && Integer.parseInt(taskModes[1]) != 0) {
                showHPoutDialog();
                hp = -1;
            } else {
                // A time of 0 starts no countdown and leaves the time view untouched.
                if (time > 0) {
                    tv_code_time.setVisibility(View.VISIBLE);
                    // Any earlier timer is stopped first, so a retry never leaves two countdowns
                    // running.
                    if (mTimer != null) {
                        mTimer.stop();
                        mTimer = null;
                    }
                    // Ticks every 1000 ms; each tick shows the whole seconds left, and the finish
                    // opens the timeout dialog.
                    mTimer = new CountDownTimerSupport(time, 1000);
                    mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_code_time.post(() -> tv_code_time.setText(String.format(getString(R.string.mission_title_time), millisUntilFinished / 1000 + "")));
                        }

                        @Override
                        public void onFinish() {
                            showTimeoutDialog();
                        }
                    });
                    mTimer.start();
                }
                // With a mission value of 0 lives (for example "60=0"), hp stays 0, the
                // out-of-lives branch is skipped, and no counter is shown.
                if (hp > 0) {
                    tv_code_hp.setVisibility(View.VISIBLE);
                    tv_code_hp.setText("X" + hp);
                }
            }
        }
    }

    @Override
    public void onHelpClick() {
        LogUtils.i("onHelpClick()");
        showHelpTipsDialog();
    }

    @Override
    public void onBluetooth() {
        // The popup lists only the device that BleClientHelper reports; if there is none, nothing
        // opens.
        List<BleDevice> list = new ArrayList<>();
        BleDevice bleDevice = BleClientHelper.getDevice();
        if (bleDevice != null) {
            list.add(bleDevice);
            blePopWindow.showAsDropDown(ivBluetooth).setBleDevices(list, onItemChildClickListener);
        }
    }

    @Override
    public void onBack() {
        // Back opens the task-tips exit dialog: its left button just resumes the countdown, and
        // its right button leaves.
        showExitDialog(getResources().getString(R.string.dialog_clearance_tips_task), "CLEARANCE_TIPS_TASK");
    }

    /**
     * Loads a JSON array asset and returns the first object whose talkId equals type,
     * re-serialized as a string. It returns null when none matches, and each element needs a
     * talkId string.
     */
    private String getBlock(String type, String jsonName) {
        String json = SteamUtils.getJsonFromAssets(jsonName);
        String inputParams = null;
        Gson gson = new Gson();
        JsonArray arrays = gson.fromJson(json, JsonArray.class);
        for (JsonElement element : arrays) {
            String talkId = element.getAsJsonObject().get("talkId").getAsString();
            if (type.equals(talkId)) {
                inputParams = gson.toJson(element.getAsJsonObject());
                break;
            }
        }
        return inputParams;
    }

    public void showHelpTipsDialog() {
        LogUtils.i("showHelpTipsDialog()");
        // mission is checked first, so no click time is recorded while it is null; a click within
        // a second of the last attempt is ignored.
        if (mPresenter.mission == null || isFastClick()) {
            return;
        }
        // The countdown stays paused while tips are shown, and isShowDialog stops onResume
        // restarting it.
        if (mTimer != null) {
            mTimer.pause();
        }
        String block = getBlock(mPresenter.mission.getTipDes(), "steam-mission/text.json");
        String path = mPresenter.mission.getTipPath();
        ClearanceTaskTipsDialog taskTipsDialog = new ClearanceTaskTipsDialog(mActivity, this);
        taskTipsDialog.parseInputParams(block, path);
        taskTipsDialog.show();
        isShowDialog = true;
    }

    /**
     * Returns true when under MIN_DELAY_TIME has passed since the previous call. lastClickTime
     * updates even on rejected calls, so calls at 0, 600 and 1200 ms are all rejected after the
     * first.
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

    /**
     * Shows the shared exit dialog, with button behaviour chosen by type. The timer is paused and
     * isShowDialog set only after show, so a lifecycle resume cannot restart the countdown.
     */
    public void showExitDialog(String tips, String type) {
        LogUtils.i("showExitDialog()");
        ClearanceTipsDialog tipsDialog = new ClearanceTipsDialog(mActivity, this);
        tipsDialog.parseInputParams(tips, type);
        // With no score left, retrying is not offered: only the left button is wired, and it
        // quits.
        if ("CLEARANCE_TIPS_PV_LACK".equals(type)) {
            tipsDialog.setOnLeftButtonListener(v -> {
                isShowDialog = false;
                tipsDialog.dismiss();
                getActivity().finish();
                sendEmptyResult();
            });
        } else {
            // The left button resumes first, which is all the task-tips dialog from onBack needs.
            tipsDialog.setOnLeftButtonListener(v -> {
                tipsDialog.dismiss();
                isShowDialog = false;
                if (mTimer != null) {
                    mTimer.resume();
                }
                // Timeout and out-of-lives retries stop the just-resumed timer; playAgain then
                // builds a new round with a fresh one.
                if (type.equals("CLEARANCE_TIPS_TIME")) {
                    if (mTimer != null) {
                        mTimer.stop();
                    }
                    playAgain();
                } else if (type.equals("CLEARANCE_TIPS_LIFE")) {
                    if (mTimer != null) {
                        mTimer.stop();
                    }
                    playAgain();
                }
            }).setOnRightButtonListener(v -> {
                // Quitting closes the activity and posts an empty result.
                tipsDialog.dismiss();
                isShowDialog = false;
                getActivity().finish();
                sendEmptyResult();
            });
        }
        tipsDialog.show();
        if (mTimer != null) {
            mTimer.pause();
        }
        isShowDialog = true;
    }

    /**
     * Shows the success dialog with the mission's reward strings and posts the result at once,
     * before any button is chosen. The left button retries through playAgain; the right finishes
     * without posting an empty result.
     */
    public void showWinDialog() {
        LogUtils.i("showWinDialog()");
        if (mPresenter.mission == null) {
            return;
        }
        if (mTimer != null) {
            mTimer.pause();
        }
        ClearanceSuccessTipsDialog successDialog = new ClearanceSuccessTipsDialog(mActivity, this);
        successDialog.parseInputParams(mPresenter.mission.getReward(), mPresenter.mission.getMoreReward());
        successDialog.setOnLeftButtonListener(v -> {
            successDialog.dismiss();
            isShowDialog = false;
            playAgain();
        }).setOnRightButtonListener(v -> {
            successDialog.dismiss();
            isShowDialog = false;
            getActivity().finish();
        });
        successDialog.show();
        isShowDialog = true;
        sendResult();
    }

    /**
     * Stops the countdown for good and offers quit or retry. Here the left button quits and posts
     * an empty result, and the right retries.
     */
    public void showLossDialog() {
        LogUtils.i("showLossDialog()");
        if (mTimer != null) {
            mTimer.stop();
        }
        ClearanceFailTipsDialog tipsDialog = new ClearanceFailTipsDialog(mActivity, this);
        tipsDialog.setOnLeftButtonListener(v -> {
            tipsDialog.dismiss();
            isShowDialog = false;
            getActivity().finish();
            sendEmptyResult();
        }).setOnRightButtonListener(v -> {
            tipsDialog.dismiss();
            isShowDialog = false;
            playAgain();
        });
        tipsDialog.show();
        isShowDialog = true;
    }

    /**
     * Reached from the timer's onFinish; the TIME exit dialog then decides between retrying and
     * quitting.
     */
    public void showTimeoutDialog() {
        LogUtils.i("showTimeoutDialog()");
        if (mTimer != null) {
            mTimer.pause();
        }
        showExitDialog(getResources().getString(R.string.dialog_clearance_tips_time), "CLEARANCE_TIPS_TIME");
    }

    /**
     * Stopped rather than paused, since a retry builds a new timer anyway.
     */
    public void showHPoutDialog() {
        LogUtils.i("showHPoutDialog()");
        if (mTimer != null) {
            mTimer.stop();
        }
        showExitDialog(getResources().getString(R.string.dialog_clearance_tips_life), "CLEARANCE_TIPS_LIFE");
    }

    public void showPVLackDialog() {
        LogUtils.i("showPVLackDialog()");
        if (mTimer != null) {
            mTimer.stop();
        }
        showExitDialog(getResources().getString(R.string.dialog_clearance_tips_pv_lack), "CLEARANCE_TIPS_PV_LACK");
    }

    /**
     * Picks title and tab bar drawables plus flyLayoutBg by five-level band. Level 7 gives 7 / 5 =
     * 1, the LEVEL_MAP_2 set. Level 30 and up (index 6+) and levels below -4 fall to the default,
     * which is the same as the first band.
     */
    public void initBg(int level) {
        this.level = level;
        int bgTitle, tabbar;
        switch (level / 5) {
            case LEVEL_MAP_1:
                bgTitle = R.drawable.code_bg_title_kongqi;
                tabbar = R.drawable.code_bg_tabbar_kongqi;
                flyLayoutBg = LEVEL_1_BG_FLY_AIR;
                break;
            case LEVEL_MAP_2:
                bgTitle = R.drawable.code_bg_title_haiyang;
                tabbar = R.drawable.code_bg_tabbar_haiyang;
                flyLayoutBg = LEVEL_2_BG_FLY_WATE;
                break;
            case LEVEL_MAP_3:
                bgTitle = R.drawable.code_bg_title_tudi;
                tabbar = R.drawable.code_bg_tabbar_tudi;
                flyLayoutBg = LEVEL_3_BG_FLY_LAND;
                break;
            case LEVEL_MAP_4:
                bgTitle = R.drawable.code_bg_title_zhiwu;
                tabbar = R.drawable.code_bg_tabbar_zhiwu;
                flyLayoutBg = LEVEL_4_BG_FLY_WOODS;
                break;
            case LEVEL_MAP_5:
                bgTitle = R.drawable.code_bg_title_dongwu;
                tabbar = R.drawable.code_bg_tabbar_dongwu;
                flyLayoutBg = LEVEL_5_BG_FLY_ANIMALS;
                break;
            case LEVEL_MAP_6:
                bgTitle = R.drawable.code_bg_title_renwu;
                tabbar = R.drawable.code_bg_tabbar_renwu;
                flyLayoutBg = LEVEL_6_BG_FLY_HUMANS;
                break;
            default:
                bgTitle = R.drawable.code_bg_title_kongqi;
                tabbar = R.drawable.code_bg_tabbar_kongqi;
                flyLayoutBg = LEVEL_1_BG_FLY_AIR;
                break;
        }
        // Both null checks let this run from getInstance before the fragment is attached or its
        // views are bound.
        if (mActivity != null) {
            mActivity.setTabBg(tabbar);
        }
        if (rlMissionTitle != null) {
            rlMissionTitle.setBackgroundResource(bgTitle);
        }
    }

    @Override
    public String getUrlParams() {
        // Adds gate parameters only for positive levels; level 7 appends "&guide=true&gate=gate7".
        return super.getUrlParams() + (level <= 0 ? "" : "&guide=true&gate=gate" + level);
    }

    /**
     * Returns false while no mission is loaded.
     */
    public boolean matchAnswer(String action) {
        LogUtils.i("matchAnswer()");
        System.out.println("matchAnswer,mPresenter.mission=" + mPresenter.mission);
        if (mPresenter.mission != null) {
            String answer = mPresenter.mission.getAnswer();
            // The stored answer is parsed into Root and written back, so the comparison uses the
            // serializer's formatting. The comparison is exact string equality, so action must
            // match that output character for character.
            Root root = SteamUtils.xmlToObject(answer, Root.class);
            String xml = SteamUtils.objectToXml(root);
            LogUtils.i("matchAnswer()=" + xml);
            /*根据事先写的答案对照结果action，若一致输出true，否则输出false*/
            return xml.equals(action);
        }
        return false;
    }

    /**
     * Each retry charges the score and a life, then rebuilds the round. With totalPV 5,
     * deductionsPV -10 and hp 2, the result is totalPV -5 and hp 1, and initTimeAndHp opens the
     * score-lack dialog.
     */
    public void playAgain() {
        LogUtils.i("playAgain()");
        totalPV += deductionsPV;
        hp -= 1;
        initTimeAndHp();
    }

    /**
     * Does nothing but log when the presenter or mission is missing, so nothing is posted in that
     * case.
     */
    private void sendResult() {
        LogUtils.i("sendResult()");
        if (mPresenter == null || mPresenter.mission == null) {
            LogUtils.e("sendResult, mPresenter or mission is null");
        } else {
            MissionResult missionResult = new MissionResult();
            // Stars are fixed at 3, and the score sent is the current totalPV.
            missionResult.stars = 3;
            missionResult.currentLevel = level;
            missionResult.mMorale = totalPV;//分数
            // Each reward string must be key=value: "coin=10" gives setValue("coin", "10"). A
            // string without '=' fails on index 1.
            String[] rewords = mPresenter.mission.getReward().split("=");
            missionResult.setValue(rewords[0], rewords[1]);
            String[] moreRewords = mPresenter.mission.getMoreReward().split("=");
            missionResult.setValue(moreRewords[0], moreRewords[1]);

            // Code 4 is the event code used by both result posts here.
            MessageEvent messageEvent = new MessageEvent(4);
            messageEvent.setContent(missionResult.toString());
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * Posted whenever the player leaves without winning, so code-4 listeners still see the mission
     * end, with empty content.
     */
    private void sendEmptyResult() {
        LogUtils.i("sendEmptyResult()");
        MessageEvent messageEvent = new MessageEvent(4);
        messageEvent.setContent("");
        EventBus.getDefault().post(messageEvent);
    }
}
