package mmc.ui.components;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.plaf.basic.BasicDirectoryModel;

/**
 * Directory model for a file chooser that loads the file listing of the
 * current directory in a background thread.
 * 
 *
 */
public class MMCDirectoryModel extends BasicDirectoryModel implements PropertyChangeListener
{
	private JFileChooser filechooser;

	private List fileCache = null;

	private LoadFilesThread loadThread = null;

	private List files = null;

	private List directories = null;

	/**
	 * Incremented on each reload; queued updates carrying an older id do nothing.
	 */
	private int fetchID = 0;

	/**
	 * A flag indicated if we need to re-cache the last loaded list of files.
	 */
	boolean bFileCacheDirty = true;

	/**
	 * Guards loadThread and fetchID while a load is restarted or queried.
	 */
	private final Object m_kLock = new Object();

	/**
	 * Creates a new directory model. 
	 * 
	 * @param filechooser_ the file chooser used to find the directories
	 */
	public MMCDirectoryModel(JFileChooser filechooser_)
	{
		super(filechooser_);

		filechooser = filechooser_;

		// The first background load starts as soon as the model exists.
		validateFileCache();
	}

	/**
	 * Listens to PropertyChangeEvents to determine we need to re-cache the
	 * items in the model.
	 * 
	 * @param event_ the given property change event
	 */
	public void propertyChange(PropertyChangeEvent event_)
	{
		String property = event_.getPropertyName();

		// Names are compared by reference, so only events carrying these same constant strings
		// trigger a reload.
		if (property == JFileChooser.DIRECTORY_CHANGED_PROPERTY
				|| property == JFileChooser.FILE_VIEW_CHANGED_PROPERTY
				|| property == JFileChooser.FILE_FILTER_CHANGED_PROPERTY
				|| property == JFileChooser.FILE_HIDING_CHANGED_PROPERTY
				|| property == JFileChooser.FILE_SELECTION_MODE_CHANGED_PROPERTY)
		{
			// Invalidating first marks the cache dirty, so validateFileCache is sure to start a
			// new load.
			invalidateFileCache();
			validateFileCache();
		}
	}

	/**
	 * This method invalidates the current file cache by setting a flag that
	 * causes the cache to rebuild the next time it is accessed.
	 */
	public void invalidateFileCache()
	{

		files = null;

		directories = null;

		fileCache = null;

		bFileCacheDirty = true;
	}

	/**
	 * Returns a vector of the user-visible directories. This abstraction is
	 * pervasive in the Basic UI code.
	 * 
	 * @return a vector of the user visible directories
	 */
	public Vector getDirectories()
	{
		if (directories != null)
		{
			return new Vector(directories);
		}
		// getFiles fills both lists, so directories is non-null after this call.
		getFiles();
		return new Vector(directories);
	}

	/**
	 * Returns a vector of the user visible files. This Abstraction is pervasive
	 * in the Basic UI code.
	 * 
	 * @return a vector of the user visible files
	 */
	public Vector getFiles()
	{
		if (files != null)
		{
			return new Vector(files);
		}
		files = new ArrayList();
		directories = new ArrayList();
		// A ".." entry relative to the current directory always heads the directories list.
		directories.add(filechooser.getFileSystemView().createFileObject(filechooser.getCurrentDirectory(), ".."));
		if (fileCache != null)
		{
			for (int i = 0; i < getSize(); i++)
			{
				File f = (File) fileCache.get(i);
				// Each cached entry goes to exactly one list: traversable entries are directories,
				// the rest are files.
				if (filechooser.isTraversable(f))
				{
					directories.add(f);
				}
				else
				{
					files.add(f);
				}
			}
		}
		return new Vector(files);
	}

