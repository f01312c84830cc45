// Stand-in for the Appnext ad SDK's popup-closed callback, which no registry serves.
package com.appnext.appnextsdk;

public interface PopupClosedInterface {
	void popupClosed();
}
