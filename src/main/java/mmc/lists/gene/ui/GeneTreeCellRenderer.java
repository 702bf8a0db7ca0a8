package mmc.lists.gene.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import mmc.gene.Gene;
import mmc.gene.GeneUtilities;
import mmc.lists.List;
import mmc.lists.ListItem;
import mmc.lists.ListRegistry;
import mmc.lists.ListTypeManager;
import mmc.ui.Icons;

/**
 *  This is responsible for rendering the items in the GeneListTreeView so that
 *  a selection can be made by the user.
 */
public class GeneTreeCellRenderer extends DefaultTreeCellRenderer
    {
    
    
    /**
     * Specifies whether the owning view of the renderer is selected.  The owner 
     * view is most often the GeneListTreeView.
     */
    private boolean m_bOwnerSelected = false;
    
    /**
     * Specifies the default Background selection color which is used to draw the
     * background around text that is selected.
     */
    private final Color m_kDefaultBackgroundSelectionColor;

    
    /**
     * Construction of a GeneTreeCellRenderer.
     */
    public GeneTreeCellRenderer()
        {
        // Leaves are drawn with the gene icon, and expanded or collapsed nodes with the gene list
        // icon.
        setLeafIcon( Icons.m_kGeneNavigatorNodeIcon );
        setOpenIcon( Icons.m_kGeneListNavigatorNodeIcon );
        setClosedIcon( Icons.m_kGeneListNavigatorNodeIcon );
        
        // Captured before any gray override, so the look-and-feel colour can be restored later.
        m_kDefaultBackgroundSelectionColor = getBackgroundSelectionColor();
        // The border uses the same colour as the background, so the selection shows no contrasting
        // outline.
        setBorderSelectionColor( m_kDefaultBackgroundSelectionColor );        
        }


    /**
     * @param tree The <code>JTree</code>.
     * @param value The value currently on display, representing a ListItem.
     * @param selected boolean value, true if this current value represents a selection
     * @param expanded boolean value, true if this current value was expanded.
     * @param leaf boolean value, true if this current value is a leaf.
     * @param row int value of the row index
     * @param hasFocus boolean value to signify that this node currently has focus.
     *
     * @return Component object representing a subcomponent of the owning <code>JTree</code>.
     */
    public Component getTreeCellRendererComponent( JTree tree,
                                                   Object value,
                                                   boolean selected,
                                                   boolean expanded,
                                                   boolean leaf,
                                                   int row,
                                                   boolean hasFocus )
        {
        String name;

        if ( value instanceof ListItem )
            {
            final ListItem item = (ListItem) value;
            name = item.getDisplayName();

            // An empty or null display name falls back to text built from the gene identifier.
            // This cast assumes every ListItem shown in this tree is a Gene.
            if ( ( name == null ) || name.equals( "" ) )
                {
                name = GeneUtilities.getDisplayText( ( (Gene) item ).getGeneIdentifier() );
                }
            }
        else if ( value instanceof List )
            {
            name = ( (List) value ).getDisplayName();
            }
        else if ( value instanceof ListTypeManager )
            {
            name = ( (ListTypeManager) value ).getDisplayName();
            }
        else if ( value instanceof ListRegistry )
            {
            final ListRegistry listCatalog = (ListRegistry) value;

            name = "ListRegistry";
            }
        else
            {
            name = "Unknown";
            }

        // m_bOwnerSelected indicates whether the owning view has made a
        // selection.
        // The idea is that we don't want the tree view nodes painted with a
        // selection
        // highlight if some other component has selection.  
        if ( !m_bOwnerSelected && selected )
            {
            // The renderer is shared by all rows, so the gray stays in effect for later cells. It
            // is reset only when a focused and selected cell is drawn.
            setBackgroundSelectionColor( Color.gray );
            }
        else if ( hasFocus && selected )
            {
            // Just make sure we set the color.
            setBackgroundSelectionColor( m_kDefaultBackgroundSelectionColor );
            }

        // The name string is passed instead of the node, so the superclass draws that text rather
        // than the node's toString.
        return super.getTreeCellRendererComponent( tree, name, selected, expanded, leaf, row, hasFocus );
        }

    /**
     * This sets the state of the owning component to be selected or not depending on the
     * boolean argument.
     *
     * @param isSelected Whether or not this component should be regarded as selected.
     */
    public void setOwnerSelected( final boolean isSelected )
        {
        m_bOwnerSelected = isSelected;
        }
    }
