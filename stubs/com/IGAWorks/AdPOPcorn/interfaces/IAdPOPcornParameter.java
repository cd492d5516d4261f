package com.IGAWorks.AdPOPcorn.interfaces;

/** Stand-in for the AdPOPcorn offerwall SDK, which no registry serves: only the members the game calls. */
public interface IAdPOPcornParameter {
	void setMc(String mediaKey);

	void setHashKey(String hashKey);

	void setUserFilter(String key, String value);
}
