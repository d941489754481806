package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.FoxyApplication;
import com.telrafen.foxybeta.Image;
import com.telrafen.foxybeta.Importer;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.widget.FileBrowser;
import com.telrafen.foxybeta.widget.ImageThumbnailsServer;

import java.io.File;

/**
 * Wraps a FileBrowser, limited to image extensions, that runs in one of three modes chosen at
 * construction. In the default mode, picking a file opens it into the shared Image. In choose-path
 * mode, picking a file sets the save directory, name and format, and an OK button accepts the
 * current directory instead. In import mode, picking a file starts the Importer activity with it.
 * The thumbnail server and browser are started in onStart and stopped in onStop.
 */
public class DialogOpen extends DialogDefault {

	private boolean import_mode = false, choosepath_mode = false;
	private FileBrowser fb = null;
	
	public DialogOpen(Context context) {
		this(context, false, false);
	}
	
	public DialogOpen(Context context, boolean import_mode, boolean choosepath_mode) {
		super(context, R.drawable.dr_sdcard_default, context.getString(R.string.DialogOpen_title), R.layout.dialog_open, false);
		this.import_mode = import_mode;
		this.choosepath_mode = choosepath_mode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Choose-path mode shows an extra OK button that saves only the browsed directory and
		// clears the full-path flag.
		if(choosepath_mode) {
			setTitle("Choose path");
			ImageButton bt = (ImageButton)findViewById(R.id.dialogopen_ok); 
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Image.image.setPath(fb.getPath());
					Image.image.setFullPathSelected(false);
					DialogOpen.this.dismiss();
				}
			});
			bt.setVisibility(View.VISIBLE);
		}
		
		ImageButton updir = (ImageButton)findViewById(R.id.dialogopen_updir);
		ImageButton newdir = (ImageButton)findViewById(R.id.dialogopen_newdir);
		fb = (FileBrowser)findViewById(R.id.dialogopen_filebrowser); 
		
		updir.setOnClickListener(fb.updir_listener);
		newdir.setOnClickListener(fb.newdir_listener);
		((ImageButton)findViewById(R.id.dialogopen_sdcard)).setOnClickListener(fb.rootdir_listener);
		
		// Without braces, this if/else chooses between the two listener registrations. In import
		// mode the choose-path branch inside the first listener is never reached.
		if(!import_mode)
		fb.setOnSelectFileListener(new FileBrowser.OnSelectFileListener() {
			@Override
			public void onSelectFile(File f) {

				if(choosepath_mode) {
					String filename = f.getName();
					
					// The selected file's parent becomes the save directory.
					Image.image.setPath(f.getParent());
					
					// PNG for .png files, JPEG otherwise
					if(filename.endsWith(".png"))
						Image.image.setExtension(Bitmap.CompressFormat.PNG.ordinal());	
					else
						Image.image.setExtension(Bitmap.CompressFormat.JPEG.ordinal());
					
					// Strips a four-character extension. Matching is case-sensitive, so "a.PNG"
					// keeps its full name and gets JPEG.
					if(filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".bmp") || filename.endsWith(".gif"))
						filename = filename.substring(0, filename.length()-4);
					
					// Setting the full-path flag tells later code that a complete target file was
					// picked, not just a directory.
					Image.image.setFilename(filename);
					Image.image.setFullPathSelected(true);
					DialogOpen.this.dismiss();				
				}
				else {
					Image.image.open(f, null, false);
					DialogOpen.this.dismiss();	
				}
			}
		});
		else
			fb.setOnSelectFileListener(new FileBrowser.OnSelectFileListener() {
				@Override
				public void onSelectFile(File f) {
					// The file is passed as a file URI with the application's import action to the
					// Importer activity.
					Intent intent = new Intent(Foxy.getActivity(), Importer.class);
					intent.setAction(FoxyApplication.ACTION_IMPORT);
					intent.setData(Uri.fromFile(f));
					
					// A failure to start the activity is swallowed and the dialog is dismissed
					// anyway.
					try {
						Foxy.getActivity().startActivity(intent);
					} catch(Throwable t) {
					}
					
					DialogOpen.this.dismiss();	
				}
			});
		
		// Filter strings match the suffixes that the choose-path branch strips.
		fb.setFilter(new String[] { ".png", ".jpg", ".bmp", ".gif" });
		fb.setPathTextView((TextView)findViewById(R.id.dialogopen_path));
	}

	@Override
	public void onStart() {
		// The thumbnail server is bound to this browser before the browser starts.
		ImageThumbnailsServer.server.start(fb);
		fb.start();
		// Each showing begins at the shared Image's current path and clears any earlier full-path
		// selection.
		fb.setPath(Image.image.getPath());	
		Image.image.setFullPathSelected(false);
	}

	@Override
	public void onStop() {
		ImageThumbnailsServer.server.stop();
		fb.stop();
	}

}
