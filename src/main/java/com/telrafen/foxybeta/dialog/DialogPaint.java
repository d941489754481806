package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.telrafen.foxybeta.DrawView;
import com.telrafen.foxybeta.Paints;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.shapes.Shape;
import com.telrafen.foxybeta.shapes.Shapes;
import com.telrafen.foxybeta.widget.PaintRadioButton;

/**
 * Shows a grid of 18 paint buttons that pages through 4 pages of paints, 72 in all, with next and
 * previous buttons. When the dialog is dismissed, the current paint id from Paints.paints is
 * applied to the shape being edited, or else to the selected shape, and the drawing is redrawn.
 * The buttons are told about this dialog in onStart and released in onStop.
 */
public class DialogPaint extends DialogDefault implements DialogInterface.OnDismissListener {
	
	private PaintRadioButton[] paintButtons;
	private int pos = 0;
	
	public DialogPaint(Context context) {
		super(context, R.drawable.dr_star_default, context.getString(R.string.DialogPaint_title), R.layout.dialog_paint);
		this.setOnDismissListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paintButtons = new PaintRadioButton[20];
		
		ImageButton cancel = (ImageButton)findViewById(R.id.paint_cancel);
		// The cancel button is optional in the layout, so it is wired only if present.
		if(cancel != null)
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DialogPaint.this.dismiss();
				}
			});
	}

	@Override
	public void onStart() {
		paintButtons[0] = (PaintRadioButton)findViewById(R.id.paint_paint0);
		paintButtons[1] = (PaintRadioButton)findViewById(R.id.paint_paint1);
		paintButtons[2] = (PaintRadioButton)findViewById(R.id.paint_paint2);
		paintButtons[3] = (PaintRadioButton)findViewById(R.id.paint_paint3);
		paintButtons[4] = (PaintRadioButton)findViewById(R.id.paint_paint4);
		paintButtons[5] = (PaintRadioButton)findViewById(R.id.paint_paint5);
		paintButtons[6] = (PaintRadioButton)findViewById(R.id.paint_paint6);
		paintButtons[7] = (PaintRadioButton)findViewById(R.id.paint_paint7);
		paintButtons[8] = (PaintRadioButton)findViewById(R.id.paint_paint8);
		paintButtons[9] = (PaintRadioButton)findViewById(R.id.paint_paint9);
		paintButtons[10] = (PaintRadioButton)findViewById(R.id.paint_paint10);
		paintButtons[11] = (PaintRadioButton)findViewById(R.id.paint_paint11);
		paintButtons[12] = (PaintRadioButton)findViewById(R.id.paint_paint12);
		paintButtons[13] = (PaintRadioButton)findViewById(R.id.paint_paint13);
		paintButtons[14] = (PaintRadioButton)findViewById(R.id.paint_paint14);
		paintButtons[15] = (PaintRadioButton)findViewById(R.id.paint_paint15);
		paintButtons[16] = (PaintRadioButton)findViewById(R.id.paint_paint16);
		paintButtons[17] = (PaintRadioButton)findViewById(R.id.paint_paint17);
		
		// Gives each button a reference to this dialog. onStop clears these references.
		for(int i=0; i<18; i++)
			paintButtons[i].setDialog(this);
		
		findViewById(R.id.paint_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps from page 3 back to 0. On page pos the buttons show paints pos*18 to
				// pos*18+17, so page 2 covers 36..53.
				pos++;
				if(pos > 3)
					pos = 0;

				for(int i=0; i<18; i++)
					paintButtons[i].setPaint(pos*18+i);				
			}
		});
		
		findViewById(R.id.paint_previous).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps from page 0 back to 3, the last page.
				pos--;
				if(pos < 0)
					pos = 3;
			
				for(int i=0; i<18; i++)
					paintButtons[i].setPaint(pos*18+i);
				
			}
		});
		
	}

	@Override
	public void onStop() {
		for(int i=0; i<18; i++)
			paintButtons[i].setDialog(null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Redraws every button whenever focus changes, so they reflect any paint change made while
		// the dialog was covered.
		for(int i=0; i<18; i++)
			paintButtons[i].invalidate();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Shape s;
		s = Shapes.shapes.getEditing();
		// A shape being edited takes priority over a selected one, and only one of them receives
		// the paint.
		if(s != null)
			s.setPaints(Paints.paints.getCurrentId());
		else {
			s = Shapes.shapes.getSelected();
			if(s != null)
				s.setPaints(Paints.paints.getCurrentId());
		}
		DrawView.redrawView();
	}
}
