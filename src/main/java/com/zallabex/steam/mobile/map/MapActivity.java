/*
 * Hosts a Unity player as the whole screen content and bridges it to the rest of the app.
 * Lifecycle, memory, configuration, focus and input callbacks are forwarded to the UnityPlayer,
 * and a splash view covers it for two seconds after creation. The isFromMain flag decides whether
 * a resume sends InitData to the GameApp object. The android_ methods start other screens or send
 * Bluetooth commands, and EventBus messages with code 4 pass mission results into Unity.
 */
package com.zallabex.steam.mobile.map;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.zallabex.steam.mobile.MessageEvent;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.base.SteamBaseActivity;
import com.zallabex.steam.mobile.ble.bleConfig.GetParam;
import com.zallabex.steam.mobile.ble.bleException.BleException;
import com.zallabex.steam.mobile.ble.bleInterface.BleReadListener;
import com.zallabex.steam.mobile.ble.bleInterface.BleWriteListener;
import com.zallabex.steam.mobile.ble.blecontrol.BleClientHelper;
import com.zallabex.steam.mobile.code.CodeActivity;
import com.zallabex.steam.mobile.main.MainActivity;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.zallabex.steam.mobile.utils.StringUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapActivity extends SteamBaseActivity {

	View splashView;

	protected UnityPlayer mUnityPlayer;
	/**
	 * Starts true, so the first onResume after onCreate sends InitData. onPause clears it and
	 * onNewIntent sets it from the intent extra, so a later resume re-initialises Unity only when
	 * the new intent asks for it.
	 */
	boolean isFromMain = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.i("onCreate()");

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		splashView = LayoutInflater.from(this).inflate(R.layout.layout_unity_splash_view, null);
		UnitySplash.show(mUnityPlayer, splashView);

		// Removes the overlay after 2000 ms. It is posted on the splash view, so it runs on the
		// main thread.
		splashView.postDelayed(this::hideSplash, 2000);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtils.i("onNewIntent()");
		// Replacing the stored intent makes getIntent return the new one. Android calls onPause
		// before onNewIntent and onResume after it, so the value read here is what the coming
		// onResume sees. A missing extra gives false.
		setIntent(intent);
		Intent it = getIntent();
		if (it != null) {
			isFromMain = it.getBooleanExtra("isFromMain", false);
		}

	}

	@Override
	protected void onDestroy() {
		LogUtils.i("onDestroy()");
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.i("onPause()");
		mUnityPlayer.pause();
		// Reset on every pause so that a plain return to this screen does not send InitData again.
		isFromMain = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.i("onResume()");
		mUnityPlayer.resume();

		LogUtils.i("onResume,isFromMain=" + isFromMain);
		if (isFromMain) {
			initU3d();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtils.i("onStart()");
		mUnityPlayer.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtils.i("onStop()");
		mUnityPlayer.stop();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtils.i("onLowMemory()");
		mUnityPlayer.lowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		LogUtils.i("onTrimMemory()");
		// Only the critical running level is forwarded as low memory; other trim levels are only
		// logged.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.i("onConfigurationChanged()");
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogUtils.i("onWindowFocusChanged()");
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Multiple-repeat key events go straight to Unity. All other keys take normal dispatch,
		// which reaches onKeyDown or onKeyUp and is injected there.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	/**
	 * 初始化U3D
	 */
	public void initU3d() {
		LogUtils.i("initU3d()");
		UnityPlayer.UnitySendMessage("GameApp", "InitData", "");
	}

	/**
	 * Returns the petid held in the data_ble preferences. When it is empty a Bluetooth read is
	 * started, but the empty value read beforehand is still returned, so only a later call can see
	 * what the read saved.
	 */
	public String getPetid() {
		String petId = SPUtils.getInstance("data_ble").getString("petid");
		if (TextUtils.isEmpty(petId)) {
			getBleTokenOrId();
		}
		LogUtils.i("petId=" + petId);
		return petId;
	}

	/**
	 * Follows the same pattern as getPetid: an empty token starts the Bluetooth read and is
	 * returned as is.
	 */
	public String getToken() {
		LogUtils.i("getToken()");
		String token = SPUtils.getInstance("data_ble").getString("token");
		if (TextUtils.isEmpty(token)) {
			getBleTokenOrId();
		}
		LogUtils.i("getToken,isEmpty=" + TextUtils.isEmpty(token));
		return token;
	}

	/**
	 * 刷新token
	 */
	public void refreshToken() {
		LogUtils.i("refreshToken()");
		// With a null listener, the result of this read is not handled here.
		BleClientHelper.readString(GetParam.REFRESH_TOKEN, null);//刷新token
		LogUtils.i("refreshToken I : 刷新token！");
	}

	/**
	 * 通过蓝牙读取petid和token并保存
	 */
	private synchronized void getBleTokenOrId() {
		// On success the raw string goes to StringUtils.saveTokenOrPetid. On failure nothing is
		// stored, so the next getter call that still finds an empty value starts another read. The
		// lock covers only issuing the request, not the callbacks.
		BleClientHelper.readString(GetParam.PETID_TOKEN, new BleReadListener() {
			@Override
			public void onReadSuccess(String data) {
				StringUtils.saveTokenOrPetid(data);
			}

			@Override
			public void onReadFailure(BleException exception) {

			}
		});
	}

	/**
	 * 跳转到对应的编程页面
	 */
	@SuppressWarnings("unused")
	public void android_GoToLevel(String msg) {
		LogUtils.i("Send_GoToLevel,msg=" + msg);
		Intent intent = new Intent(this, CodeActivity.class);
		intent.putExtra("missionParams", msg);
		ActivityUtils.startActivity(intent);
	}

	/**
	 * 返回主界面
	 */
	@SuppressWarnings("unused")
	public void android_BackMain() {
		LogUtils.i("android_BackMain.....");
		ActivityUtils.startActivity(this, MainActivity.class);
	}

	/**
	 * 关闭开屏页面
	 */
	@SuppressWarnings("unused")
	public void hideSplash() {
		LogUtils.i("hideSplash()");
		UnitySplash.hide(mUnityPlayer, splashView);
	}

	/**
	 * U3D任务结束,更新任务信息到u3d里面
	 */
	public void tellUnityMissionResult(String missionResult) {
		LogUtils.i("tellUnityMissionResult()");
		// Any exception from the Unity call is printed and swallowed, so the event handler that
		// calls this keeps running.
		try {
			LogUtils.d("tellUnityMissionResult,missionResult=" + missionResult);
			UnityPlayer.UnitySendMessage("GameApp", "Receive_EndLevel", missionResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过蓝牙发送同步机器人数据的指令
	 */
	@SuppressWarnings("unused")
	public void android_UpdateRobotData() {
		LogUtils.i("android_UpdateRobotData()");
		// Writes the sync_data command; both outcomes are only logged.
		BleClientHelper.sendString("sync_data", new BleWriteListener() {
			@Override
			public void onWriteSuccess() {
				LogUtils.i("android_UpdateRobotData,onWriteSuccess.");
			}

			@Override
			public void onWriteFailure(BleException exception) {
				LogUtils.e("android_UpdateRobotData," + exception);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onMessageEvent(MessageEvent event) {
		// Only code 4 is handled, and its content is the mission result; other codes are ignored.
		switch (event.getMsg()) {
			case 4:
				tellUnityMissionResult(event.getContent());
				break;
		}
	}
}
