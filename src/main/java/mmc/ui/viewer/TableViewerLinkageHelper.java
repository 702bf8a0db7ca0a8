package mmc.ui.viewer;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.TableModel;
import mmc.table.decorator.TableModelIdentifierDecorator;
import mmc.ui.CentralController;
import mmc.ui.linkage.LinkageEvent;
import mmc.ui.linkage.LinkageHelperImpl;
import mmc.ui.linkage.LinkageSelectionEvent;
import mmc.ui.linkage.LinkageUtil;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.navigator.ExperimentNode;

/**
 * This gets used by TableViewer objects to allow them to speak the
 * 'linkage language' to other interactive visualizations.
 */
public class TableViewerLinkageHelper extends LinkageHelperImpl {

  /** The data type used for the table rows. */
  protected int m_nRowDataType = 2;

  /** The data type used for the table columns. */
  protected int m_nColumnDataType = 1;

  /** One of the two types above indicating the selected data type. */
  protected int m_nSelectedDataType = m_nColumnDataType;
    
  /**
   * Required for the class, the visualization object passed in here
   * needs to implement the LinkageVisualization interface.
   */
  public TableViewerLinkageHelper(LinkageVisualization visualization) {
    // The visualization passed in must be a TableViewer, because getOwnerVisualization casts it
    // without a check.
    super(visualization);
  }
  
  /**
   * Convenience method returning the owning TableViewer.
   */
  public TableViewer getOwnerVisualization() {
    return (TableViewer)getVisualization();
  }
  
  /**
   * Defines actions to be taken when the linkage selection changes.
   */
  public void performSelection(LinkageSelectionEvent event) {
    // If we can map on the basis of our row type then do so,
    // otherwise see if we can map with our column type.
    int nMappedType = -1;
    // Rows are tried first, so an event that accepts both types is applied to rows. When neither
    // type matches, nMappedType stays -1 and neither select call below runs.
    boolean bCanMap = false;
    if (event.canSelectEventData(m_nRowDataType)) {
      nMappedType = m_nRowDataType;
      bCanMap = true;
    } else if (event.canSelectEventData(m_nColumnDataType)) {
      nMappedType = m_nColumnDataType;
      bCanMap = true;        
    }

    // Raised before the viewer's select calls and lowered only after them, so anything that runs
    // during selectRows or selectColumns sees it set.
    setLinkageEventBeingProcessedFlag( true );
    
    TableViewer ourViz = getOwnerVisualization();
    
    // Traverse the selected identifiers if we can find the correct
    // data type and store the selected array of item indices
    int[] sItemIndex = new int[0];
    // sItemIndex stays empty when no branch below fills it, so an empty array is passed to the
    // select call.
    if (bCanMap) {
      Object[] rgSelectedIdentifiers = event.getSelectedItems().toArray();

      if( event.areGenesOrGeneGroupsSelected() ) {
        if( ! event.areGenesSelected() ) {
          // Events generated at the level of groups carry the individual
          // genes in the detailed selection info of the source
          Collection oDetailData = (Collection) event.getSourceVisualization().
            getLinkageHelperObject().getDetailedSelectionInfo();
          // For group-level events, the event's items are replaced by the source helper's detailed
          // selection, which must be a Collection.
          rgSelectedIdentifiers = oDetailData.toArray();
        }
        // Use the mapped type to pick the correct dimension in our dataset
        if (nMappedType == m_nRowDataType) {
          sItemIndex = m_IdentifierMappedTableModel.getRowIndicesGivenIdentifiers( rgSelectedIdentifiers );
        } else if (nMappedType == m_nColumnDataType) {
          sItemIndex = m_IdentifierMappedTableModel.getColumnIndicesGivenIdentifiers( rgSelectedIdentifiers );
        }          
      } else if( event.areSamplesOrSampleGroupsSelected() ) {
        if( ! event.areSamplesSelected() ) {
          Collection oDetailData = (Collection) event.getSourceVisualization().
            getLinkageHelperObject().getDetailedSelectionInfo();
          rgSelectedIdentifiers = oDetailData.toArray();
        }
        // Samples are mapped only when both experiment nodes share an ancestor. Otherwise the
        // selection stays empty.
        if( LinkageUtil.getInstance().haveCommonAncestor((ExperimentNode) getLinkageExperimentNode(),(ExperimentNode)event.getExperimentNode()) ) {
          int nExperimentId = LinkageUtil.getExperimentIdentifier(event);
          int nOwnExperimentId = LinkageUtil.getExperimentIdentifier(this);
          // Map the sample indices of the source experiment onto our own
          List lstIndices = CentralController.getExperimentManager().getSampleMapper()
                .getMappedIndices(Arrays.asList(rgSelectedIdentifiers),
                nExperimentId, nOwnExperimentId);
          
          sItemIndex = new int[lstIndices.size()];
          int nLength = sItemIndex.length;
          for( int i=0; i<nLength; i++ ) {
            // Each mapped entry must be an Integer index into our own experiment's samples.
            sItemIndex[i] = ((Integer)lstIndices.get(i)).intValue();
          }            
        }
      } else if( getLinkageExperimentNode().equals(event.getExperimentNode()) ) {
        // With the same experiment node and neither genes nor samples, the items are taken
        // directly as Integer indices. Any other type throws ClassCastException.
        int nLength = rgSelectedIdentifiers.length;
        sItemIndex = new int[nLength];
        for(int i=0; i<nLength; i++ ) {
          sItemIndex[i] = ((Integer)rgSelectedIdentifiers[i]).intValue();
        }           
      }
    }
       
    // Now with our array of integers defined, call the appropriate select
    // method on our visualization
    if (nMappedType == m_nRowDataType) {
      ourViz.selectRows( sItemIndex );
    } else if (nMappedType == m_nColumnDataType) {
      ourViz.selectColumns( sItemIndex );
    }
    
    setLinkageEventBeingProcessedFlag( false );
  }
  
