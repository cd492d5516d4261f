/*
 * Runs a CletActivity subclass with an AdPOPcorn reward SDK wired in. onCreate sets up audio and
 * the parent activity, builds the SDK from the media and hash keys, places its popicon view in a
 * LinearLayout on the shared CletActivity.vg group, registers this activity as event and reward
 * listener, and then connects. The static layout and activity fields are shared state: onResume
 * reattaches the popicon view each time, and the static show/hide methods do nothing until
 * onCreate has set activity. Reward callbacks turn known item keys into amounts and pass them on
 * as user events.
 */
package com.fenvorix.darkbladeOasis;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.IGAWorks.AdPOPcorn.interfaces.AdPOPcornFactory;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornEventListener;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornParameter;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItem;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.interfaces.IRequestGetPopiconResult;
import com.telteza.CletActivity;
import com.telteza.MediaBridge;

public class DarkBladeAdpop extends CletActivity implements IAdPOPcornEventListener, IAdPOPcornRewardItemCallbackListener {
	/**
	 * Created in setLayout and detached and re-added in onResume, so it always holds the popicon
	 * view of the current SDK.
	 */
	private static LinearLayout layout = null;

	// -----------------------------------------------------------------------------------------------
	// Settings
	// -----------------------------------------------------------------------------------------------
	private static boolean USE_DEBUG_ADPOPCORN = false;
	private static String Media_Key = "YOUR_MEDIA_KEY";
	private static String Hash_Key = "YOUR_HASH_KEY";
	private static boolean USE_LINEARLAYOUT = false;

	/**
	 * Set at the start of onCreate; the static show/hide methods do nothing while it is null.
	 */
	public static DarkBladeAdpop activity = null;

	IAdPOPcornSDK adpopcornSDK;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = this;

		// Passed to the superclass onCreate together with the saved state.
		String effectSound[] = { 
				"snd/1.ogg", "snd/2.ogg", "snd/3.ogg", "snd/4.ogg",
				"snd/5.ogg", "snd/6.ogg", 
				"snd/8.ogg", "snd/9.ogg", "snd/10.ogg", "snd/11.ogg",
				"snd/12.ogg", "snd/13.ogg", "snd/14.ogg",
				"snd/17.ogg", "snd/18.ogg", "snd/19.ogg", "snd/20.ogg",
				"snd/21.ogg", "snd/22.ogg", "snd/23.ogg", "snd/24.ogg",
				"snd/25.ogg", "snd/26.ogg", "snd/27.ogg", "snd/28.ogg",
				"snd/29.ogg", "snd/30.ogg", "snd/31.ogg", "snd/32.ogg",
				"snd/33.ogg", "snd/34.ogg", "snd/35.ogg", "snd/36.ogg",
				"snd/37.ogg","snd/40.ogg","snd/41.ogg","snd/42.ogg",
		};

		MediaBridge.volum_onoff_mode = false;
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Runs after the volume stream is set and before any SDK setup, because setLayout later
		// adds views to CletActivity.vg.
		super.onCreate(savedInstanceState, effectSound);

		super.initPurchase("YOUR_APP_ID", null, "203.0.113.10", 60009);

		IAdPOPcornParameter parameter = AdPOPcornFactory.GetAdPOPcornParameter();

		parameter.setMc(Media_Key);
		parameter.setHashKey(Hash_Key);
		parameter.setUserFilter("vendor", "google");

		adpopcornSDK = AdPOPcornFactory.GetAdPOPcornSDK(this, parameter);
		// Must come after the SDK is created, because setLayout reads the popicon view from it.
		setLayout();

		adpopcornSDK.setRewardItemCallbackListener(this);
		adpopcornSDK.setEventListener(this);
		adpopcornSDK.setLog(USE_DEBUG_ADPOPCORN);

		adpopcornSDK.setPopiconPosition(5f, 22f, true);
		// Using the factory, the icon starts 20 units below its place and bounces up to it over
		// 1000 ms, with no horizontal movement.
		adpopcornSDK.setPopiconAnimation(AdPOPcornAnimationFactory.CreateBouncingAnimation(0f, 0f, 20f, 0f));
		adpopcornSDK.showNotificationMessage();

