/*
 * Dialog button handler that does nothing, so pressing its button just closes the dialog.
 */
package com.renvelor.shootthebird;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	final GameTouchListener touchHandler;

	CancelListener(GameTouchListener touchHandler) {
		this.touchHandler = touchHandler;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
        return;
	}
}
