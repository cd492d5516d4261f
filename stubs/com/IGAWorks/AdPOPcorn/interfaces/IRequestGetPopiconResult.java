package com.IGAWorks.AdPOPcorn.interfaces;

/** Stand-in for the AdPOPcorn offerwall SDK, which no registry serves: only the members the game calls. */
public interface IRequestGetPopiconResult {
	boolean isSuccess();

	String getMessage();

	int getCode();
}