	/**
	 * Rebuilds the files list from the current directory. The files are filtered
	 * (JFileChooser.accept returns true) and cached here. The files are
	 * loaded asynchronously and the model is updated in invokeLater().
	 */
	public void validateFileCache()
	{
		// Nothing is reloaded while the cache is clean; only invalidateFileCache makes it dirty.
		if (!bFileCacheDirty)
		{
			return;
		}

		File currentDirectory = null;
		if (filechooser != null)
		{
			currentDirectory = filechooser.getCurrentDirectory();
		}

		// With no current directory the cache stays null, so getSize reports 0.
		if (currentDirectory == null)
		{
			invalidateFileCache();
			return;
		}

		synchronized (m_kLock)
		{
			if (loadThread != null)
			{
				// The old loader checks for interruption after each file and then cancels the
				// updates it has queued.
				loadThread.interrupt();
			}
			// A new id makes updates already queued by the old load ignore themselves.
			fetchID++;
			invalidateFileCache();
			// Updates append to this list on the event thread while getSize and getElementAt read
			// it, so each call is synchronized.
			fileCache = Collections.synchronizedList(new ArrayList(50));
			loadThread = new LoadFilesThread(currentDirectory, fetchID);
			loadThread.start();
		}
	}

	/**
	 * Fire ContentsChanged LIST_CONTENTS_CHANGED event.
	 */
	public void fireContentsChanged()
	{
		files = null;
		directories = null;
		// With an empty cache the range passed is 0 to -1.
		fireContentsChanged(this, 0, getSize() - 1);
	}

	public int getSize()
	{
		if (fileCache != null)
		{
			return fileCache.size();
		}
		else
		{
			return 0;
		}
	}

	public boolean contains(Object o)
	{
		if (fileCache != null)
		{
			return fileCache.contains(o);
		}
		else
		{
			return false;
		}
	}

	public int indexOf(Object o)
	{
		if (fileCache != null)
		{
			return fileCache.indexOf(o);
		}
		else
		{
			// Returns 0, not -1, when there is no cache.
			return 0;
		}
	}

    /**
     * Returns whether or not we are updating the file listing.
     * 
     * @return true if we are updating the file listing, false otherwise
     */
	public boolean isUpdating()
	{
		synchronized (m_kLock)
		{
			// loadThread is null until a load has been started.
			return loadThread != null && loadThread.isAlive();
		}
	}

	public Object getElementAt(int index)
	{
		if (fileCache != null)
		{
			return fileCache.get(index);
		}
		else
		{
			return null;
		}
	}

	public void intervalAdded(ListDataEvent e)
	{}

	public void intervalRemoved(ListDataEvent e)
	{}

	/**
	 * Sorts a list of files by name, ignoring case.
	 * 
	 * @param l a list of files to sort
	 */
	protected void sort(List l)
	{
		// An empty list gives hi0 = -1, so nothing is sorted.
		quickSort(l, 0, l.size() - 1);
	}

	private void quickSort(List a, int lo0, int hi0)
	{
		int lo = lo0;

		int hi = hi0;

		// Ranges of zero or one element are already sorted.
		if (hi0 > lo0)
		{

			/*
			 * Arbitrarily establishing partition element as the midpoint of the
			 * array.
			 */
			File partitionElement = (File) a.get((lo0 + hi0) / 2);

			// loop through the array until indices cross
			while (lo <= hi)
			{
				/*
				 * find the first element that is greater than or equal to the
				 * partition element starting from the left Index.
				 */
				while ((lo < hi0) && lt((File) a.get(lo), partitionElement))
					++lo;

				/*
				 * find an element that is smaller than or equal to the
				 * partition element starting from the right Index.
				 */
				while ((hi > lo0) && lt(partitionElement, (File) a.get(hi)))
					--hi;

				// if the indexes have not crossed, swap
				if (lo <= hi)
				{
					swap(a, lo, hi);
					++lo;
					--hi;
				}
			}

			/*
			 * If the right index has not reached the left side of array must
			 * now sort the left partition.
			 */
			if (lo0 < hi)
				quickSort(a, lo0, hi);

			/*
			 * If the left index has not reached the right side of array must
			 * now sort the right partition.
			 */
			if (lo < hi0)
				quickSort(a, lo, hi0);

		}
	}

	private void swap(List a, int i, int j)
	{
		Object T;
		T = a.get(i);
		a.set(i, a.get(j));
		a.set(j, T);
	}

	protected boolean lt(File a, File b)
	{
		// Names are lower-cased before comparing, so "apple" sorts before "README".
		return a.getName().toLowerCase().compareTo(b.getName().toLowerCase()) < 0;
	}

	private class DoChangeContents implements Runnable
	{
		private List files;

		private boolean doFire = true;

		private Object lock = new Object();

		private int fid;

