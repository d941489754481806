/*
 * Sends a feedback message from the contact form as an HTTP PUT and reports the result in a toast.
 * The OK handler builds the body from a fixed app label, the e-mail field and the message. The
 * query is built from the current time in hex and the selected subject id. A blank message skips
 * the request, and in every case the dialog closes.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.R;

import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DialogContact extends DialogDefault {

	public DialogContact(Context context) {
		super(context, R.drawable.dr_help, "Contact Example Studio", R.layout.dialog_contact);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View v = findViewById(R.id.contact_ok);
		
		if (v != null) {
			v.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					try {
						// trim() makes a message of only spaces count as empty, so nothing is sent
						// for it.
						if (((EditText)findViewById(R.id.contact_message)).getText().toString().trim().length() != 0) {
							HttpClient	client = new DefaultHttpClient();
							
							HttpParams params = client.getParams();
							
							// Both connecting and waiting for data give up after 4000 ms, which
							// ends up in the catch block with no toast.
							HttpConnectionParams.setConnectionTimeout(params, 4000);
							HttpConnectionParams.setSoTimeout(params, 4000);
							
							// The subject is sent as the selected item's id written in decimal.
							String subject = new Long(((Spinner)findViewById(R.id.contact_subject)).getSelectedItemId()).toString();
							String message = "FoxyEditor Lite 1.1\n" + ((EditText)findViewById(R.id.contact_mail)).getText().toString() + "\n" + ((EditText)findViewById(R.id.contact_message)).getText().toString();
							
							Calendar c;
						 	c = Calendar.getInstance();
						 	// date stays 0 if no Calendar is returned, which makes ref "0".
						 	long date = 0;
						 	
						 	if (c != null)
						 		date = c.getTimeInMillis();
							
							// ref is the time in milliseconds written in hex, for example 255
							// becomes "ff".
							HttpPut request = new HttpPut("http://comments.example/upload_foxy_comment.php?ref=" + Long.toHexString(date) + "&code=YOUR_UPLOAD_CODE&subject=" + subject);
							HttpEntity entity = new StringEntity(message);
		
							request.setEntity(entity);
						
							HttpResponse response = client.execute(request);
						
							// Only status 200 counts as sent. Any exception is swallowed silently.
							if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
								Toast.makeText(Foxy.getActivity(), "Message sent", Toast.LENGTH_SHORT).show();
							
							else
								Toast.makeText(Foxy.getActivity(), "Message not sent", Toast.LENGTH_SHORT).show();
						}
					}
					
					catch(Throwable t) {}
					
					// Outside the try block, so the dialog closes whether sending worked, failed
					// or was skipped.
					dismiss();
				}
			});
		}
	}
}
