/*
 * A ListView that lists one directory inside external storage: subdirectories first, then files
 * whose path ends with a filter suffix, each group sorted by name ignoring case. setPath rebuilds
 * the shared files list that both the inner adapter and the click handler index, so start() must
 * create the adapter before any listing. Tapping a directory opens it, and tapping a file passes
 * it to the select-file listener. The public listeners serve up, root and new-folder buttons, and
 * regaining window focus lists the current folder again.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Image;
import com.telrafen.foxybeta.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileBrowser extends ListView implements AdapterView.OnItemClickListener {
	
	/**
	 * Compares names only, so the same name in different folders ties.
	 */
	public static final Comparator<File> CASE_INSENSITIVE_ORDER = new Comparator<File>() {
		public int compare(File a, File b) {
		    return String.CASE_INSENSITIVE_ORDER.compare(a.getName(), b.getName());
		}
	};
	private File current;
	public View.OnClickListener updir_listener = null;
	public View.OnClickListener newdir_listener = null;
	public View.OnClickListener rootdir_listener = null;
	private OnSelectFileListener select_file_listener = null;
	private DirectoryAdapter adapter = null;
	private List<File> files = new ArrayList<File>();
	private String[] filter = null;
	private TextView path_view = null;
	
	public FileBrowser(Context context) {
        super(context);
        init();
    }
	
    public FileBrowser(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
		init();
    }

    public FileBrowser(Context context, AttributeSet attrs) {
	    super(context, attrs);
		init();
    }
   
	public void setPathTextView (TextView v) {
		path_view = v;
	}
	
	public void init () {
		setDrawingCacheEnabled(false);
		setWillNotCacheDrawing(true);
		setOnItemClickListener(this);
		setAlwaysDrawnWithCacheEnabled(false);
		setChildrenDrawingCacheEnabled(false);
		setChildrenDrawnWithCacheEnabled(false);
		setPersistentDrawingCache(PERSISTENT_NO_CACHE);
		setScrollingCacheEnabled(false);
		
		updir_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upDir();
			}
		};
	
		rootdir_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPath(Environment.getExternalStorageDirectory().getAbsolutePath());
			}
		};
		
		newdir_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs a prior listing, as current stays null until setPath runs.
				Image.image.setNewDirPath(current.getAbsolutePath());
				Foxy.getActivity().makeDialog(Foxy.DIALOG_NEWDIR);
			}
		};
	}

	/**
	 * start and stop attach and detach a fresh adapter; getAdapter returns null outside that span.
	 */
	public void start () {
		adapter = new DirectoryAdapter();
		setAdapter(adapter);
	}
	
	public void stop () {
		setAdapter(null);
		adapter = null;
	}
	
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes files directly, the same list the adapter shows.
        File f = files.get(position);
        if (f.isDirectory()) {
        	setPath(f.getAbsolutePath());
        } else {
        	if (select_file_listener != null) select_file_listener.onSelectFile(f);
        }
    }
    
    public interface OnSelectFileListener {
    	public void onSelectFile (File file);
    }
   
    public void setOnSelectFileListener (FileBrowser.OnSelectFileListener listener) {
    	select_file_listener = listener;
    }
    
	public void setPath (String path) {
		if (path == null) {
  			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		} 
		
		// Any path not starting with the storage root falls back to the root, so upDir stops
		// there: the root's parent fails this test, and a null parent is replaced above.
		if (path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()) == false) {
  			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		
		if (this.path_view != null) {
			this.path_view.setText(path);
		}	
		
		current = new File(path);
		// The list is cleared in place because the adapter reads this same object.
		files.clear();
		
		List<File> dirs = new ArrayList<File>();
		List<File> others = new ArrayList<File>();
		 File[] files_array = current.listFiles();
		// listFiles() returns null for unreadable or missing directories
		if (files_array == null) files_array = new File[0];
 		for (int i=0; i<files_array.length; i++) {
			if (files_array[i].isDirectory()) {
				dirs.add(files_array[i]);
			} else {
				// With no filter set, isValid is false for every file, so only folders are listed.
				if (isValid(files_array[i]) == true) others.add(files_array[i]); 
			}
		}
		
		Collections.sort(dirs, CASE_INSENSITIVE_ORDER);
		Collections.sort(others, CASE_INSENSITIVE_ORDER);
		for (int i=0; i<dirs.size(); i++) files.add(dirs.get(i));
		for (int i=0; i<others.size(); i++) files.add(others.get(i));

  		adapter.notifyDataSetChanged();
		// Scrolls back to the first entry after every listing, refreshes included.
		setSelection(0);
	}

	public void upDir () {
		if (current == null) {
			setPath(Image.image.getPath());
		} else {
			setPath(current.getParent());
		}
	}
	
	public void refresh () {
		// Any Throwable from listing again, such as when start() has not run, is dropped.
		try {
			if (current == null) {
				setPath(Image.image.getPath());
			} else {
				setPath(current.getAbsolutePath());
			}
		} catch (Throwable t) {
		}
	}
	
	/**
	 * The window gets the focus back when DialogNewDir closes, so the listing then shows the
	 * folder it made.
	 */
	@Override
	public void onWindowFocusChanged (boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) refresh();
	}
	
	public void setFilter (String[] filter) {
		this.filter = filter;
	}
	
	public boolean isValid (File f) {
		boolean ok = false;
		if (filter != null) {
			
			// The whole path is lowercased but the filter entries are not, so only lowercase
			// suffixes match: .png matches A.PNG, while .PNG matches nothing.
			String path = f.getAbsolutePath().toLowerCase();
			for (int i=0; i<filter.length; i++) {
				if (path.endsWith(filter[i])) {
					ok = true;
					break;
				}
			}
		}
		
		return ok;
	}
	
	public String getPath () {
		// The first call lists the image's folder as a side effect.
		if (current == null) {
			setPath(Image.image.getPath());
		}

		return current.getAbsolutePath();
	}
	
	
	private class DirectoryAdapter extends BaseAdapter {
		public int getCount() {
			return files.size();
		}

		public boolean areAllItemsEnabled() {
			return true;
		}

		public boolean isEnabled(int pos) {
			return true;
		}

		public Object getItem(int pos) {
			return files.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int pos, View v, ViewGroup p) {
			if (v == null) {
				v = LayoutInflater.from(Foxy.getActivity()).inflate(R.layout.browser_listview_item, p, false);
			} else {
				// A reused row has its old file's entry removed from the thumbnail server before
				// the row is pointed at a new file.
				ImageThumbnail it = (ImageThumbnail)v.findViewById(R.id.browser_icon);
				ImageThumbnailsServer.server.remove(it.getFile());
			}
			File f = files.get(pos);
			
			TextView name = (TextView)v.findViewById(R.id.browser_filename);
			name.setText(f.getName());
			
			ImageThumbnail icon = (ImageThumbnail)v.findViewById(R.id.browser_icon);
			icon.setFile(f);
			
			return v;
		}
	}
	
	public BaseAdapter getAdapter() {
		return adapter;
	}

}
