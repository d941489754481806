/*
 * Robolectric tests of the help menu and the more-apps option, driven through FoxyRun's static
 * helpers and its foxy activity. Each step opens a help row and checks the intent, toast, dialog
 * or preference that row produced. The contact test first runs CommentServer in a separate JVM,
 * then reads the file that server writes for each message it receives.
 */
package com.telrafen.foxybeta;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import com.telrafen.foxybeta.dialog.DialogContact;
import com.telrafen.foxybeta.dialog.DialogWhatsnew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import static com.telrafen.foxybeta.FoxyRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	/**
	 * Opens the help menu and picks row pos: 0 tutorials, 1 hint reset, 2 what's new, 3 contact.
	 */
	private static void help(int pos) {
		option(R.id.menu_help);
		row(pos);
	}

	@Test
	public void tutorialsHintsWhatsNewAndMoreApps() {
		start();
		help(0);
		Intent i = shadowOf(foxy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://photo-editor.example/android/tutorials", i.getDataString());

		SharedPreferences prefs = foxy.getSharedPreferences("foxy.pref", 0);
		String[] keys = { "toast_zoom", "toast_color", "toast_rotate", "toast_menu" };
		for (String k : keys)
			prefs.edit().putBoolean(k, true).commit();
		help(1);
		// The keys were set to true and are read with a default of true, so each check passes only
		// if the reset wrote false to that key.
		for (String k : keys)
			assertFalse(k, prefs.getBoolean(k, true));
		assertEquals("Hints reset", ShadowToast.getTextOfLatestToast());

		help(2);
		Dialog d = dialog();
		assertTrue(d instanceof DialogWhatsnew && d.isShowing());
		click(R.id.whatsnew_ok);
		assertFalse(d.isShowing());

		option(R.id.menu_more);
		i = shadowOf(foxy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertTrue(i.getDataString().startsWith("market://search"));
	}

	@Test
	public void contactSupportSendsTheMessageToTheFeedbackServer() throws Exception {
		// The nanoTime suffix gives each run an empty folder, so the first message becomes
		// message_1.txt; the log file sits beside the folder, so folder.list() counts messages
		// only.
		File folder = new File("target/comments-" + System.nanoTime());
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CommentServer.java", "80", folder.getPath())
				.redirectErrorStream(true).redirectOutput(new File(folder.getPath() + ".log")).start();
		try {
			// Waits for the port to accept connections, up to 300 tries 100 ms apart, and fails
			// early if the server process has already exited.
			for (int tries = 0; ; tries++) {
				try {
					new Socket("127.0.0.1", 80).close();
					break;
				} catch (java.io.IOException e) {
					assertTrue("stand-in did not start", tries < 300 && server.isAlive());
					Thread.sleep(100);
				}
			}
			start();
			help(3);
			Dialog d = dialog();
			assertTrue(d instanceof DialogContact);
			((Spinner) d.findViewById(R.id.contact_subject)).setSelection(2);
			((EditText) d.findViewById(R.id.contact_mail)).setText("ann@example.org");
			((EditText) d.findViewById(R.id.contact_message)).setText("The crop works");
			click(R.id.contact_ok);
			assertFalse(d.isShowing());
			assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
			String stored = new String(Files.readAllBytes(new File(folder, "message_1.txt").toPath()), "UTF-8");
			assertTrue(stored, stored.contains("subject=2"));
			// The server stores the raw query, a newline, then the body, so subject=2 is the
			// spinner position and the body holds the app line, the address and the message, one
			// per line.
			assertTrue(stored, stored.contains("\nFoxyEditor Lite 1.1\nann@example.org\nThe crop works"));

			help(3);
			((EditText) dialog().findViewById(R.id.contact_message)).setText("  ");
			// A message of only spaces still closes the dialog but sends nothing, since the folder
			// keeps a single file.
			click(R.id.contact_ok);
			assertFalse(dialog().isShowing());
			assertEquals(1, folder.list().length);
		} finally {
			// Runs after a failed assertion too, so the server process is stopped and waited for
			// before the next test.
			server.destroy();
			server.waitFor();
		}
	}
}
