package mmc.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

import mmc.ui.ActionManager;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;
import mmc.ui.components.MMCDirectoryModel;
import mmc.ui.components.MMCFileChooser;
import mmc.ui.components.MMCFileChooserUI;
import mmc.ui.components.MMCJTextAreaAsJLabel;
import mmc.ui.preferences.UserPreferences;
import mmc.ui.util.Dialog;
import mmc.ui.util.FileFilterFactory;
import mmc.ui.util.MMCFileFilter;

/**
 * 
 * Provides utilities used by all other classes.
 * 
 */
public class GeneralUtilities
{
	/**
	 * Mouse listener for locking the frame.
	 */
	private static MouseListener m_mouseListener = new MouseAdapter()
	{
	};

	/**
	 * The object used for their initial directory and filter option sets.
	 */
	private static final MMCFileChooser m_fileChooser = new MMCFileChooser();

	private static final MMCFileFilter m_kAcceptAllFileFilter = FileFilterFactory.createAcceptAllFilter();

	/**
	 * This adds the file chooser UI so the user has file actions available
	 * after the first use of the file chooser.
	 */
	static
	{
		// Make sure the module-level file chooser has our custom UI so that it
		// will provide the created file action objects.
		String lsDirectory;

		// getUserSelectedFile casts getUI() to MMCFileChooserUI and its model to
		// MMCDirectoryModel, so this UI must be installed before the first call and must not be
		// replaced later.
		m_fileChooser.setUI(new MMCFileChooserUI());

		// Retrieve the last path used in a file chooser to start-off
		// the file chooser dialog.
		UserPreferences lPreferences = CentralController.getUserPreferences();

		// Reads the shared last path. A null result means no stored value, so the two-argument
		// lookup below falls back to the empty string. Before the preferences exist (the error
		// dialog of their own loading) there is no last path.
		lsDirectory = (lPreferences == null) ? "" : lPreferences.get("mmc.genelinker.lastpath.default");

		if (null == lsDirectory)
		{
			// Ensure there's a registered value for the last path.
			lsDirectory = lPreferences.get("mmc.genelinker.lastpath.default", "");
		}

		// We'll only try to set the directory if it has a value.
		if (lsDirectory != "")
		{
			// The shared chooser opens in the last directory any caller used, until a caller's own
			// key overrides it.
			m_fileChooser.setCurrentDirectory(new File(lsDirectory));
		}

		// We want to ensure only our filters are available. Removing the current filter must not
		// bring the look-and-feel's accept-all filter back.
		m_fileChooser.setAcceptAllFileFilterUsed(false);
		FileFilter[] lFileFilters = m_fileChooser.getChoosableFileFilters();

		// Remove all existing filters.
		for (int lnIndex = 0; lnIndex < lFileFilters.length; lnIndex++)
		{
			// Every filter is removed, including the look-and-feel's own accept-all filter, so the
			// shared accept-all filter added next is the only one offered.
			m_fileChooser.removeChoosableFileFilter(lFileFilters[lnIndex]);
		}

		// This stays the only filter until a caller passes a non-empty filter list.
		m_fileChooser.addChoosableFileFilter(m_kAcceptAllFileFilter);
	}

	/**
	 * Attach the application defined help action to the given component using
	 * the current help action data from the action manager.
	 */
	public static void attachHelpKeyAction(final JComponent component)
	{
		// If there is no action manager yet, nothing is bound and the method returns without
		// notice.
		ActionManager lActionManager = CentralController.getActionManager();

		if (null != lActionManager)
		{
			// A "show_help" action must be registered; a null result fails on the next line.
			Action lHelpAction = lActionManager.getAction("show_help");

			Object lzName = lHelpAction.getValue(Action.NAME);
			KeyStroke helpKeyStroke = (KeyStroke) lHelpAction.getValue(Action.ACCELERATOR_KEY);
			ActionMap actionMap = component.getActionMap();
			// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fires the key while focus is anywhere inside the
			// component, not only on the component itself.
			InputMap inputMap = component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

			// The action map and the input map share the help action's name as the key, which
			// links the accelerator to this action. A second call on the same component replaces
			// the earlier binding.
			actionMap.put(lzName, new AbstractAction()
			{
				// Help is shown for the component the key was bound to, not for the focused
				// descendant.
				public void actionPerformed(ActionEvent e)
				{
					// Call the help system, given the current component which
					// should match the focus component.
					CentralController.showHelp(component);
				}
			});

			inputMap.put(helpKeyStroke, lzName);
		}
	}

