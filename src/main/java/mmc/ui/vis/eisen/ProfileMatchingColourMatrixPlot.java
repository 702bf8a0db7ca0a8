/*
 * A colour matrix plot for profile matched results. When its frame closes or the application
 * exits, it asks the user whether to keep the result, unless the result is already saved or the
 * experiment was deleted. Answering OK adds the result to the navigator through the save handler.
 * Answering No marks the experiment for later removal through the delete handler. Both answers set
 * the saved flag, so later closes pass straight through. Columns are mapped through the data
 * source and rows keep source order. Both handlers must be set before the prompt can act on OK or
 * No.
 */
package mmc.ui.vis.eisen;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;

import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.UserVisibleStrings;
import mmc.ui.gradient.GradientLegend;
import mmc.ui.gradient.GradientModel;
import mmc.ui.util.Dialog;
import mmc.ui.vis.eisen.datasource.EisenDataSourceColumnProfileMatchedImpl;
import mmc.util.ExitWatcher;

//==============================================================
/**
* User interface for Profile Matching experiments.
*/
public class ProfileMatchingColourMatrixPlot extends EisenColumnWisePlot
implements ExitWatcher
{
	/**
	 * Used by the prompt's OK path, and registered as the global "save_ profile" action while the
	 * plot is active and unsaved; null until setSaveHandler is called.
	 */
	private ProfileMatchingSaveActionListener m_SaveActionHandler;

	/**
	 * Used by the prompt's No path; null until setDeleteHandler is called.
	 */
	private ProfileMatchingDeleteActionListener m_DeleteActionHandler;

	/**
	 * Becomes true once the user saves or declines; from then on closing and exiting no longer
	 * prompt.
	 */
	private boolean m_bProfileSaved = false;

	protected boolean m_bProfileMatchingEnabled = true;

	public ProfileMatchingColourMatrixPlot(EisenDataSourceColumnProfileMatchedImpl plotSource,
	                                       GradientModel gradientModel,
	                                       GradientLegend gradientLegend, int nOriginalTableId)
	{
		super(plotSource, gradientModel, gradientLegend, nOriginalTableId);
		m_ResizeAction = new ColourMatrixResizeAction ("Resize...",
		    Icons.m_kBlankIcon, this);
	}


	public void checkToSaveProfile(InternalFrameEvent internalFrameevent)
	{
		boolean bExperimentDeleted = false;
		// The deleted flag is read under this object's monitor; the rest of the method runs
		// outside it.
		synchronized (this)
		{
			if (getExperimentDeletedFlag())
			{
				bExperimentDeleted = true;
			}
		}

		if (!bExperimentDeleted)
		{
			final JInternalFrame kInternalFrame =
			  (JInternalFrame) internalFrameevent.getSource();

			// When a save prompt answered OK or No, doDefaultCloseAction fires the closing event
			// again and this method runs again. It now sees the saved flag and switches to
			// DISPOSE_ON_CLOSE, so Swing disposes the frame. If the experiment was deleted, the
			// close operation is left as it was.
			if (isProfileSaved())
			{
				// Normal close after a save.
				kInternalFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			}
			else
			{
				// Ask if user wishes to save.
				kInternalFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

				// The waiting state is set here and cleared inside the worker task once the prompt
				// returns.
				CentralController.setApplicationWaiting(true);
				CentralController.getWorkerThread().execute(
				  new Runnable()
				  {
					public void run()
					{
						// Brings the frame forward so the user can see which plot the question is
						// about.
						kInternalFrame.toFront();
						int nSaveVal = promptUserToSave();

						CentralController.setApplicationWaiting(false);
						// Cancel or any other result leaves the frame open with the saved flag
						// still false, so the next close prompts again.
						if ((nSaveVal == Dialog.m_knOKResult) ||
						    (nSaveVal == Dialog.m_knNoResult))
						{
							// Close window as normal.
							kInternalFrame.doDefaultCloseAction();
						}
					}
				  });

			}  // end if has not saved profile.

		}  // end if experiment not deleted.

	}  // end check to save profile.


	//======================================================================
	protected int getColumnMapping(int nColumn)
	{
		// Display columns follow the data source's profile matched order, while rows map one to
		// one; the reverse mappings below mirror this.
		return m_dataSource.getMapping(nColumn);
	}

	protected int getRowMapping(int nRow)
	{
		return nRow;
	}

	protected int getReverseColumnMapping(int nSampleIndex)
	{
		return m_dataSource.getReverseMapping(nSampleIndex);
	}

	protected int getReverseRowMapping(int nGeneIndex)
	{
		return nGeneIndex;
	}


	//======================================================================
	public void deleteProfileMatchingExperimentFromRepository()
	{
		// Runs on the caller's thread, unlike the delete handler's own actionPerformed, which
		// hands the work to the worker thread.
		m_DeleteActionHandler.deleteResultsFromRepository();
	}

	public void saveProfileMatchingExperimentToNavigator()
	{
		// A synthetic event with id 0 and an empty command; the save handler does not read the
		// event.
		ActionEvent saveEvent = new ActionEvent(this, 0, "");
		m_SaveActionHandler.actionPerformed(saveEvent);
	}

	public final boolean isProfileSaved()
	{
		return m_bProfileSaved;
	}

	public void internalFrameClosing(InternalFrameEvent internalFrameevent)
	{
		checkToSaveProfile(internalFrameevent);

	}  // end on window closing.


	public boolean isProfileMatchingEnabled()
	{
		return m_bProfileMatchingEnabled;
	}


	//----------------------------------------------------------------------
	public void setProfileSaved(boolean bProfileSaved)
	{
		m_bProfileSaved = bProfileSaved;
	}

	public void setProfileMatchingEnabled(boolean bProfileMatchingEnabled)
	{
		m_bProfileMatchingEnabled = bProfileMatchingEnabled;
	}

	//----------------------------------------------------------------------
	public ProfileMatchingSaveActionListener getSaveHandler()
	{
		return m_SaveActionHandler;
	}


	public void setSaveHandler(ProfileMatchingSaveActionListener pmHandler)
	{
		this.m_SaveActionHandler = pmHandler;
	}


	//----------------------------------------------------------------------
	// Bring up dialog panel and ask the user to save the experiment/profile.
	private int promptUserToSave()
	{
		int nReturnVal;

		// The question is two labels: the stock save question, then the frame title in quotes
		// followed by the question mark string.
		JPanel questionPanel = new JPanel();
		questionPanel.add(new JLabel(UserVisibleStrings.g_ks_ProfileSaveQuestion));
		StringBuffer titleTextBuffer = new StringBuffer();
		titleTextBuffer.append("\"");
		titleTextBuffer.append(getInternalFrame().getTitle());
		titleTextBuffer.append("\"");
		titleTextBuffer.append(UserVisibleStrings.g_ksQuestion_Mark);
		questionPanel.add(new JLabel(titleTextBuffer.toString()));
		// The dialog blocks this thread until the user answers. checkToSaveProfile calls this from
		// the worker thread, while systemExiting calls it on its own caller's thread.
		nReturnVal = Dialog.showDecisionDialog(CentralController.getMainFrame(),
		                                       UserVisibleStrings.g_ksApplicationName, questionPanel);

		if (nReturnVal == Dialog.m_knOKResult)
		{
			m_bProfileSaved = true;
			saveProfileMatchingExperimentToNavigator();
		}
		else if (nReturnVal == Dialog.m_knNoResult)
		{
			// The delete handler first sets the saved flag to false, so the flag must be set true
			// after the call; in the other order the plot would prompt again on close.
			deleteProfileMatchingExperimentFromRepository();
			m_bProfileSaved = true;
		}

		return nReturnVal;
	}  // end prompt user to save.


	//----------------------------------------------------------------------
	public void setDeleteHandler(ProfileMatchingDeleteActionListener pmHandler)
	{
		this.m_DeleteActionHandler = pmHandler;
	}


	//-----------------------------------------------------------------------
	public void updateActionHandlers(boolean bUpdateColouringHandlers)
	{
		// Handlers are not refreshed while a linkage event is being processed, unless a colouring
		// refresh is explicitly requested.
		if (!this.m_LinkageHelper.getLinkageEventBeingProcessedFlag() || bUpdateColouringHandlers)
		{
			super.updateActionHandlers(bUpdateColouringHandlers);
			// The global save action is cleared first and re-registered only for an active,
			// unsaved plot, so a saved or inactive plot leaves no save handler installed.
			CentralController.setActionHandler("save_ profile", null);
			if (this.isActivated())
			{
				if (!this.isProfileSaved())
				{
					CentralController.setActionHandler("save_ profile",
					    m_SaveActionHandler);
				}
			}
		}
	}


	//======================================================================
	public boolean systemExiting()
	{
		// Returns false only when the user cancels the prompt. A deleted experiment or a saved
		// profile lets the exit go ahead without asking.
		boolean bSystemExiting = true;
		boolean bExperimentDeleted = false;

		synchronized (this)
		{
			if (getExperimentDeletedFlag())
			{
				bExperimentDeleted = true;
			}
		}

		if(!bExperimentDeleted)
		{
			if (!isProfileSaved())
			{
				// Ask if user wishes to save.
				int nSaveVal = promptUserToSave();

				//---------------------------------------------------------
				if (nSaveVal == Dialog.m_knCancelResult)
				{
					// Cancel aborts the exit.
					bSystemExiting = false;
				}
			}  // end if has not saved profile.
		}

		return bSystemExiting;
	}


} // end class ProfileMatchingColourMatrixPlot
//------------------------------------------------------------------------
