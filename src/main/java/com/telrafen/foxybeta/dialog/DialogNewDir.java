package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.telrafen.foxybeta.Image;
import com.telrafen.foxybeta.R;

import java.io.File;

/**
 * Creates a directory named by the text field inside the directory given by
 * Image.image.getNewDirPath(). On OK the dialog closes only if File.mkdir succeeds; otherwise the
 * field shakes and the user can edit the name. mkdir makes only the last component of the path.
 */
public class DialogNewDir extends DialogDefault implements DialogInterface.OnDismissListener, View.OnClickListener {
	
	public DialogNewDir(Context context) {
		super(context, R.drawable.dr_newdir_default, context.getString(R.string.DialogNewDir_title), R.layout.dialog_newdir);
		setOkCancel(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	@Override
	public void onClick(View v) {
		
		File f = new File(Image.image.getNewDirPath() + "/" + ((EditText)findViewById(R.id.newdir_text)).getText());
		
		// mkdir also returns false when the name already exists, so a duplicate name is refused
		// the same way as any other failure.
		if(!f.mkdir()) {
			Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.shake);
			findViewById(R.id.newdir_text).startAnimation(anim);
		}
		else {
			dismiss();
		}
	}

}
