/*
 * Handles the dialog's "Set" button: copies the typed text into the game state's username and
 * saves it under the "username" preference with a synchronous commit.
 */
package com.renvelor.shootthebird;

import android.content.DialogInterface;
import android.widget.EditText;

class SetUsernameListener implements DialogInterface.OnClickListener {

	final GameTouchListener touchHandler;
	private final EditText input;

	SetUsernameListener(GameTouchListener touchHandler, EditText input) {
		this.touchHandler = touchHandler;
		this.input = input;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
        
		touchHandler.activity.state.username = input.getText().toString();
        // A fresh editor replaces the activity's shared editor field before writing.
        touchHandler.activity.editor = touchHandler.activity.preferences.edit();
        touchHandler.activity.editor.putString("username", touchHandler.activity.state.username);
        touchHandler.activity.editor.commit();
        
        return;
	}
}
