/*
 * Opens a gradient plot viewer for an IBIS classifier agent. Both display overloads switch on the
 * busy indicators on a worker thread, find the classifier agent and its parent agent, and pass
 * them to runViewer. runViewer builds the viewer using the parent's table identifier as the
 * experiment family, attaches an image exporter, and posts the frame placement to the Swing event
 * thread, where the indicators are cleared.
 */
package mmc.ui.navigator;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mmc.services.ibis.IBISCreateClassifierServiceAgent;
import mmc.ui.CentralController;
import mmc.ui.Icons;
import mmc.ui.export.ImageExporter;
import mmc.ui.viewer.IBISGradientPlotViewer;

/**
 * ShowIBISPlot starts the viewer for an IBIS classifier output.
 */
public class ShowIBISPlot {
	/* Member Methods */
	/*============================================================================*/
    public static void display (final Navigator kNavigator)
    {
		CentralController.logMessage ("Showing IBIS gradient plot.");
		// Agent lookup and viewer construction run on the worker thread; runViewer itself posts
		// only the frame work to the event thread.
		CentralController.getWorkerThread().execute (new Runnable() {
			public void run()
			{
				CentralController.setThrobbing (true);
				CentralController.setApplicationWaiting (true);
				int nExperimentIdentifier;
				int nTableIdentifier;
				
				CentralController.setStatusMessage ("Retrieving the data.");
				// The selected node's agent is the classifier, and the parent agent's table
				// identifier is passed to runViewer as the experiment family identifier.
				final ServiceAgent kNode = kNavigator.getAgentOfSelectedNode();
			    ServiceAgent kParentNode = kNavigator.getParentOfSelectedAgent();
			    nExperimentIdentifier=kNode.getExperimentIdentifier();
			    nTableIdentifier=kNode.getTableIdentifier();
			    // The selected node itself is the linkage target for the viewer.
			    ShowIBISPlot.runViewer (kNode, kParentNode.getTableIdentifier(), kNavigator.getSelectedNode());
			}
    	});
    }
    /*============================================================================*/
    public static void display (final ExperimentNode kNode, final ServiceAgent kParentAgent, final ExperimentNode kParentNodeForLinkage)
    {
		CentralController.logMessage ("Showing IBIS gradient plot.");
		CentralController.getWorkerThread().execute (new Runnable() {
			public void run()
			{
				CentralController.setThrobbing (true);
				CentralController.setApplicationWaiting (true);
				int nExperimentIdentifier;
				int nTableIdentifier;
				
				CentralController.setStatusMessage ("Retrieving the data.");
			    // This overload takes the classifier node and its parent agent explicitly instead
			    // of reading the navigator's selection, and it lets the caller choose the linkage
			    // node.
			    ServiceAgent kAgent = (ServiceAgent)kNode.getUserObject();
			    nExperimentIdentifier=kAgent.getExperimentIdentifier();
			    nTableIdentifier=kAgent.getTableIdentifier();
			    // The parent agent's table identifier becomes the experiment family identifier,
			    // just as in the selection-based overload.
			    ShowIBISPlot.runViewer (kAgent, kParentAgent.getTableIdentifier(), kParentNodeForLinkage);
			}
    	});
    }
    /*============================================================================*/
    public static void runViewer (final ServiceAgent kNode, int nExperimentFamilyIdentifier, final ExperimentNode kParentNodeForLinkage)
    {
	    String ksTitle=kNode.getName();
	    // The agent is cast to the IBIS classifier agent type, so this method accepts only agents
	    // of that class, and any other agent type causes a ClassCastException here.
	    final IBISGradientPlotViewer kViewer=new IBISGradientPlotViewer((IBISCreateClassifierServiceAgent)kNode, nExperimentFamilyIdentifier);
	    final String ksDefaultTitle = "Classifier Gradient Plot: " + ksTitle;

		kViewer.setLinkageExperimentNode (kParentNodeForLinkage);
	    // The exporter gets the same default title as the window, so exported images are named
	    // after the plot.
	    kViewer.getImageExportSupport().addImageExportListener (new ImageExporter (kViewer, ksDefaultTitle));

		// runViewer builds the viewer on its caller's thread and defers only the desktop placement
		// and the clearing of the busy indicators to the event thread.
		SwingUtilities.invokeLater (new Runnable() 
			{
				public void run()
				{
					CentralController.logMessage ("Putting the viewer on the desktop");
					JInternalFrame kFrame=CentralController.addWindow (Icons.m_kIBISPlotColorIcon, ksDefaultTitle, kViewer);
					kFrame.addInternalFrameListener (kViewer);
					kViewer.setInternalFrame (kFrame);
					CentralController.logMessage("The viewer is on the desktop");
					CentralController.setThrobbing (false);
					CentralController.setApplicationWaiting (false);
				}
			}
		);
    }
}