		/**
		 * Constructs the class with the given files in it.
		 * 
		 * @param kFiles_ the list of files this is to process
		 * @param fid the fetch id this runnable belongs to
		 */
		public DoChangeContents(List kFiles_, int fid)
		{
			this.files = kFiles_;

			this.fid = fid;
		}

		/**
		 * Taking the lock lets a running update either finish adding or see the flag cleared,
		 * never half of each.
		 */
		private synchronized void cancel()
		{
			synchronized (lock)
			{
				doFire = false;
			}
		}

		/**
		 * Adds the files to the file cache, unless cancelled, and fires a
		 * contents changed event.
		 */
		public void run()
		{
			// An update from an older fetch does nothing at all, not even fire an event.
			if (fetchID == fid)
			{
				synchronized (lock)
				{
					if (doFire && fileCache != null)
					{
						fileCache.addAll(files);
					}
					// The event is fired even after cancellation, as long as the fetch id still
					// matches.
					fireContentsChanged();
				}
			}
		}
	}

    /**
     * This class takes care of loading a file listing in a separate thread.
     *  
     * 
     *
     */
	class LoadFilesThread extends Thread
	{
		private File currentDirectory = null;

		private int fid;

		/**
		 * 
		 * @param file_ the directory whose files are loaded
		 * @param fid_ the fetch id of this load
		 */
		public LoadFilesThread(File file_, int fid_)
		{
			super("Basic L&F File Loading Thread");
			this.currentDirectory = file_;
			this.fid = fid_;
		}

		/**
		 * Method responsible for handling the loading.
		 */
		public void run()
		{
			List newFileCache = new ArrayList(10);
			// The directory is listed on this loader thread, away from the event thread.
			File[] kFiles = filechooser.getFileSystemView().getFiles(currentDirectory,
					filechooser.isFileHidingEnabled());

			// Refresh the cache
			List kFilesList = new ArrayList();
			for (int kFileCount = 0; kFileCount < kFiles.length; kFileCount++)
			{
				// Only entries accepted by the chooser's current filter are kept, and they are
				// sorted by name before being split.
				if (filechooser.accept(kFiles[kFileCount]))
					kFilesList.add(kFiles[kFileCount]);
			}
			sort(kFilesList);

			List newFiles = new ArrayList(10);

			// run through the file list, add directories and selectable files
			// to fileCache
			List chunkFiles = new ArrayList();
			for (int i = 0; i < kFilesList.size(); i++)
			{
				File f = (File) kFilesList.get(i);
				boolean traversable = filechooser.isTraversable(f);
				// Directories are posted in batches. Other files are kept only when file selection
				// is enabled, and they are posted once at the end, so they appear after all
				// directories.
				if (traversable)
				{
					newFiles.add(f);
				}
				else if (!traversable && filechooser.isFileSelectionEnabled())
				{
					chunkFiles.add(f);
				}

				// A batch is posted at every ten directories and at the last entry, so 23
				// directories give batches of 10, 10 and 3. The final batch may be empty.
				if (newFiles.size() == 10 || i == kFilesList.size() - 1)
				{
					DoChangeContents runnable = new DoChangeContents(newFiles, fid);
					newFileCache.add(runnable);
					SwingUtilities.invokeLater(runnable);
					newFiles = new ArrayList(10);
				}

				// Checked after each entry; batches already queued are cancelled so a stale
				// listing is not added.
				if (isInterrupted())
				{
					cancelRunnables(newFileCache);
					return;
				}
			}

			DoChangeContents runnable = new DoChangeContents(chunkFiles, fid);
			newFileCache.add(runnable);
			SwingUtilities.invokeLater(runnable);

			if (isInterrupted())
			{
				cancelRunnables(newFileCache);
				return;
			}

			// Marked clean only after a complete listing has been queued; an interrupted load
			// leaves the cache dirty.
			bFileCacheDirty = false;

			synchronized (filechooser)
			{
				// Wakes any thread waiting on the file chooser's monitor for the load to finish.
				filechooser.notifyAll();
			}
		}

		/**
		 * 
		 * @param runnables_ the runnables to cancel
		 */
		public void cancelRunnables(List runnables_)
		{
			Iterator kIter = runnables_.iterator();

			while (kIter.hasNext())
			{
				DoChangeContents kCurrentRunnable = (DoChangeContents) kIter.next();
				kCurrentRunnable.cancel();
			}
		}
	}
}
