package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that reports every change of its text, typed or set by setText, to one
 * OnChangeListener, and can keep out characters a pattern does not allow.
 */
public class CustomEditText extends EditText {

	public interface OnChangeListener {
		void onChange(CharSequence s, int start, int before, int count);
	}

	private OnChangeListener listener = null;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Called once the text already holds the change, so the listener can read getText().
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (listener != null)
					listener.onChange(s, start, before, count);
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * null removes the listener.
	 */
	public void setOnChangeListener(OnChangeListener l) {
		listener = l;
	}

	public OnChangeListener getOnChangeListener() {
		return listener;
	}

	/**
	 * Drops every entered character that does not match regex on its own. This replaces any
	 * filter set before, so repeated calls do not pile up.
	 */
	public void setAuthorizedKey(final String regex) {
		setFilters(new InputFilter[] { new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					String c = String.valueOf(source.charAt(i));
					if (c.matches(regex))
						kept.append(c);
				}
				// null keeps the source as it is.
				if (kept.length() == end - start)
					return null;
				return kept.toString();
			}
		} });
	}
}
