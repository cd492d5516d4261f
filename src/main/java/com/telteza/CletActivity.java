/*
 * Keeps the running activity and its AbsoluteLayout content view in static fields that other
 * classes read. Fills them in the onCreate overload that subclasses call, and passes user and
 * network events to GameCore unchanged.
 */
package com.telteza;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

/**
 * Base activity of the game: holds the running activity and its root view group, loads the effect
 * sounds and hands user and network events on to the game core.
 */
public class CletActivity extends Activity {
	public static CletActivity context = null;
	public static AbsoluteLayout vg = null;

	// Billing settings for the game's purchases; nothing here connects to the host.
	String appId;
	String purchaseParam;
	String purchaseHost;
	int purchasePort;

	/**
	 * An overload, not Activity's onCreate(Bundle): a subclass must call it from its own onCreate.
	 * Until then context and vg stay null, and toShowToast needs context.
	 */
	protected void onCreate(Bundle savedInstanceState, String[] effectSound) {
		super.onCreate(savedInstanceState);
		context = this;

		vg = new AbsoluteLayout(this);
		setContentView(vg);

		// Runs after the content view is set, and each name is opened as an asset path.
		MediaBridge.loadEffectSound(this, effectSound);
	}

	public void initPurchase(String appId, String param, String host, int port) {
		this.appId = appId;
		this.purchaseParam = param;
		this.purchaseHost = host;
		this.purchasePort = port;
	}

	public void handleSendUserEvent(int event, int value, String name) {
		GameCore.userEvent(event, value, name);
	}

	public static void handleNetEvent(int event, int cb) {
		GameCore.netEvent(event, cb);
	}

	/**
	 * Safe to call from any thread: the toast is shown on the UI thread.
	 */
	public static void toShowToast(final String msg) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
