/*
 * Builds a panel where the user picks one database description from a scrolling list and can tick
 * a box to make it the default. The constructor only stores the descriptions. init() must run
 * before the panel is shown, since it fills the list model, preselects the entry matching the
 * stored default and lays out the label, list and check box in three GridBag rows. Callers then
 * read the chosen index and the check box state through the getters.
 */
package mmc.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class DatabaseSelection extends JPanel 
{
    private Vector m_vecDatabaseDescription = new Vector();
    
    private JScrollPane cScrollPane = new JScrollPane();
    private final ListModel m_model = new ListModel();
    private JList m_cList = new JList( m_model );
    private JPanel p = new JPanel(new GridBagLayout());
    private JFileChooser fc = new JFileChooser();
    private JCheckBox m_kMakeDefaultCheckBox = new JCheckBox("Make this the default database");
    private String m_sResult = "";
    
    public DatabaseSelection( Vector vecDatabaseDescription )
    {
        // The vector is kept, not copied. init() casts each element to String, so any other
        // element type throws ClassCastException there.
        m_vecDatabaseDescription = vecDatabaseDescription;
    }

    public JPanel init()
    {
        GridBagLayout gbl = new GridBagLayout();
	    GridBagConstraints gbc = new GridBagConstraints();
	    setLayout( gbl );
	    gbc.fill = GridBagConstraints.NONE;
	    
	    Iterator i = m_vecDatabaseDescription.iterator();
        
	    while( i.hasNext() ){
    		m_model.addElement((String)i.next());
        }
    	
        boolean defaultSelected = false;
        for( int j = 0; j != m_model.getSize(); j++ )
        {
            String name = (String)m_model.getElementAt( j );
            // Each entry is compared with the stored default. If several match, the last one stays
            // selected, because every match calls setSelectedIndex again.
            if( name.equals( getDefaultDatabaseDescription() )) 
            {
                defaultSelected = true;
                m_cList.setSelectedIndex ( j );
            }
        }
        
        // With no match the first entry is selected, so a non-empty list opens with an entry
        // chosen.
        if( !defaultSelected )
        {
            m_cList.setSelectedIndex ( 0 );
        }
        
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0.0;
        gbc.insets = new Insets( 5, 12, 0, 12 );
        
        JLabel promptLabel = new JLabel();
        promptLabel.setFont( promptLabel.getFont().deriveFont( Font.BOLD ) );
        promptLabel.setText( "Databases:" );
        // Because of setLabelFor, the 'e' mnemonic on the label moves keyboard focus to the list.
        promptLabel.setDisplayedMnemonic( 'e' );
        promptLabel.setLabelFor( m_cList );

        gbl.setConstraints( promptLabel, gbc );
        add( promptLabel );  
        
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0.0;
        gbc.insets = new Insets( 5, 12, 0, 12 );
        
        cScrollPane.setMinimumSize( new Dimension( 270, 200 ) );
        cScrollPane.setSize( 270, 200 );
        cScrollPane.setPreferredSize( new Dimension( 270, 200 ) );
        cScrollPane.add( m_cList );
        cScrollPane.setVisible( true );
        cScrollPane.setForeground( Color.black );
        cScrollPane.setBackground( Color.white );
        // setView places the list in the scroll pane's viewport, which is what lets it scroll.
        cScrollPane.getViewport().setView( m_cList );
        gbl.setConstraints( cScrollPane, gbc );
        add( cScrollPane );
        
        gbc.gridy = 2;
        gbc.gridx = 0;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0.0;
        gbc.insets = new Insets( 12, 12, 12, 12 );
        m_kMakeDefaultCheckBox.setActionCommand( "makeDefault" );
        m_kMakeDefaultCheckBox.setMnemonic( 'm' );
        m_kMakeDefaultCheckBox.setSelected( false );
        gbl.setConstraints( m_kMakeDefaultCheckBox, gbc );
        add( m_kMakeDefaultCheckBox );
        
        // when the list gains focus with nothing selected, 
        // move the anchor and lead to the first entry of the list
        FocusListener ccSelectFirstEntry = new FocusListener()
        {
            public void focusGained( FocusEvent e )
            {
                JList csrc = (JList) e.getComponent();
                ListSelectionModel selModel = csrc.getSelectionModel();
                // Only the anchor and lead move, so no entry becomes selected, but keyboard
                // navigation begins at the first entry.
                if( selModel.isSelectionEmpty() ) 
                {
                    selModel.setAnchorSelectionIndex( 0 );
                    selModel.setLeadSelectionIndex( 0 );
                }
            }
            public void focusLost( FocusEvent e ) 
            {}
        };

        final ActionListener ccAction = new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {}
        };

        return this;
    }
    
    /**
     * Indexes follow the order of the description vector passed to the constructor. The result is
     * -1 when nothing is selected, as JList reports.
     */
    public int getDatabaseIndex()
    {
        return m_cList.getSelectedIndex();
    }
    
    public String getDefaultDatabaseDescription()
    {
        // Reads the default description from the user preferences under this key, passing
        // "GeneLinker Default" as the fallback argument.
        String sDatabaseDescription = CentralController.getUserPreferences().get ("mmc.genelinker.repository.default", "GeneLinker Default");
        return sDatabaseDescription;
    }
    
    public boolean isMakeDefaultDatabaseSelected()
    {
        return m_kMakeDefaultCheckBox.isSelected();
    }
}
