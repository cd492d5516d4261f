package com.IGAWorks.AdPOPcorn.interfaces;

import android.view.View;
import android.view.animation.Animation;

/** Stand-in for the AdPOPcorn offerwall SDK, which no registry serves: only the members the game calls. */
public interface IAdPOPcornSDK {
	void setRewardItemCallbackListener(IAdPOPcornRewardItemCallbackListener listener);

	void setEventListener(IAdPOPcornEventListener listener);

	void setLog(boolean log);

	void setPopiconPosition(float x, float y, boolean flag);

	void setPopiconAnimation(Animation animation);

	void showNotificationMessage();

	void connect();

	View getPopiconView();

	void onResume();

	void beginAdpopcorn();

	void hidePopicon();
}
