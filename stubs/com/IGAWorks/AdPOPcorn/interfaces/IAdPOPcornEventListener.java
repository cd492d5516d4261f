package com.IGAWorks.AdPOPcorn.interfaces;

/** Stand-in for the AdPOPcorn offerwall SDK, which no registry serves: only the members the game calls. */
public interface IAdPOPcornEventListener {
	void OnClickedPopicon();

	void OnRequestedGetPopicon(IRequestGetPopiconResult result);
}
