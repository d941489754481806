/*
 * Shows a yes/no question and routes the answer to the current mode: yes applies its pending
 * change and no cancels it. Six flags given to the constructor pick one follow-up operation, and
 * both answers run that same follow-up. When no flag is set, the answer goes to Modes as
 * confirmNext or cancelNext instead. Each button dismisses the dialog when it is done.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.FoxyApplication;
import com.telrafen.foxybeta.Image;
import com.telrafen.foxybeta.Modes;
import com.telrafen.foxybeta.R;

/**
 * A dialog asking for user confirmation. 
 * Yes applies the pending change of the current mode, no cancels it; then the
 * requested operation (save, quick save, export, import, transform) goes on.
 */
public class DialogQuestion extends DialogDefault {

	private String text = null;
	
	/**
	 * The flags are tested in a fixed order: save, quick save, export, import, gallery import,
	 * transform. Only the first flag that is set acts.
	 */
	private boolean forsave = false;
	private boolean forquicksave = false;
	private boolean forexport = false;
	private boolean forimport = false;
	private boolean forimportgal = false;
	private boolean fortransform = false;
	
	public DialogQuestion(Context context, String title, String text, boolean forsave, boolean forquicksave, boolean forexport, boolean forimport, boolean forimportgal, boolean fortransform) {
		super(context, R.drawable.dr_question, title, R.layout.dialog_question);
		this.text = text;
		
		this.forsave = forsave;
		this.forquicksave = forquicksave;
		this.forexport = forexport;
		this.forimport = forimport;
		this.forimportgal = forimportgal;
		this.fortransform = fortransform;
		
		// The two listeners are field initializers, which run before this constructor body, so
		// they are already set here.
		setYesNo(yes_listener, no_listener);
	}
	
	
	/**
	 * Applies the mode's pending change first, so the operation that follows sees the changed
	 * image.
	 */
	private android.view.View.OnClickListener yes_listener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			if (forsave) {
				Modes.modes.getCurrentMode().applyChange();
				// Failing to open the save dialog is swallowed, so the dismiss below still runs.
				try {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_SAVE);
				} catch (Throwable t) {
					//just in case 
				}
			} else if (forquicksave) {
				Modes.modes.getCurrentMode().applyChange();
				Image.image.quickSave();
			} else if (forexport) {
				Modes.modes.getCurrentMode().applyChange();
				Menus.menus.performExport();
			} else if (forimport) {
				Modes.modes.getCurrentMode().applyChange();
				try {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_OPENASLAYER);
				} catch (Throwable t) {
					//just in case 
				}
			} else if (forimportgal) {
				Modes.modes.getCurrentMode().applyChange();
				// Asks any app that can supply an image for content; the result comes back to the
				// activity under REQUEST_IMPORTIMAGE.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		        intent.setType("image/*");
		        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		    	try {
		    		Foxy.getActivity().startActivityForResult(intent,Foxy.REQUEST_IMPORTIMAGE);
		    	} catch (Throwable t) {
		    		//just in case 
		    	}
			} else if (fortransform) {
				Modes.modes.getCurrentMode().applyChange();
				FoxyApplication.application.getTransform().doTransform();
			} else {
				Modes.modes.confirmNext();
			}
			// Dismisses in every branch, including after a swallowed error.
			DialogQuestion.this.dismiss();
		}
	};
	
	/**
	 * Mirrors yes_listener branch for branch but calls cancelChange; the requested operation still
	 * goes on after a no.
	 */
	private android.view.View.OnClickListener no_listener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			if (forsave) {
				Modes.modes.getCurrentMode().cancelChange();
				try {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_SAVE);
				} catch (Throwable t) {
					//just in case 
				}
			} else if (forquicksave) {
				Modes.modes.getCurrentMode().cancelChange();
				Image.image.quickSave();
			} else if (forexport) {
				Modes.modes.getCurrentMode().cancelChange();
				Menus.menus.performExport();
			} else if (forimport) {
				Modes.modes.getCurrentMode().cancelChange();
				try {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_OPENASLAYER);
				} catch (Throwable t) {
					//just in case 
				}
			} else if (forimportgal) {
				Modes.modes.getCurrentMode().cancelChange();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		        intent.setType("image/*");
		        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		        try {
			        Foxy.getActivity().startActivityForResult(intent,Foxy.REQUEST_IMPORTIMAGE);	
		        } catch (Throwable t) {
		        	//just in case
		        }
			} else if (fortransform) {
				Modes.modes.getCurrentMode().cancelChange();
				FoxyApplication.application.getTransform().doTransform();
			} else {
				// With no flag set, the queued mode step is turned down through cancelNext, the
				// counterpart of confirmNext.
				Modes.modes.cancelNext();
			}
			DialogQuestion.this.dismiss();
		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The question text is set in onCreate, once the dialog_question layout is in place, so
		// question_text can be found.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.question_text)).setText(text);
	}

}
