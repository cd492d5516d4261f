package com.IGAWorks.AdPOPcorn.interfaces;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AdPOPcorn offerwall SDK, which no registry serves: no ad service is reached. The
 * popicon is a plain orange square marked "AD", and the SDK holds no reward items unless a test adds
 * them to rewardItems.
 */
public class AdPOPcornFactory {
	public static IAdPOPcornParameter GetAdPOPcornParameter() {
		return new Parameter();
	}

	public static IAdPOPcornSDK GetAdPOPcornSDK(Context context, IAdPOPcornParameter parameter) {
		return new SDK(context, (Parameter) parameter);
	}

	public static class Parameter implements IAdPOPcornParameter {
		public String mc;
		public String hashKey;
		public final Map<String, String> userFilter = new HashMap<String, String>();

		public void setMc(String mediaKey) {
			mc = mediaKey;
		}

		public void setHashKey(String hashKey) {
			this.hashKey = hashKey;
		}

		public void setUserFilter(String key, String value) {
			userFilter.put(key, value);
		}
	}

	public static class SDK implements IAdPOPcornSDK {
		public final Parameter parameter;
		public final List<IAdPOPcornRewardItem> rewardItems = new ArrayList<IAdPOPcornRewardItem>();
		public IAdPOPcornRewardItemCallbackListener rewardListener;
		public IAdPOPcornEventListener eventListener;
		public boolean log, notificationMessage, connected, offerwallOpened, popiconFlag;
		public float popiconX, popiconY;
		public Animation popiconAnimation;
		final TextView popicon;

		SDK(Context context, Parameter parameter) {
			this.parameter = parameter;
			popicon = new TextView(context);
			popicon.setText("AD");
			popicon.setTextColor(Color.WHITE);
			popicon.setGravity(Gravity.CENTER);
			popicon.setBackgroundColor(0xFFE65100);
			popicon.setMinimumWidth(64);
			popicon.setMinimumHeight(64);
			popicon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					eventListener.OnClickedPopicon();
					beginAdpopcorn();
				}
			});
		}

		public void setRewardItemCallbackListener(IAdPOPcornRewardItemCallbackListener listener) {
			rewardListener = listener;
		}

		public void setEventListener(IAdPOPcornEventListener listener) {
			eventListener = listener;
		}

		public void setLog(boolean log) {
			this.log = log;
		}

		public void setPopiconPosition(float x, float y, boolean flag) {
			popiconX = x;
			popiconY = y;
			popiconFlag = flag;
		}

		public void setPopiconAnimation(Animation animation) {
			popiconAnimation = animation;
		}

		public void showNotificationMessage() {
			notificationMessage = true;
		}

		public void connect() {
			connected = true;
			popicon.setVisibility(View.VISIBLE);
			if (popiconAnimation != null) {
				popicon.startAnimation(popiconAnimation);
			}
			// Always answers with success, code 0 and an empty message, at once on the caller's
			// thread. The real SDK fetches the popicon over the network, so a failed result can
			// reach the listener there.
			eventListener.OnRequestedGetPopicon(new IRequestGetPopiconResult() {
				public boolean isSuccess() {
					return true;
				}

				public String getMessage() {
					return "";
				}

				public int getCode() {
					return 0;
				}
			});
			onResume();
		}

		public View getPopiconView() {
			return popicon;
		}

		/** Asks for the reward items again. */
		public void onResume() {
			// Replays only what tests put in rewardItems, always as a success, where the real SDK
			// asks its server.
			rewardListener.onGetRewardInfo(true, "", rewardItems.toArray(new IAdPOPcornRewardItem[0]));
		}

		public void beginAdpopcorn() {
			offerwallOpened = true;
		}

		public void hidePopicon() {
			popicon.setVisibility(View.GONE);
		}

		public class RewardItem implements IAdPOPcornRewardItem {
			final String key, name, title;

			public RewardItem(String key, String name, String title) {
				this.key = key;
				this.name = name;
				this.title = title;
			}

			public String getItemKey() {
				return key;
			}

			public String getItemName() {
				return name;
			}

			public String getCampaignTitle() {
				return title;
			}

			public void didGiveRewardItem() {
				rewardItems.remove(this);
				rewardListener.onDidGiveRewardItemResult(true, "", rewardItems.size(), key);
			}
		}
	}
}
