/*
 * Keeps a button's enabled state in step with whether an EditText holds any text, rechecking after
 * every edit.
 */
package at;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Enables the button only while the watched input holds text.
 */
public class ButtonStateWatcher implements TextWatcher {

	private final Button button;
	private final EditText input;

	public ButtonStateWatcher(Button button, EditText input) {
		this.button = button;
		this.input = input;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Any character, whitespace included, enables the button, and clearing the field disables
		// it again.
		button.setEnabled(input.getText().length() > 0);
	}
}
