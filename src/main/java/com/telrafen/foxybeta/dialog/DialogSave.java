/*
 * Builds a save target from a path field, a name field and a jpg/png spinner, and shows a warning
 * whenever that file already exists. onStart fills the fields from Image.image. Edits to the name,
 * a new spinner choice and regained window focus each rerun checkFile. On ok the same path is
 * rebuilt: an existing file makes the fields shake instead of saving, and a failed save shakes the
 * name. The dialog dismisses only after a successful save.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Image;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.widget.CustomEditText;

import java.io.File;

/**
 * The "save image" dialog. 
 * Warns when the target file already exists and refuses to overwrite it.
 */
public class DialogSave extends DialogDefault implements 
	DialogInterface.OnDismissListener, View.OnClickListener,
	AdapterView.OnItemSelectedListener, CustomEditText.OnChangeListener {
	

	public DialogSave(Context context) {
		super(context, R.drawable.dr_sdcard_default, context.getString(R.string.DialogSave_title), R.layout.dialog_save);
		// This dialog is its own ok listener; see onClick.
		setOkCancel(this);
		setOnDismissListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((EditText) findViewById(R.id.save_path)).setOnClickListener(new android.view.View.OnClickListener() {
			
			// Tapping the path opens the path chooser instead of editing. The field is refilled
			// from Image.image when this dialog regains focus.
			public void onClick(View v) {
				try {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_CHOOSEPATH);
				} catch (Throwable t) {
					//just in case 
				}
			}
		});
		((CustomEditText) findViewById(R.id.save_filename)).setOnChangeListener(this);
	}

	
	/**
	 * Reruns checkFile on each change the name field reports, so the warning follows typing.
	 */
	public void onChange(CharSequence s, int start, int before, int count) {
		checkFile();
	}
	
	/**
	 * The name field only accepts letters, digits, whitespace, underscores and hyphens, as set by
	 * the authorized pattern.
	 */
	@Override
	public void onStart() {
		((CustomEditText) findViewById(R.id.save_filename)).setAuthorizedKey("[0-9a-zA-Z\\s_-]*");
		((EditText) findViewById(R.id.save_path)).setText(Image.image.getPath());
		((EditText) findViewById(R.id.save_filename)).setText(Image.image.getFilename());
		((Spinner) findViewById(R.id.save_extension)).setSelection(Image.image.getExtension());
		((Spinner) findViewById(R.id.save_extension)).setOnItemSelectedListener(this);
	}


	/**
	 * Stores the spinner position in Image.image as the extension: 0 is jpg, and any other
	 * position is png, as checkFile builds it.
	 */
	public void onItemSelected(AdapterView<?> c, View v, int pos, long id) {
		Image.image.setExtension(((Spinner) findViewById(R.id.save_extension)).getSelectedItemPosition());
		checkFile();
	}
	
	
	public void onNothingSelected(AdapterView<?> c) {
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasfocus) {
		// Runs whenever the window gains focus, for example after a dialog opened over it closes.
		// The path is always refreshed; name and extension only when a full path was selected.
		if (hasfocus) {
			((EditText) findViewById(R.id.save_path)).setText(Image.image.getPath());
			if (Image.image.getFullPathSelected()) {
				((EditText) findViewById(R.id.save_filename)).setText(Image.image.getFilename());
				((Spinner) findViewById(R.id.save_extension)).setSelection(Image.image.getExtension());
			}
			checkFile();
		}
	}
	

	public void onDismiss(DialogInterface dialog) {
	}
	
	
	/** check if a file exist or not and set dialog accordingly */
	private void checkFile() {
		// Example: path /sdcard/pics, name cat and position 0 give /sdcard/pics/cat.jpg.
		String filepath = ((EditText) findViewById(R.id.save_path)).getText() + "/" + ((EditText) findViewById(R.id.save_filename)).getText();
		if (((Spinner) findViewById(R.id.save_extension)).getSelectedItemPosition() == 0)
			filepath += ".jpg";
		else
			filepath += ".png";
		File checkFile = new File(filepath);
		if (checkFile.exists()) {
			findViewById(R.id.save_warn_icon).setVisibility(View.VISIBLE);
			findViewById(R.id.save_warn_text).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.save_warn_icon).setVisibility(View.GONE);
			findViewById(R.id.save_warn_text).setVisibility(View.GONE);
		}
	}
	
	
	/** on click on ok -> do the save */
	public void onClick(View v) {
		// Uses the same path rule as checkFile; the two must stay in step so the warning matches
		// what ok refuses.
		String filepath = ((EditText) findViewById(R.id.save_path)).getText() + "/" + ((EditText) findViewById(R.id.save_filename)).getText();
		if (((Spinner) findViewById(R.id.save_extension)).getSelectedItemPosition() == 0)
			filepath += ".jpg";
		else
			filepath += ".png";
		File checkFile = new File(filepath);
		// An existing file is never overwritten from here: the name and warning shake and the
		// dialog stays open.
		if (checkFile.exists()) {
			findViewById(R.id.save_filename).startAnimation(AnimationUtils.loadAnimation(Foxy.getActivity(), R.anim.shake));
			findViewById(R.id.save_warn_icon).startAnimation(AnimationUtils.loadAnimation(Foxy.getActivity(), R.anim.shake));
			findViewById(R.id.save_warn_text).startAnimation(AnimationUtils.loadAnimation(Foxy.getActivity(), R.anim.shake));
		} else {
			// A false return means the save failed; the name shakes and the dialog stays open for
			// another try.
			if (Image.image.save(checkFile, ((Spinner) findViewById(R.id.save_extension)).getSelectedItemPosition(), true, true, true) == false) {
				((EditText) findViewById(R.id.save_filename)).startAnimation(AnimationUtils.loadAnimation(Foxy.getActivity(), R.anim.shake));
			} else {
				dismiss();
			}
		}
	}


}
