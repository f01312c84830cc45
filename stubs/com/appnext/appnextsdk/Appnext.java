// Stand-in for the Appnext ad SDK, which no registry serves: it shows no ad and only keeps
// whether its bubble is visible. Hiding the bubble closes its popup and tells the callback.
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {

	private PopupClosedInterface popupClosedCallback;
	private boolean bubbleVisible;

	public Appnext(Context context) {
	}

	public void setAppID(String appID) {
	}

	public void setPopupClosedCallback(PopupClosedInterface callback) {
		popupClosedCallback = callback;
	}

	public void showBubble() {
		bubbleVisible = true;
	}

	public boolean isBubbleVisible() {
		return bubbleVisible;
	}

	public void hideBubble() {
		bubbleVisible = false;
		if (popupClosedCallback != null)
			popupClosedCallback.popupClosed();
	}
}
