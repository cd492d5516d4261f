package com.IGAWorks.AdPOPcorn.interfaces;

/** Stand-in for the AdPOPcorn offerwall SDK, which no registry serves: only the members the game calls. */
public interface IAdPOPcornRewardItemCallbackListener {
	void onGetRewardInfo(boolean isSuccess, String msg, IAdPOPcornRewardItem[] rewardItemArray);

	void onDidGiveRewardItemResult(boolean isSuccess, String msg, int rewardItemListCount, String completedRewardItemKey);
}
