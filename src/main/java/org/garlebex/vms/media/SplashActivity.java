/*
 * Launcher-style activity that shows a full-screen splash ad and then opens the main activity
 * named in Constants. onCreate fetches the ad; an empty or "0" position ID, a build or load
 * exception, or a no-ad callback skips straight to the main activity. After the ad is dismissed,
 * the canJump flag, shared by next, onPause and onResume, makes the jump happen only while the
 * activity is in the foreground. Ad events are reported through ILBridge, and back and home key
 * events are consumed.
 */
package org.garlebex.vms.media;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import org.garlebex.data.DataUploader;
import org.garlebex.sharp.ILBridge;
import org.garlebex.util.DeviceIDHelper;
import org.garlebex.util.IOUtils;

public class SplashActivity extends Activity {
	// SplashActivity显示时，如果已经过了开屏广告（或无需拉取）的判定时刻，
	// 则认为当前需要走主游或启动页，此时canJump为true，反之为false。
	// 在onResume检查canJump，如为true则跳转主游/启动页。
	private boolean canJump = false;
	// 开屏广告位ID
	private String VIVO_SPLASH_ID = Constants.SPLASH_POSITION_ID;
	private String OAID = "";
	protected SplashAdParams.Builder builder;
	protected VivoSplashAd vivoSplashAd;

	/**
	 * Initializes the data uploader before any ad event is reported, with a fixed app ID string
	 * and DeviceIDHelper.OAID.
	 */
	private void DataUploadBySplash(){
		Log.i("VMS_MEDIA","SplashActivity -> DataUploadBySplash");
		DataUploader.init(this, "GAME_APP_ID_STUB", DeviceIDHelper.OAID);
	}

	private void fetchSplashAD(Activity activity, String posId) {
		Log.d("VMS_MEDIA", "SplashActivity -> fetchSplashAD");

		// With no usable position ID, no ad is requested and no uploader init happens.
		if (IOUtils.isEmpty(posId) || posId.equals("0")) {
			Log.d("VMS_MEDIA", "SplashActivity -> fetchSplashAD: posId is empty");
			toNextActivity();
			return;
		}

		// Data Upload
		DataUploadBySplash();

		// Any exception while building params or loading the ad sends the user on to the main
		// activity instead of leaving a blank splash.
		try {

			builder = new SplashAdParams.Builder(posId);
			// 请求广告超时时间
			builder.setFetchTimeout(Constants.FETCH_TIMEOUT);
			// 设置应用标题
			builder.setAppTitle(Constants.APP_TITLE);
			// 设置应用描述
			builder.setAppDesc(Constants.APP_DESC);

			// 设置开屏的方向
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// 竖屏类型
				builder.setSplashOrientation(1);
				Log.d("VMS_MEDIA", "SplashActivity -> ORIENTATION Portrait");
			} else {// 横屏类型
				// Orientation code 1 is portrait and 2 is any other orientation.
				builder.setSplashOrientation(2);
				Log.d("VMS_MEDIA", "SplashActivity -> ORIENTATION Landscape");
			}
			//创建开屏广告

			vivoSplashAd = new VivoSplashAd(activity, splashAdListener, builder.build());

			vivoSplashAd.loadAd();
		} catch (Exception e) {
			Log.e("VMS_MEDIA", "splash fetchSplashAD error", e);
			e.printStackTrace();
			toNextActivity();
		}
	}

	//开屏广告回调
	private SplashAdListener splashAdListener = new SplashAdListener() {
		@Override
		public void onNoAD(AdError err) {
			Log.d("VMS_MEDIA", "SplashActivity ->onNoAD: " + err.toString());
			ILBridge.dataUploadAd(DataUploader.AD_TYPE_SPLASH,DataUploader.AD_EVT_LOAD_FAIL);
			// A failed load reports the failure and leaves the splash screen immediately, without
			// waiting for resume.
			toNextActivity();
		}

		@Override
		public void onADPresent() {
			Log.d("VMS_MEDIA", "SplashActivity ->onADPresent");
			ILBridge.dataUploadAd(DataUploader.AD_TYPE_SPLASH,DataUploader.AD_EVT_SHOW);
		}

		@Override
		public void onADClicked() {
			Log.d("VMS_MEDIA", "SplashActivity ->onADClicked");
			ILBridge.dataUploadAd(DataUploader.AD_TYPE_SPLASH,DataUploader.AD_EVT_CLICK);
		}

		@Override
		public void onADDismissed() {
			Log.d("VMS_MEDIA", "SplashActivity ->onADDismissed");
			ILBridge.dataUploadAd(DataUploader.AD_TYPE_SPLASH,DataUploader.AD_EVT_CLOSED);
			// Dismissal goes through next rather than straight to the main activity, so the jump
			// waits if the activity is paused.
			SplashActivity.this.next();
		}
	};


	/**
	 * If dismissal arrives while the activity is resumed, canJump is true and the jump happens
	 * now. If it arrives while paused, canJump is false, so it is set to true and the following
	 * onResume calls next again to jump.
	 */
	private void next() {
		Log.d("VMS_MEDIA", "SplashActivity -> next");
		if (canJump) {
			toMainActivity();

		} else {
			canJump = true;
		}
	}


	private void toMainActivity()
	{
		// 跳转到主游页
		Log.d("VMS_MEDIA", "SplashActivity -> toGameActivity");
		try {
			// The target class is resolved by name at run time; if it is not found, the exception
			// is printed and the finally block still closes the splash.
			Class<?> c = Class.forName(Constants.MAIN_ACTIVITY);
			Intent intent = new Intent(SplashActivity.this, c);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			finish();
		}
	}

	private void toNativeSplash() {
		Log.d("VMS_MEDIA", "SplashActivity -> toNativeSplash");
	}

	private void toNextActivity(){
		Log.d("VMS_MEDIA", "SplashActivity -> toNextActivity");
		toMainActivity();
        finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("VMS_MEDIA", "SplashActivity -> onCreate");
		fetchSplashAD(this, VIVO_SPLASH_ID);
	}

	//屏蔽返回键和HOME键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("VMS_MEDIA", "SplashActivity -> onKeyDown: " + keyCode);
		// Returning true consumes the back and home key events, so they cannot leave the splash
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK|| keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("VMS_MEDIA", "SplashActivity -> onPause");
		// Cleared on pause so that a dismissal while in the background only arms the jump instead
		// of starting an activity.
		canJump = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("VMS_MEDIA", "SplashActivity -> onResume");
		if (canJump) {
			next();
		}
		// Set after the check so the first resume arms canJump and a later dismissal jumps at
		// once.
		canJump = true;
	}
}