		// Called last, once listeners, logging, position and animation are all set.
		adpopcornSDK.connect();
	}

	@Override
	public void onDidGiveRewardItemResult(boolean isSuccess, String msg, int rewardItemListCount, String completedRewardItemKey) {
		if (USE_DEBUG_ADPOPCORN) {
			if (isSuccess) {
				Toast.makeText(this, completedRewardItemKey + " 아이템을 유저에게 지급처리완료 성공" + isSuccess, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, completedRewardItemKey + " 아이템을 유저에게 지급처리완료 실패" + isSuccess, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onGetRewardInfo(boolean isSuccess, String msg, IAdPOPcornRewardItem[] rewardItemArray) {
		if (isSuccess) {
			// An empty result shows this toast even outside debug mode, and the loop below then
			// does nothing.
			if (rewardItemArray.length == 0) {
				Toast.makeText(this, "there is no Item", Toast.LENGTH_LONG).show();
			}

			for (IAdPOPcornRewardItem reward : rewardItemArray) {
				if (USE_DEBUG_ADPOPCORN) {
					Toast.makeText(this, reward.getItemKey() + reward.getItemName() + reward.getCampaignTitle(), Toast.LENGTH_LONG).show();
					Toast.makeText(this, reward.getItemName(), Toast.LENGTH_LONG).show();
				}

				// A key that is not a decimal int, or is outside the int range, throws
				// NumberFormatException and ends the loop for the remaining items.
				int dia = Integer.parseInt(reward.getItemKey());

				// Only these four keys have amounts; for example, key 1173232978 becomes 40, which
				// is then sent as the amount.
				if (dia == 1546540179) {
					dia = 4000;
				} else if (dia == 1173232978) {
					dia = 40;
				} else if (dia == 544748687) {
					dia = 50000;
				} else if (dia == 356177299) {
					dia = 15000;
				} else {
					// An unrecognised key is skipped; later items in the array are still sent and
					// marked as given.
					continue;
				}

				// Sends event code 30 with the mapped amount and the item's name.
				handleSendUserEvent(30, dia, reward.getItemName());

				if (!USE_DEBUG_ADPOPCORN) // 디버그 모드가 아닐 때만 지급 완료를 알린다
				{
					reward.didGiveRewardItem();
				}
			}
		} else {
			if (USE_DEBUG_ADPOPCORN) {
				Toast.makeText(this, "On fail to request reward items", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void OnClickedPopicon() {
		if (USE_DEBUG_ADPOPCORN) {
			Toast.makeText(this, "[CUSTOM]:파피콘이 클릭.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnRequestedGetPopicon(IRequestGetPopiconResult result) {
		if (USE_DEBUG_ADPOPCORN) {
			if (result.isSuccess()) {
				Toast.makeText(this, "[CUSTOM]:파피콘이 로드 되었습니다." + adpopcornSDK.getPopiconView().isShown(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, String.format("[CUSTOM]:파피콘이 로드가 되지 않았습니다. 이유:%s, 코드:%d", result.getMessage(), result.getCode()), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (adpopcornSDK != null) {
			// Removes the layout and clears it before adding the view again, so that repeated
			// resumes never attach the layout or the popicon view twice.
			CletActivity.vg.removeViewInLayout(layout);
			layout.removeAllViews();
			layout.addView(adpopcornSDK.getPopiconView());
			CletActivity.vg.addView(layout);

			adpopcornSDK.onResume();
		}

		Log.v("CODE", "showAdPopCorn onResume() ++++++++++");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.v("CODE", "showAdPopCorn onKeyUp() ++++++++++" + keyCode);
		super.onKeyUp(keyCode, event);

		// Returns false whatever the superclass returns, so the key-up is reported as not handled.
		return false;
	}

	private void showAdPopCorn0() {
		if (adpopcornSDK != null) {
			adpopcornSDK.beginAdpopcorn();
		}
		Log.v("CODE", "showAdPopCorn ++++++++++");
	}

	private void hideAdPopCorn0() {
		if (adpopcornSDK != null) {
			adpopcornSDK.hidePopicon();
		}
	}

	/**
	 * Static entry point for callers without the instance; it does nothing before onCreate has
	 * run.
	 */
	public static void showAdPopCorn() {
		if (activity != null) {
			((DarkBladeAdpop) context).showAdPopCorn0();
		}
	}

	public static void hideAdPopCorn() {
		if (activity != null) {
			((DarkBladeAdpop) context).hideAdPopCorn0();
		}
	}

	public void setLayout() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		layout = new LinearLayout(this);
		// Placed at the top-left corner with the display width and the display height plus 100; a
		// 720×1280 display gives 720×1380.
		AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(display.getWidth(), display.getHeight() + 100, 0, 0);
		layout.setLayoutParams(param);

		layout.addView(adpopcornSDK.getPopiconView());

		CletActivity.vg.addView(layout);
	}
}