  /**
   * Creates the selection event for distributing our own selection
   * to other visualizations.
   */
  protected LinkageEvent createLinkageEvent() {
    // Make sure we have a registered experiment
    Object oExperimentNode = getLinkageExperimentNode();
    // No registered experiment means no event is sent.
    if (oExperimentNode == null) {
      return null;
    }
    
    TableViewer ourViz = getOwnerVisualization();
    int[] sSelection = ourViz.getSelectedRowIndices();
    // Rows take precedence, and columns are used only when no row is selected. The chosen type
    // stays in m_nSelectedDataType for getDisplayTextForSelection.
    m_nSelectedDataType = m_nRowDataType;
    
    // Permit columns as well
    if( sSelection.length < 1 ) {
      sSelection = ourViz.getSelectedColumnIndices();
      m_nSelectedDataType = m_nColumnDataType;
    }
    
    // For data type 1 the event data are GeneItemIdentifier objects,
    // otherwise plain indices.
    int nLength = sSelection.length;
    Vector oSelectedEventData = new Vector();
    // This compares against the literal 1 rather than a field. Selections of any other type always
    // send Integer indices.
    if (m_nSelectedDataType == 1) {
      if (m_nSelectedDataType == m_nColumnDataType) {
        for (int i=0; i!=nLength; i++) {
          // The decorator's identifiers must be GeneItemIdentifier objects, or the cast throws.
          oSelectedEventData.add(
              (GeneItemIdentifier)m_IdentifierMappedTableModel.
              getColumnIdentifier(sSelection[i]));
        }
      } else {
        for (int i=0; i!=nLength; i++) {
          oSelectedEventData.add(
              (GeneItemIdentifier)m_IdentifierMappedTableModel.
              getRowIdentifier(sSelection[i]));
        }
      }
    } else {
      // Use integers for the event data
      for (int i=0; i!=nLength; i++) {
        oSelectedEventData.add( new Integer( sSelection[i] ) );
      }
    }
    
    // With nothing selected, the event carries an empty vector and the column type.
    LinkageEvent deFault = new LinkageSelectionEvent( 
        m_nSelectedDataType, oSelectedEventData, oExperimentNode, ourViz );
    return deFault;
  }

  /** Returns a description of what is currently selected. */
  public String getDisplayTextForSelection() {
    TableViewer ourViz = getOwnerVisualization();
    TableModel tm = ourViz.getTableModel();
    
    int[] sSelection = null;
    // Uses the type picked by the last createLinkageEvent. Before that, it is the column type the
    // field started with.
    if (m_nSelectedDataType == m_nRowDataType) {
      sSelection = ourViz.getSelectedRowIndices();
    } else {
      sSelection = ourViz.getSelectedColumnIndices();
    }
    // A name is returned only for exactly one selected index; zero or several give null.
    if (sSelection.length == 1) {
      int nSelection = sSelection[0];
      if (m_nSelectedDataType == m_nRowDataType) {
        return tm.getRowName(nSelection);
      } else  {
        return tm.getColumnName(nSelection);
      }      
    } else {
      return null;
    }
  }
  
  //
  // Protected Methods and Properties
  //

  /**
   * Retrieves the associated row type.
   */
  protected int getRowDataType() {
    return m_nRowDataType;
  }

  /**
   * Retrieves the associated column type.
   */
  protected int getColumnDataType() {
    return m_nColumnDataType;
  }
  
  /**
   * Permits subclass to alter the row data type (if different from the default).
   */
  protected void setRowDataType(int nNewType) {
    m_nRowDataType = nNewType;
  }
  
  /**
   * Permits subclass to alter the column data type (if different from the default).
   */
  protected void setColumnDataType(int nNewType) {
    // m_nSelectedDataType is not updated here and keeps its earlier value until createLinkageEvent
    // runs.
    m_nColumnDataType = nNewType;
  }
  
  /**
   * Handles the parent class call to tableModelChanged(), passing it along into
   * an identifier mapped table model.
   */
  protected void tableModelChanged(TableModel tmCurrent) {
    // A null model leaves the previous decorator in place.
    if (tmCurrent != null) {
      setIdentifierMappedTableModel( 
          new TableModelIdentifierDecorator(tmCurrent) );
    }
  }
  
}