	/**
	 * Removes any non-legal characters from a file name.
	 */
	public static String createLegalFileName(String filename)
	{
		// Each of ' \ / : * ? " < > | becomes '_', so "a/b:c" becomes "a_b_c". A null name throws
		// NullPointerException.
		return new String(filename).replace('\'', '_').replace('\\', '_').replace('/', '_').replace(
			':', '_').replace('*', '_').replace('?', '_').replace('\"', '_').replace('<', '_').replace('>', '_')
			.replace('|', '_');
	}

	/**
	 * Returns a Calendar whose time zone is adjusted for a local time instead
	 * of GMT time.
	 */
	private static Calendar getCalendar()
	{
		// Only ZONE_OFFSET is used, not DST_OFFSET. The offset is cut to whole hours: -18,000,000
		// ms is -5 h, so 5 hours are added, and a +5:30 offset counts as 5 hours.
		Calendar lCalendar = Calendar.getInstance();

		lCalendar.add(Calendar.HOUR_OF_DAY, -(lCalendar.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000)));

		return lCalendar;
	}

	/**
	 * Generates a string representing the current system's date and local time.
	 * 
	 * @return Returns a string representing the current date and time in a
	 *         format that can be used as a directory name.
	 */
	public static String getDateAndTimeStamp()
	{
		return getDateAndTimeStamp(getCalendar());
	}

	/**
	 * Creates a string rep[resenting the given date in time.
	 * 
	 * @param ljTimestamp
	 *            The date/time.
	 * 
	 * @return Returns a string representation of the given date/time.
	 */
	public static String getDateAndTimeStamp(long ljTimestamp)
	{
		// Create calendar.
		Calendar lCalendar = Calendar.getInstance();

		// Adjust for the timezone offset.
		long ljTimeZoneOffset = lCalendar.get(Calendar.ZONE_OFFSET);

		// Set the calendar configured using the timestamp.
		lCalendar.setTime(new Date(ljTimestamp - ljTimeZoneOffset));

		// Here the full ZONE_OFFSET in milliseconds was taken off the timestamp, not whole hours
		// as in getCalendar. With an offset of +3,600,000 ms, the fields read one hour earlier.
		return getDateAndTimeStamp(lCalendar);
	}

	/**
	 * Generates a string representing the given calendar's date and time.
	 */
	public static String getDateAndTimeStamp(Calendar calendar)
	{
		// The result has the form "YYYY-MM-DD HH:MM:SS", with a single space between the date and
		// the time.
		StringBuffer lBuffer = new StringBuffer();

		lBuffer.append(getDateStamp(calendar));
		lBuffer.append(' ');
		lBuffer.append(getTimeStamp(calendar));

		return lBuffer.toString();
	}

	/**
	 * Generates a string representing the current system's local date.
	 * 
	 * @return Returns a string representing the current local date in a format
	 *         that can be used as a directory name.
	 */
	public static String getDateStamp()
	{
		return getDateStamp(getCalendar());
	}

	/**
	 * Generates a string representing the given calendar's date.
	 */
	private static String getDateStamp(Calendar calendar)
	{
		StringBuffer lBuffer = new StringBuffer();

		// Append the current year.
		lBuffer.append(calendar.get(Calendar.YEAR));

		lBuffer.append('-');

		// Add a zero if the month is one digit long.
		int lnMonth = calendar.get(Calendar.MONTH) + 1;

		// Calendar.MONTH is zero-based, so lnMonth runs from 1 to 12. Month index 2 becomes 3 and
		// is written as "03". The year is not padded.
		if (lnMonth < 10)
		{
			lBuffer.append('0');
		}

		lBuffer.append(lnMonth);

		lBuffer.append('-');

		// Add a zero if the date of month is one digit long.
		int lnDate = calendar.get(Calendar.DATE);

		if (lnDate < 10)
		{
			lBuffer.append('0');
		}

		lBuffer.append(lnDate);

		return lBuffer.toString();
	}

	/**
	 * Gets the point necessary to place the given component in the center of
	 * the screen.
	 * 
	 * @param component
	 *            Component we want to centered on the screen.
	 * 
	 * @return Returns the point necessary to center a component on the screen.
	 */
	public static Point getLocationForCenteredOnScreen(Component component)
	{
		int lnChildWidth = component.getWidth();
		int lnChildHeight = component.getHeight();

		Dimension lMyDimension = Toolkit.getDefaultToolkit().getScreenSize();
		int lnMyWidth = lMyDimension.width;
		int lnMyHeight = lMyDimension.height;

		// With a 1024-pixel-wide screen and a 400-pixel-wide component, x is (1024 - 400) / 2 =
		// 312. A component wider than the screen gets a negative x. A component with no size yet
		// has its corner at the screen centre.
		int lnChildX = (lnMyWidth - lnChildWidth) / 2;
		int lnChildY = (lnMyHeight - lnChildHeight) / 2;

		return new Point(lnChildX, lnChildY);
	}

	/**
	 * Calculates where to draw a window we don't already know the size of.
	 * 
	 * @param parentComponent
	 *            The component on which the child will be drawn.
	 * @param component
	 *            The component to be drawn.
	 * @param x
	 *            The x position to draw the given component.
	 * @param y
	 *            The y position to draw the component.
	 * 
	 * @return Returns a point at which the given component should be drawn.
	 */
	public static Point getLocationToMaximizeVisibility(JComponent parentComponent,
		JComponent component, int x, int y)
	{
		// The parent must be inside a top-level container, or lRoot is null. It must also be
		// showing, because getLocationOnScreen throws IllegalComponentStateException on hidden
		// components.
		Container lRoot = parentComponent.getTopLevelAncestor();
		Dimension lApplicationDimension = lRoot.getSize();

		// Determine where the parent component currently is on the screen.
		Point lFrameLocationOnScreen = lRoot.getLocationOnScreen();

		// Given the parent component's location, determine where to place the
		// given component in relation to the parent.
		Point lComponentLocationOnScreen = parentComponent.getLocationOnScreen();

		int lnXPosition = x;
		// The overflow is how far the child's right edge would pass the frame's right edge on
		// screen. Example: parent at screen x 100, x 300, width 200 gives an edge at 600. A frame
		// at 0 that is 500 wide gives an overflow of 100, so x becomes 200.
		int lnXOverflow = (lComponentLocationOnScreen.x + lnXPosition + component.getWidth())
			- (lFrameLocationOnScreen.x + lApplicationDimension.width);

		// The child is only moved left or up, never clamped at the left or top edge, so a child
		// larger than the frame can end up at a negative position. The result stays relative to
		// the parent.
		if (lnXOverflow > 0)
		{
			lnXPosition -= lnXOverflow;
		}

		int lnYPosition = y;
		int lnYOverflow = (lComponentLocationOnScreen.y + lnYPosition + component.getHeight())
			- (lFrameLocationOnScreen.y + lApplicationDimension.height);

		if (lnYOverflow > 0)
		{
			lnYPosition -= lnYOverflow;
		}

		return new Point(lnXPosition, lnYPosition);
	}

	/**
	 * Gets the amount of memory in bytes currently being used by the system.
	 * 
	 * @return Returns the amount of memory used in bytes.
	 */
	public static long getMemoryUsed()
	{
		Runtime lCurrentVM = Runtime.getRuntime();

		// Heap in use equals the heap currently reserved minus the free part. Heap the JVM has not
		// reserved yet is not counted.
		return lCurrentVM.totalMemory() - lCurrentVM.freeMemory();
	}

	/**
	 * Determines the point to display the given popup menu such that the menu
	 * won't cause a rendering outside the visible screen.
	 * 
	 * @param point
	 *            The point at which the user expects the menu to display.
	 * @param popup
	 *            The menu that will attempt to show itself at the given point.
	 * @param eventSource
	 *            The component the given point is relative to.
	 * @param popupSource
	 *            The component the returned point is relative to.
	 * 
	 * @return Returns the modified point such that the menu will display on the
	 *         screen.
	 */
	public static Point getPopupLocation(Point point, JPopupMenu popup, Component eventSource,
		Component popupSource)
	{
		// Preferred size is used, not the current size. The caller's Point is converted in place
		// and returned, so the caller's object is changed.
		Dimension popupSize = popup.getPreferredSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Get the point at which the popup would appear on the screen.
		SwingUtilities.convertPointToScreen(point, eventSource);

		// Shift the popup menu if it won't fit on the screen.
		double lnXPosition = point.getX();
		double lnYPosition = point.getY();

		// On overflow the menu is flipped to end at the point rather than clamped. Example: point
		// x 900, width 200, screen 1024 gives x 700.
		if (point.getX() + popupSize.getWidth() > screenSize.getWidth())
		{
			lnXPosition = point.getX() - popupSize.getWidth();
		}

		if (point.getY() + popupSize.getHeight() > screenSize.getHeight())
		{
			lnYPosition = point.getY() - popupSize.getHeight();
		}

		// Adjust the local point.
		point.setLocation(lnXPosition, lnYPosition);

		// Return the location relative to the source of the popup request.
		SwingUtilities.convertPointFromScreen(point, popupSource);

		// This is the same Point object that was passed in, now relative to popupSource.
		return point;
	}

	/**
	 * Reverses the key to value mapping of the given source map and places the
	 * result in the given destination map.
	 * 
	 * @param source
	 *            The source map.
	 * @param destination
	 *            The destination map.
	 */
	@SuppressWarnings("unchecked")
	public static void reverseMap(Map source, Map destination)
	{
		// Verify we have valid parameters.
		if (null == source)
		{
			throw new IllegalArgumentException("The source map is null.");
		}

		if (null == destination)
		{
			throw new IllegalArgumentException("The destination map is null.");
		}

		// Process all of the mappings of the source map.
		Set<Map.Entry> cEntries = source.entrySet();

		// Each source value becomes a key mapped to a List of all keys that held it: {a=1, b=1,
		// c=2} gives {1=[a, b], 2=[c]}. Within a list, keys follow the source's iteration order.
		for (Map.Entry lEntry : cEntries)
		{
			// Attempt to retrieve the value to use as the key.
			Object lValue = lEntry.getValue();
			// Existing destination entries are appended to, not replaced. An existing value that
			// is not a List throws ClassCastException.
			List lList = (List) destination.get(lValue);

			// Create the list if it doesn't exist.
			if (null == lList)
			{
				lList = new ArrayList();

				destination.put(lValue, lList);
			}

			// Append the key for this value.
			lList.add(lEntry.getKey());
		}
	}

	/**
	 * Generates a string representing the current system's local time.
	 * 
	 * @return Returns a string representing the current local time in a
	 *         format that can be used as a directory name.
	 */
	public static String getTimeStamp()
	{
		return getTimeStamp(getCalendar());
	}

	/**
	 * Generates a string representing the given calendar's time.
	 */
	private static String getTimeStamp(Calendar calendar)
	{
		StringBuffer lBuffer = new StringBuffer();

		// Add a zero if the hour is one digit long.
		int lnHour = calendar.get(Calendar.HOUR_OF_DAY);

		// HOUR_OF_DAY runs from 0 to 23. Each field is padded to two digits, giving "HH:MM:SS".
		if (lnHour < 10)
		{
			lBuffer.append('0');
		}

		lBuffer.append(lnHour);

		lBuffer.append(':');

		// Add a zero if the minute is one digit long.
		int lnMinute = calendar.get(Calendar.MINUTE);

		if (lnMinute < 10)
		{
			lBuffer.append('0');
		}

		lBuffer.append(lnMinute);

		lBuffer.append(':');

		// Add a zero if the second is one digit long.
		int lnSeconds = calendar.get(Calendar.SECOND);

		if (lnSeconds < 10)
		{
			lBuffer.append('0');
		}

		lBuffer.append(lnSeconds);

		return lBuffer.toString();
	}

	/**
	 * Gives the user a chance to select an import/export file, setting the
	 * current directory to the value present in the preferences.
	 * 
	 * @param owner
	 *            The parent component of the file chooser.
	 * @param prefixKey
	 *            The prefix key to use in saving the directory after the user
	 *            is done choosing the file.
	 * @param isOpenDialogAction
	 *            Determines whether the dialog is an open file dialog if true
	 *            or a save file dialog if false.
	 * @param fileFilters
	 *            The file filters to offer. If the list is empty, the current
	 *            filters are kept.
	 * 
	 * @return Returns the file selected by the user or null if they cancelled.
	 */
	public static File getUserSelectedFile(Component owner, String prefixKey,
		boolean isOpenDialogAction, List fileFilters)
	{
		// The chooser is shared by every caller. Passing an empty title keeps whatever title an
		// earlier call set.
		return getUserSelectedFile(owner, prefixKey, isOpenDialogAction, "", "", fileFilters);
	}

	/**
	 * Gives the user a chance to select an import/export file, setting the
	 * current directory to the value present in the preferences.
	 * 
	 * @param owner
	 *            The parent component of the file chooser.
	 * @param prefixKey
	 *            The prefix key to use in saving the directory after the user
	 *            is done choosing the file.
	 * @param isOpenDialogAction
	 *            Determines whether the dialog is an open file dialog if true
	 *            or a save file dialog if false.
	 * @param initialSelection
	 *            The value used as the initial selection in the file chooser.
	 * @param fileFilters
	 *            The file filters to offer. If the list is empty, the current
	 *            filters are kept.
	 * 
	 * @return Returns the file selected by the user or null if they cancelled.
	 */
	public static File getUserSelectedFile(Component owner, String prefixKey,
		boolean isOpenDialogAction, String initialSelection, List fileFilters)
	{
		return getUserSelectedFile(owner, prefixKey, isOpenDialogAction, initialSelection, "",
			fileFilters);
	}

	/**
	 * Gives the user a chance to select an import/export file, setting the
	 * current directory to the value present in the preferences.
	 * 
	 * @param owner
	 *            The parent component of the file chooser.
	 * @param prefixKey
	 *            The prefix key to use in saving the directory after the user
	 *            is done choosing the file.
	 * @param isOpenDialogAction
	 *            Determines whether the dialog is an open file dialog if true
	 *            or a save file dialog if false.
	 * @param initialSelection
	 *            The value used as the initial selection in the file chooser.
	 * @param dialogTitle
	 *            The value used as the title of the dialog.
	 * @param fileFilters
	 *            The file filters to offer. If the list is empty, the current
	 *            filters are kept.
	 * 
	 * @return Returns the file selected by the user or null if they cancelled.
	 */
	public static File getUserSelectedFile(Component owner, String prefixKey,
		boolean isOpenDialogAction, String initialSelection, String dialogTitle, List fileFilters)
	{
		boolean lbFiltersChanged = false;

		// If the parameter value is non-empty, ensure all of the given filters
		// are added.
		if (!fileFilters.isEmpty())
		{
			// Remove all existing filters.
			FileFilter[] lFileFilters = m_fileChooser.getChoosableFileFilters();

			// Only a non-empty list replaces the filters; an empty list keeps the filters left by
			// the previous call. The shared accept-all filter is removed too unless the list
			// contains it.
			for (int i = 0; i < lFileFilters.length; i++)
			{
				m_fileChooser.removeChoosableFileFilter(lFileFilters[i]);
			}

			// Now add the filters to the file chooser.
			ListIterator lIterator = fileFilters.listIterator(fileFilters.size());
			MMCFileFilter lFileFilter;

			// The filters are offered in reverse list order, and the list's first filter is the
			// selected one (JFileChooser.addChoosableFileFilter no longer makes each added filter
			// current).
			while (lIterator.hasPrevious())
			{
				// Every element must be an MMCFileFilter, or ClassCastException is thrown.
				lFileFilter = (MMCFileFilter) lIterator.previous();
				m_fileChooser.addChoosableFileFilter(lFileFilter);
			}
			m_fileChooser.setFileFilter((FileFilter) fileFilters.get(0));

			lbFiltersChanged = true;
		}

		// Retrieve the user preference last path.
		UserPreferences lPreferences = CentralController.getUserPreferences();
		// Each caller's key remembers its own directory. A key never saved falls back to the
		// shared last path.
		String lsDirectory = lPreferences.get(prefixKey);

		if (null == lsDirectory)
		{
			lsDirectory = lPreferences.get("mmc.genelinker.lastpath.default", "");
		}

		// Save the current directory.
		String lsOldDirectory = m_fileChooser.getCurrentDirectory().getPath();

		// If a new directory is given, change the current path to it.
		if ((lsDirectory != "") && (!lsOldDirectory.equals(lsDirectory)))
		{
			m_fileChooser.setCurrentDirectory(new File(lsDirectory));

			lbFiltersChanged = true;
		}

		// Set the default file name.
		m_fileChooser.setSelectedFile(new File(initialSelection));

		// A null title, or the empty title from the overloads, keeps the title left by an earlier
		// call.
		if ((dialogTitle != "") && (dialogTitle != null))
		{
			m_fileChooser.setDialogTitle(dialogTitle);
		}

		// Keep moving up the parents until we find a frame.
		Component lResolvedOwner = owner;

		// Climbs to the enclosing Frame. A null owner, or one with no Frame ancestor, shows the
		// dialog with no parent.
		while ((null != lResolvedOwner) && (!(lResolvedOwner instanceof Frame)))
		{
			lResolvedOwner = lResolvedOwner.getParent();
		}

		// Wait for the directory model to finish updating before displaying
		// the file chooser.
		synchronized (m_fileChooser)
		{
			// Waits at most 10,000 ms and returns early only on a notify of m_fileChooser. A
			// timeout or an interrupt is ignored and the dialog opens anyway.
			if (((MMCDirectoryModel) ((MMCFileChooserUI) m_fileChooser.getUI()).getModel())
				.isUpdating())
			{
				try
				{
					m_fileChooser.wait(10000L);
				}
				catch (InterruptedException e)
				{
				}
			}
		}

		// Show the open dialog and wait for a user response.
		int lnResult;

		if (isOpenDialogAction)
		{
			// Blocks until the modal dialog closes.
			lnResult = m_fileChooser.showOpenDialog(lResolvedOwner);
		}
		else
		{
			lnResult = m_fileChooser.showSaveDialog(lResolvedOwner);
		}

		File lResultFile = null;

		if (lnResult == JFileChooser.APPROVE_OPTION)
		{
			lResultFile = m_fileChooser.getSelectedFile();

			// Save the current directory for future reference.
			String lsNewDirectory = lResultFile.getParentFile().getAbsolutePath();

			// Determine if the file selected by the user matches one of
			// our extensions for the current file filter. If no, add the
			// default extension.
			MMCFileFilter lActiveFilter = (MMCFileFilter) m_fileChooser.getFileFilter();
			String lsAbsolutePath = lResultFile.getAbsolutePath();
			int lnDotIndex = lsAbsolutePath.lastIndexOf('.');
			boolean lbDotMatch = false;

			// Open dialogs, names with no dot and names the filter accepts (every name under the
			// accept-all filter) keep the name as chosen. The default extension is only added when
			// the text after the last dot in the full path matches none of the active filter's
			// extensions: "data.txt" under a filter for "csv" becomes "data.txt.csv".
			if ((lnDotIndex == -1) || (isOpenDialogAction) || lActiveFilter.accept(lResultFile))
			{
				lbDotMatch = true;
			}
			else
			{
				// Extract the extension from the source string.
				String lsExtension = lsAbsolutePath.substring(lnDotIndex + 1);
				Iterator lIterator = lActiveFilter.getExtensions().iterator();

				while (lIterator.hasNext())
				{
					// The comparison ignores case, and the text compared has no leading dot, so
					// filter extensions must be stored without one.
					if (lsExtension.equalsIgnoreCase((String) lIterator.next()))
					{
						lbDotMatch = true;
						break;
					}
				}
			}

			if (!lbDotMatch)
			{
				// If we don't match the current filter, then add the default
				// extension for this filter.
				lResultFile = new File(lResultFile.getAbsolutePath() + "."
					+ lActiveFilter.getDefaultExtension());
			}

			// For save file dialogs, we should ensure the file doesn't exist
			// already.
			if (!isOpenDialogAction && lResultFile.exists())
			{
				// Modify the message to take the current file name.
				Object[] larrArguments = {
					lResultFile.getName()
				};

				// The file name fills placeholder {0} of the overwrite message.
				String lsMessageToUse = MessageFormat.format(
					UserVisibleStrings.g_ks_OverwriteFileMessage, larrArguments);

				MMCJTextAreaAsJLabel lMessage = new MMCJTextAreaAsJLabel(lsMessageToUse);

				JPanel lPanel = new JPanel();

				lPanel.add(lMessage);
				lMessage.setPreferredSize(new Dimension(200, 50));

				lPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

				// Anything but OK returns null, like a cancel. No preference is saved and the file
				// cache is not revalidated.
				if (Dialog.showConfirmationDialog(owner, "File Exists", lPanel) != Dialog.m_knOKResult)
				{
					return null;
				}
			}

			// Save the new directory in the user's preferences.
			lPreferences.set(prefixKey, lsNewDirectory);

			// Always save the last path for future reference too.
			lPreferences.set("mmc.genelinker.lastpath.default", lsNewDirectory);
		}

		// Helps the file chooser find files added since it's files were
		// initially obtained.
		((MMCFileChooserUI) m_fileChooser.getUI()).getModel().validateFileCache();

		// Null when the user cancelled; otherwise the chosen file, possibly with the default
		// extension added.
		return lResultFile;
	}

	/**
	 * Gives the user a chance to select an import/export file, setting the
	 * current directory to the value present in the preferences.
	 * 
	 * @param owner
	 *            The parent component of the file chooser.
	 * @param prefixKey
	 *            The prefix key to use in saving the directory after the user
	 *            is done choosing the file.
	 * @param isOpenDialogAction
	 *            Determines whether the dialog is an open file dialog if true
	 *            or a save file dialog if false.
	 * 
	 * @return Returns the file selected by the user or null if they cancelled.
	 */
	public static File getUserSelectedFile(Component owner, String prefixKey,
		boolean isOpenDialogAction)
	{
		// An empty list keeps the chooser's current filters.
		return getUserSelectedFile(owner, prefixKey, isOpenDialogAction, "", "", new ArrayList(0));
	}

	/**
	 * Gives the user a chance to select an import/export file, setting the
	 * current directory to the value present in the preferences.
	 * 
	 * @param owner
	 *            The parent component of the file chooser.
	 * @param prefixKey
	 *            The prefix key to use in saving the directory after the user
	 *            is done choosing the file.
	 * @param isOpenDialogAction
	 *            Determines whether the dialog is an open file dialog if true
	 *            or a save file dialog if false.
	 * @param initialSelection
	 *            The value used as the initial selection in the file chooser.
	 * 
	 * @return Returns the file selected by the user or null if they cancelled.
	 */
	public static File getUserSelectedFile(Component owner, String prefixKey,
		boolean isOpenDialogAction, String initialSelection)
	{
		return getUserSelectedFile(owner, prefixKey, isOpenDialogAction, initialSelection, "",
			new ArrayList(0));
	}

	/**
	 * Gives the user a chance to select an import/export file, setting the
	 * current directory to the value present in the preferences.
	 * 
	 * @param owner
	 *            The parent component of the file chooser.
	 * @param prefixKey
	 *            The prefix key to use in saving the directory after the user
	 *            is done choosing the file.
	 * @param isOpenDialogAction
	 *            Determines whether the dialog is an open file dialog if true
	 *            or a save file dialog if false.
	 * @param initialSelection
	 *            The value used as the initial selection in the file chooser.
	 * @param dialogTitle
	 *            The value used as the title of the dialog.
	 * 
	 * @return Returns the file selected by the user or null if they cancelled.
	 */
	public static File getUserSelectedFile(Component owner, String prefixKey,
		boolean isOpenDialogAction, String initialSelection, String dialogTitle)
	{
		return getUserSelectedFile(owner, prefixKey, isOpenDialogAction, initialSelection,
			dialogTitle, new ArrayList(0));
	}

	/**
	 * Locks the given frame to prevent the user for doing anything with it
	 * except a selection of the frame.
	 * 
	 * @param target
	 *            The frame to lock.
	 */
	public static void lockFrame(JFrame target)
	{
		// A visible glass pane only intercepts mouse events while it has a mouse listener, so this
		// empty adapter is what blocks clicks. Keyboard input still reaches the frame.
		target.getGlassPane().addMouseListener(m_mouseListener);

		target.getGlassPane().setVisible(true);
	}

	/**
	 * Finds the maximum of two values.
	 * 
	 * @param first
	 *            First value.
	 * @param second
	 *            Second value.
	 * @return Returns the greater of the two given numbers.
	 */
	public static int maximum(int first, int second)
	{
		if (first > second)
		{
			return first;
		}

		return second;
	}

	/**
	 * Helper method that walks the given parent's children recursively.
	 */
	public static void printChildren(Container parent)
	{
		// Get the number of children.
		int lnNumberChildren = parent.getComponentCount();

		Component lChildren;

		// Process each child.
		for (int lnIndex = 0; lnIndex != lnNumberChildren; lnIndex++)
		{
			lChildren = parent.getComponent(lnIndex);

			// Recurse if the child has children.
			if (lChildren instanceof Container)
			{
				printChildren((Container) lChildren);
			}
		}
	}

	/**
	 * Converts a collection of integers (boxed) into an int array.
	 * 
	 * @param collection
	 *            The collection of Integer values.
	 * @return Returns the values of the collection in iteration order.
	 */
	public static int[] toIntArray(Collection collection)
	{
		// Get the size of the collection.
		int lnSize = collection.size();

		// Create the array to return.
		int[] larrInts = new int[lnSize];

		// Iterate through the given collection, adding the integers to each
		// element of the array sequentially.
		Iterator lIterator = collection.iterator();
		int lnIndex = 0;

		while (lIterator.hasNext())
		{
			// Every element must be an Integer. A null element throws NullPointerException, and
			// any other type throws ClassCastException.
			larrInts[lnIndex] = ((Integer) lIterator.next()).intValue();

			lnIndex++;
		}

		return larrInts;
	}

	/**
	 * Unlocks the given frame.
	 * 
	 * @param target
	 *            The frame to unlock
	 */
	public static void unlockFrame(JFrame target)
	{
		// Removes the same shared listener that lockFrame added.
		target.getGlassPane().removeMouseListener(m_mouseListener);

		target.getGlassPane().setVisible(false);
	}
}
