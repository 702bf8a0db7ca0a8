/*
 * Shows one annotation collection in an internal frame, with an index table above a
 * header-and-message editor and the edit controls below. The table model adds one empty trailing
 * row. Selecting that row, or opening an empty collection, appends a blank annotation and starts
 * editing it. A state machine (default, viewing, editing, adding) drives the flow: a selection
 * change commits any pending edit before loading the new row, and typing switches viewing into
 * editing. OK saves a pending edit and commits the collection. Cancel, or closing the frame any
 * other way before cleanup, rolls the collection back.
 */
package mmc.ui.annotations;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import mmc.ui.CentralController;
import mmc.ui.linkage.LinkageHelper;
import mmc.ui.linkage.LinkageManager;
import mmc.ui.linkage.LinkageVisualization;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.util.AddAndDeletePopup;

/**
 * Displays an annotation collection as an internal frame.
 */
public class AnnotationViewer extends JPanel implements ListSelectionListener,
    ActionListener, InternalFrameListener, LinkageVisualization
{
    /**
     * Default column widths.
     */
    private static final int m_knDefaultColumnWidth = 120;

    /**
     * Pixel gap used for the header insets and for the empty border that configureTitleLabel adds.
     */
    private static final int m_knHeadersGap = 3;
    /**
     * Preference key holding one width per column, stored in the order of
     * AnnotationCollection.m_asColumnName rather than in display order.
     */
    private static final String m_sColumnWidthsPreference = 
        "mmc.genelinker.annotationindex.column_widths";

    /**
     * Equal to String.class; the cell renderer is installed as the table's default for columns of
     * this class.
     */
    private static final Class m_kStringClass = new String().getClass();

    //Linkage attributes
    private boolean m_bSelected = false;
    /**
     * Set while valueChanged runs, so that selection changes it makes itself (through
     * setSelectedIndex in editNewAnnotation) are not handled a second time.
     */
    private boolean m_bAdjusting = false;

    /**
     * Stays null until setAnnotationCollection; both width-preference methods return early while
     * it is null.
     */
    private AnnotationCollection m_annotations = null;

    private final JTable m_kIndexTable = new JTable();
    /**
     * Created in createIndexComponent. The constructor runs that before the first setState,
     * because updateActionHandlers calls into this renderer.
     */
    private AnnotationCellRenderer m_cellRenderer;

    private final JLabel m_kUserIdentifier = new JLabel();
    private final JTextField m_kSubject = new JTextField();
    private final JLabel m_kTimeCreated = new JLabel();
    private final JLabel m_kTimeLastModified = new JLabel();

    private final JTextArea m_kMessageArea = new JTextArea();

    /**
     * If editting an existing annotation, this is its index; otherwise, this
     * value is -1 
     */
    private int m_nAnnotationBeingEdited = -1;
    /**
     * Starts invalid and is moved to the default state at the end of construction. Change it only
     * through setState, so that the action handlers and the stored widths follow each change.
     */
    private AnnotationViewerState m_state =
        AnnotationViewerState.e_kInvalidAnnotationViewerState;

    private final AnnotationEditControlPanel m_editController =
        new AnnotationEditControlPanel();

    /**
     * One listener shared by the subject and message documents. It starts disabled and is switched
     * on and off together with the editability of both fields.
     */
    private final ModifyListener m_modifyListener = new ModifyListener();

    /**
     * Closed by onOK and onCancel, so setParentFrame must run before either of them is used.
     */
    private JInternalFrame m_parentFrame;
    /**
     * Stays true unless the viewer was closed through OK or Cancel.
     */
    private boolean m_bXButtonClicked = true;
    /**
     * Context menu attached to the index table; its handlers are refreshed on every selection
     * event.
     */
    private AddAndDeletePopup m_addAndDeletePopup;

    //Experiment Node the Annotation Viewer is associated with for linkage purposes
    private Object m_ExperimentNode = null;

    public AnnotationViewer()
    {
        super();

        m_addAndDeletePopup = 
            new AddAndDeletePopup(CentralController.getActionMediator(), 
            CentralController.getActionManager());

        // The display is built first so that m_cellRenderer exists when setState reaches
        // updateActionHandlers. The width store in that call does nothing yet, because no
        // collection is set.
        initializeDisplay();
        initializeInputs();
        attachDeleteKeyAction();

        setState(AnnotationViewerState.e_kDefaultInitialState);

        //Store column widths when the column order preference changes
        CentralController.getUserPreferences().addPropertyChangeListener(
          createPreferencesChangeListener());

        //Attach the add/delete popup to the index table
        m_addAndDeletePopup.addPopup(m_kIndexTable, this);
        
    }

    /**
     * Dispatches on the ActionCommandKey value of the Action attached to the source button. Events
     * must therefore come from an AbstractButton that carries such an Action. Unknown commands are
     * only logged.
     */
    public void actionPerformed(ActionEvent event)
    {
        Action eventSource = ((AbstractButton) event.getSource()).
            getAction();

        String sButtonCommand = (String) eventSource.getValue("ActionCommandKey");

        if (sButtonCommand.equals("add_annotation"))
        {
            prepareToAddAnnotation();
        }
        else if (sButtonCommand.equals("cancel"))
        {
            onCancel();
        }
        else if (sButtonCommand.equals("commit"))
        {
            commitAnnotationChanges();
        }
        else if (sButtonCommand.equals("delete_annotation"))
        {
            deleteSelectedAnnotation();
        }
        else if (sButtonCommand.equals("OK"))
        {
            onOK();
        }
        else
        {
            CentralController.logMessage("Received unknown command: " +
                                         sButtonCommand);
        }
    }

    /**
     * Binds the Delete key to deleteSelectedAnnotation whenever focus is anywhere inside this
     * viewer, not only on the table.
     */
    private void attachDeleteKeyAction()
    {
        final KeyStroke hDeleteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);

        final AbstractAction hDeleteAnnotation = new AbstractAction()
        {
            public void actionPerformed(ActionEvent event)
            {
                deleteSelectedAnnotation();
            }
        };

        getActionMap().put("delete_annotation", hDeleteAnnotation);
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(hDeleteKeyStroke, "delete_annotation");
    }

    /**
     * Drops the current edit without saving it, returns to the default state and reloads the
     * fields from the current selection.
     */
    private void cancelAnnotationEditting()
    {
        m_nAnnotationBeingEdited = -1;
        setState(AnnotationViewerState.e_kDefaultInitialState);
        updateMessageCommonent();
    }

    /**
     * The flag is cleared only by onOK and onCancel. Any other way of closing the frame therefore
     * rolls back every change made since the last commit.
     */
    public void cleanup()
    {
        if (wasXButtonClicked())
        {
            m_annotations.rollback();
        }
    }

    /**
     * Saves the subject and message either into the annotation being edited
     * or as a new annotation.
     */
    private void commitAnnotationChanges()
    {
        // The state is set first. updateMessageCommonent later disables the modify listener before
        // it rewrites the fields, so reloading the text does not start a new edit.
        setState(AnnotationViewerState.e_kViewingAnnotation);

        String sSubject = m_kSubject.getText();
        String sMessage = m_kMessageArea.getText();

        // An index of -1 means the adding state, so the text becomes a new annotation; otherwise
        // the existing row is overwritten.
        if (m_nAnnotationBeingEdited != -1)
        {
            int nAnnotationIndex = m_nAnnotationBeingEdited;

            m_annotations.updateAnnotation(nAnnotationIndex, sSubject, sMessage);
        }
        else
        {
            m_annotations.addAnnotation(sSubject, sMessage);
        }

        m_nAnnotationBeingEdited = -1;
        updateMessageCommonent();
    }

    /**
     * Shared helper: bold font plus an empty border of m_knHeadersGap pixels on all four sides.
     */
    public static void configureTitleLabel(JLabel hLabel)
    {
        hLabel.setFont(hLabel.getFont().deriveFont(Font.BOLD));
        hLabel.setBorder(
            new EmptyBorder(
                m_knHeadersGap,
                m_knHeadersGap,
                m_knHeadersGap,
                m_knHeadersGap));
    }

    /**
     * Builds four label and value rows in a two-column grid. Names 0 to 3 of
     * AnnotationCollection.m_asColumnName pair with the user identifier, time created, time last
     * modified and subject. Only the value column takes extra width; the last row also gets a
     * bottom gap and the values get a right gap. The subject starts read-only until
     * registerModifyListener makes it editable.
     */
    private JComponent createAnnotationHeadersComponent()
    {
        m_kSubject.setEditable(false);

        JPanel hPanel = new JPanel(new GridBagLayout());
        GridBagConstraints hPanelConstraints = new GridBagConstraints();
        Insets kTopInsets =
            new Insets(
                m_knHeadersGap,
                m_knHeadersGap,
                0,
                0);
        Insets kBottomInsets =
            new Insets(
                m_knHeadersGap,
                m_knHeadersGap,
                m_knHeadersGap,
                0);
        Insets kValueInsets =
            new Insets(
                m_knHeadersGap,
                m_knHeadersGap,
                0,
                m_knHeadersGap);
        Insets kAllInsets =
            new Insets(
                m_knHeadersGap,
                m_knHeadersGap,
                m_knHeadersGap,
                m_knHeadersGap);

        hPanelConstraints.fill = GridBagConstraints.HORIZONTAL;

        //========================================================
        //  Key column
        //========================================================
        hPanelConstraints.insets = kTopInsets;

        hPanelConstraints.gridx = 0;
        hPanelConstraints.gridy = 0;
        hPanel.add(
            new JLabel(AnnotationCollection.m_asColumnName[0] + ":"),
            hPanelConstraints);

        hPanelConstraints.gridx = 0;
        hPanelConstraints.gridy = 1;
        hPanel.add(
            new JLabel(AnnotationCollection.m_asColumnName[1] + ":"),
            hPanelConstraints);

        hPanelConstraints.gridx = 0;
        hPanelConstraints.gridy = 2;
        hPanel.add(
            new JLabel(AnnotationCollection.m_asColumnName[2] + ":"),
            hPanelConstraints);

        hPanelConstraints.insets = kBottomInsets;

        hPanelConstraints.gridx = 0;
        hPanelConstraints.gridy = 3;
        hPanel.add(
            new JLabel(AnnotationCollection.m_asColumnName[3] + ":"),
            hPanelConstraints);

        //========================================================
        //  Value column
        //========================================================
        hPanelConstraints.weightx = 1.0;

        hPanelConstraints.insets = kValueInsets;

        hPanelConstraints.gridx = 1;
        hPanelConstraints.gridy = 0;
        hPanel.add(m_kUserIdentifier, hPanelConstraints);

        hPanelConstraints.gridx = 1;
        hPanelConstraints.gridy = 1;
        hPanel.add(m_kTimeCreated, hPanelConstraints);

        hPanelConstraints.gridx = 1;
        hPanelConstraints.gridy = 2;
        hPanel.add(m_kTimeLastModified, hPanelConstraints);

        hPanelConstraints.insets = kAllInsets;

        hPanelConstraints.gridx = 1;
        hPanelConstraints.gridy = 3;
        hPanel.add(m_kSubject, hPanelConstraints);

        return hPanel;
    }

    private JComponent createCommentComponent()
    {
        m_kMessageArea.setLineWrap(true);
        m_kMessageArea.setWrapStyleWord(true);
        m_kMessageArea.setEditable(false);

        /**
         * The message area is sized to a few lines of a sample label.
         */
        final JLabel kSampleWiget = new JLabel("This is a short description.");
        final int knAnnotationMessageAreaRowCount = 4;
        // The area takes the sample label's font, so its line height matches the height used for
        // sizing below.
        m_kMessageArea.setFont(kSampleWiget.getFont());

        // The scroll pane reports a fixed minimum and preferred size: the sample label's width and
        // four times its height. For example, a 16-pixel label gives 64 pixels, so four lines stay
        // visible in the split pane.
        JScrollPane hPanel =
            new JScrollPane(m_kMessageArea)
            {
                private Dimension m_kSize =
                    new Dimension(
                        kSampleWiget.getPreferredSize().width,
                        kSampleWiget.getPreferredSize().height *
                        knAnnotationMessageAreaRowCount);

                public Dimension getMinimumSize()
                {
                    return m_kSize;
                }

                public Dimension getPreferredSize()
                {
                    return m_kSize;
                }
            };

        return hPanel;
    }

    private JComponent createEditControllerComponent()
    {
        return m_editController;
    }

    private JComponent createIndexComponent()
    {
        // Single selection keeps getSelectedIndex and the edit index pointing at one row.
        m_kIndexTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Selection events go to valueChanged, which commits pending edits and then loads or
        // starts the chosen row.
        m_kIndexTable.getSelectionModel().addListSelectionListener(this);

        m_cellRenderer = new AnnotationCellRenderer();

        m_kIndexTable.setDefaultRenderer(m_kStringClass, m_cellRenderer);

        JScrollPane hIndexTableComponent = 
            new TableScrollPane(m_kIndexTable, 4);

        hIndexTableComponent.setBorder(LineBorder.createGrayLineBorder());

        return hIndexTableComponent;
    }

    /**
     * The headers stretch horizontally in the top row, and the comment area takes all the extra
     * space below them.
     */
    private JComponent createMessageComponent()
    {
        JPanel hPanel = new JPanel(new GridBagLayout());
        GridBagConstraints hPanelConstraints = new GridBagConstraints();

        hPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        hPanelConstraints.gridx = 0;
        hPanelConstraints.gridy = 0;
        hPanel.add(createAnnotationHeadersComponent(), hPanelConstraints);

        hPanelConstraints.weightx = 1.0;
        hPanelConstraints.weighty = 1.0;
        hPanelConstraints.fill = GridBagConstraints.BOTH;
        hPanelConstraints.gridx = 0;
        hPanelConstraints.gridy = 1;
        hPanel.add(createCommentComponent(), hPanelConstraints);

        return hPanel;
    }

    /**
     * Re-saves the column widths when the column order preference changes, but only while
     * m_bSelected is true.
     */
    private PropertyChangeListener createPreferencesChangeListener()
    {
        return new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                String sPropertyName = event.getPropertyName();

                if (m_bSelected && "mmc.genelinker.annotationindex.column_order".equals(
                    sPropertyName))
                {
                    storeColumnWidthPreferences();
                }
            }
        };
    }

    public void deleteSelectedAnnotation()
    {
        // A pending edit or addition is committed first, so it is not lost by the delete.
        if (isState(AnnotationViewerState.e_kEdittingAnnotation) ||
            isState(AnnotationViewerState.e_kAddingAnnotation))
        {
            commitAnnotationChanges();
        }

        int nAnnotationIndex = getSelectedIndex();

        if (nAnnotationIndex != -1)
        {
            setState(AnnotationViewerState.e_kViewingAnnotation);
            m_annotations.deleteAnnotation(nAnnotationIndex);
            // After the delete the dummy row sits at getRowCount() - 1. Selection moves to the row
            // now at the same index, otherwise to the row above, otherwise it is cleared. Example:
            // with three annotations plus the dummy, deleting index 2 leaves the dummy at 2, so
            // index 1 is selected; deleting index 0 selects the new index 0.
            if (nAnnotationIndex < m_kIndexTable.getRowCount() - 1)
            {
                setState(AnnotationViewerState.e_kViewingAnnotation);
                setSelectedIndex(nAnnotationIndex);
            }
            else
            {
                if (nAnnotationIndex - 1 >= 0)
                {
                    setState(AnnotationViewerState.e_kViewingAnnotation);
                    setSelectedIndex(nAnnotationIndex - 1);
                }
                else
                {
                    setState(AnnotationViewerState.e_kDefaultInitialState);
                    m_kIndexTable.clearSelection();
                }
            }
        }
    }

    private void editNewAnnotation()
    {
        // The dummy row's index before the add becomes the new annotation's index once the add
        // appends a row. Example: two annotations give rows 0 to 2 with the dummy at 2; the blank
        // annotation takes index 2 and the dummy moves to 3.
        int nAnnotationIndex = m_kIndexTable.getRowCount() - 1;

        m_annotations.addAnnotation("", "");
        setSelectedIndex(nAnnotationIndex);
        // A valueChanged run caused by the selection may set the viewing state, so the editing
        // state and the edit index are set after it.
        setState(AnnotationViewerState.e_kEdittingAnnotation);
        m_nAnnotationBeingEdited = nAnnotationIndex;
        updateMessageCommonent();
        m_kSubject.setCaretPosition(0);
        m_kMessageArea.setCaretPosition(0);
        m_kSubject.requestFocus();
    }

    /**
     * Returns the index of the selected row, or -1 if nothing is selected.
     */
    private int getSelectedIndex()
    {
        // With single selection and nothing selected, the minimum index is -1 and
        // isSelectedIndex(-1) is false. The maximum index, also -1, is then returned.
        ListSelectionModel hSelectionModel = m_kIndexTable.getSelectionModel();
        int nAnnotationIndex;

        /**
         * Falls back to the maximum selection index when the minimum one is
         * not selected.
         */
        if (hSelectionModel.isSelectedIndex(hSelectionModel.getMinSelectionIndex()))
        {
            nAnnotationIndex = hSelectionModel.getMinSelectionIndex();
        }
        else
        {
            nAnnotationIndex = hSelectionModel.getMaxSelectionIndex();
        }

        return nAnnotationIndex;
    }

    private void initializeDisplay()
    {
        JComponent hIndexComponent = createIndexComponent();
        JComponent hMessageComponent = createMessageComponent();
        // The table sits on top and the message editor below it, in a vertical split that fills
        // the panel. The edit control panel sits under the split at its natural size,
        // right-aligned.
        JSplitPane hDisplay =
            new JSplitPane(
                JSplitPane.VERTICAL_SPLIT,
                hIndexComponent,
                hMessageComponent);

        setLayout(new GridBagLayout());

        GridBagConstraints hConstraints = new GridBagConstraints();

        //========================================================
        //  Top paned component
        //========================================================
        hConstraints.gridx = 0;
        hConstraints.gridy = 0;
        hConstraints.weightx = 1.0;
        hConstraints.weighty = 1.0;
        hConstraints.fill = GridBagConstraints.BOTH;
        add(hDisplay, hConstraints);

        //========================================================
        //  ControlPanel
        //========================================================
        hConstraints.gridx = 0;
        hConstraints.gridy = 1;
        hConstraints.weightx = 0.0;
        hConstraints.weighty = 0.0;
        hConstraints.fill = GridBagConstraints.NONE;
        hConstraints.anchor = GridBagConstraints.EAST;
        add(createEditControllerComponent(), hConstraints);
    }

    private void initializeInputs()
    {
        CentralController.addCutCopyAndPastePopups(m_kSubject);
        CentralController.addCutCopyAndPastePopups(m_kMessageArea);
        // Both documents share m_modifyListener, so typing in either field enters the editing
        // state.
        m_kSubject.getDocument().addDocumentListener(m_modifyListener);
        m_kMessageArea.getDocument().addDocumentListener(m_modifyListener);
    }

    private boolean isState(AnnotationViewerState state)
    {
        return m_state.equals(state);
    }

    private void onCancel()
    {
        // Rolls back the collection and closes the frame. A PropertyVetoException leaves the frame
        // open and is ignored; the flag is cleared either way, so cleanup does not roll back
        // again.
        m_annotations.rollback();

        try
        {
            m_parentFrame.setClosed(true);
        }
        catch (PropertyVetoException e) {}

        m_bXButtonClicked = false;
    }

    private void onOK()
    {
        // Only an edit of an existing row (edit index not -1) is written before the commit. The
        // frame is then closed as in onCancel.
        if (m_nAnnotationBeingEdited != -1)
        {
            String sSubject = m_kSubject.getText();
            String sMessage = m_kMessageArea.getText();
            int nAnnotationIndex = m_nAnnotationBeingEdited;

            m_annotations.updateAnnotation(nAnnotationIndex, sSubject, sMessage);

            m_nAnnotationBeingEdited = -1;
        }

        m_annotations.commit();

        try
        {
            m_parentFrame.setClosed(true);
        }
        catch (PropertyVetoException e) {}

        m_bXButtonClicked = false;
    }

    private void prepareToAddAnnotation()
    {
        // Any pending edit is saved first.
        if (m_nAnnotationBeingEdited != -1)
        {
            commitAnnotationChanges();
        }

        // The adding state is set before the fields are cleared. beginEditting ignores changes
        // while adding, so clearing the text does not become an edit. The edit index stays -1, so
        // the later commit adds a new annotation.
        setState(AnnotationViewerState.e_kAddingAnnotation);
        m_nAnnotationBeingEdited = -1;
        m_kUserIdentifier.setText("");
        m_kTimeCreated.setText("");
        m_kTimeLastModified.setText("");
        m_kSubject.setText("");
        m_kMessageArea.setText("");
        registerModifyListener();
        m_kSubject.setCaretPosition(0);
        m_kMessageArea.setCaretPosition(0);
        m_kSubject.requestFocus();
    }

    /**
     * In order to avoid editting in a state other than e_kEdittingAnnotation,
     * the modify listener is disabled unless the state machine enables it.
     */
    private void prepareToEditAnnotation()
    {
        // Records the selected row as the edit target. Runs on every document change, so it
        // repeats once per keystroke while editing.
        m_nAnnotationBeingEdited = getSelectedIndex();
        setState(AnnotationViewerState.e_kEdittingAnnotation);
    }

    private void registerModifyListener()
    {
        // Editing is enabled on both fields together with the listener; unregisterModifyListener
        // undoes both.
        m_modifyListener.setEnabled(true);

        m_kSubject.setEditable(true);
        m_kMessageArea.setEditable(true);
    }

    public void requestFocus()
    {
        // Focus requests on the viewer are redirected to the subject field.
        m_kSubject.requestFocus();
    }

    public void setAnnotationCollection(AnnotationCollection annotations)
    {
        if (annotations == null)
        {
            throw new IllegalArgumentException("Parameter is null");
        }

        m_annotations = annotations;

        // The decorator adds one empty trailing row after the annotations: the dummy row used to
        // start new ones.
        AdditionalEmptyRowTableModelDecorator hModel =
            new AdditionalEmptyRowTableModelDecorator(m_annotations.getLookupTable());

        m_kIndexTable.setModel(hModel);

        // The maintainer is built against the column model and the preferences and is not kept in
        // a field.
        new AnnotationIndexColumnAttributesMaintainer(
            m_kIndexTable.getColumnModel(), CentralController.getUserPreferences());

        setColumnWidthsFromPreferences();

        /**
         * There is always the dummy row so row count == 1 is to be interpreted
         * as an empty collection.
         */
        if (m_kIndexTable.getRowCount() > 1)
        {
            setSelectedIndex(0);
            setState(AnnotationViewerState.e_kViewingAnnotation);
        }
        else
        {
            setState(AnnotationViewerState.e_kDefaultInitialState);

            /* 
             * Start editing a new annotation right away.
             */
            editNewAnnotation();
        }
    }

    private void setColumnWidthsFromPreferences()
    {
        if (m_annotations == null)
        {
            return;
        }

        // With auto-resize off, the preferred widths set below take effect as they are.
        m_kIndexTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Used when no width array is stored: four columns of 120 pixels.
        int[] defaultWidths =
        {
            m_knDefaultColumnWidth,
            m_knDefaultColumnWidth,
            m_knDefaultColumnWidth,
            m_knDefaultColumnWidth
        };

        int[] columnWidths =
            CentralController.getUserPreferences().getIntArray(
                m_sColumnWidthsPreference,
                defaultWidths);

        int nColumnIndex;
        int nColumnWidth;
        TableColumnModel hColumnModel = m_kIndexTable.getColumnModel();
        int nColumnCount = hColumnModel.getColumnCount();

        // Each column is found by its name, so its width follows it even after the user moves it.
        // The stored array must hold at least as many entries as there are columns.
        for (int i = 0; i < nColumnCount; ++i)
        {
            nColumnIndex = hColumnModel.getColumnIndex(
                AnnotationCollection.m_asColumnName[i]);
            nColumnWidth = columnWidths[i];
            hColumnModel.getColumn(nColumnIndex).setPreferredWidth(nColumnWidth);
        }
    }

    public void addLinkageVisualization() 
    {               
        LinkageManager.getInstance().addToVisualizationList(this);
    }

    public void removeLinkageVisualization() 
    {               
        LinkageManager.getInstance().removeFromVisualizationList(this);
    }
    
    
    public void tryToCloseLinkageVisualization()
    { 
        // Closing from the linkage side behaves like Cancel: roll back and close.
        onCancel();
    }

    public LinkageHelper getLinkageHelperObject()
    {
        // No linkage helper is provided; callers always get null.
        return null;
    }

    public final Object getLinkageExperimentNode()
    {
        return m_ExperimentNode;
    }

    public final void setLinkageExperimentNode(Object ExperimentNode)
    {
        m_ExperimentNode = ExperimentNode;
    }
    
    // InternalFrameListener methods
    
    public void internalFrameActivated(InternalFrameEvent event)
    {        
        // The stored node must be an ExperimentNode or null, or the cast throws
        // ClassCastException.
        LinkageManager.getInstance().handleFocusChange(
         (ExperimentNode)m_ExperimentNode, true);
    }

    /**
     * Removes the annotation frame component from the linkage lists.
     */
    public void internalFrameClosed(InternalFrameEvent event) 
    {
        removeLinkageVisualization();
    }

    /**
     * Event handler (not used)
     */
    public void internalFrameClosing(InternalFrameEvent event) {}

    /**
     * Event handler (not used)
     */
    public void internalFrameDeactivated(InternalFrameEvent event) {}

    /**
     * Event handler (not used)
     */
    public void internalFrameDeiconified(InternalFrameEvent event) {}

    /**
     * Event handler (not used)
     */
    public void internalFrameIconified(InternalFrameEvent event) {}

    /**
     * Add annotation frame component to the linkage lists.  
     */             
    public void internalFrameOpened(InternalFrameEvent event) 
    {
        addLinkageVisualization();
    }

    public void setParentFrame(JInternalFrame frame)
    {
        // Kept so that onOK and onCancel can close it. internalFrameOpened is called directly to
        // register with the linkage manager right away.
        m_parentFrame = frame;
        internalFrameOpened(null);
    }

    /**
     * @see mmc.ui.annotations.AnnotationViewerState
     */
    private void setState(AnnotationViewerState state)
    {
        // Every state change re-registers the OK and Cancel handlers and stores the current column
        // widths.
        m_state = state;
        updateActionHandlers(true);
    }

    public void setSelectedIndex(int nAnnotationIndex)
    {
        // Selects exactly one row. JTable throws IllegalArgumentException for an index outside the
        // rows.
        m_kIndexTable.setRowSelectionInterval(nAnnotationIndex, nAnnotationIndex);
    }

    private void storeColumnWidthPreferences()
    {
        if (m_annotations == null)
        {
            return;
        }

        TableColumnModel hColumnModel = m_kIndexTable.getColumnModel();
        int nColumnCount = hColumnModel.getColumnCount();
        int[] columnWidths = new int[nColumnCount];

        for (int i = 0; i < nColumnCount; ++i)
        {
            int nColumnIndex =
                hColumnModel.getColumnIndex(
                    AnnotationCollection.m_asColumnName[i]);

            // Actual widths are read (getWidth, not the preferred width) and written in
            // m_asColumnName order, so setColumnWidthsFromPreferences can map them back by name.
            columnWidths[i] = hColumnModel.getColumn(nColumnIndex).getWidth();
        }

        CentralController.getUserPreferences().setIntArray(
            m_sColumnWidthsPreference,
            columnWidths);
    }

    private void unregisterModifyListener()
    {
        // Makes both fields read-only and turns the listener off before any text is set
        // programmatically.
        m_kSubject.setEditable(false);
        m_kMessageArea.setEditable(false);

        m_modifyListener.setEnabled(false);
    }

    public void updateActionHandlers(boolean bSelected)
    {
        //Store selection state
        m_bSelected = bSelected;
        
        //Store width of annotation columns in user preferences so that column
        //widths are maintained across annotation objects. 
        storeColumnWidthPreferences();

        //Update cell renderer selection state
        m_cellRenderer.setSelected(bSelected);

        AnnotationViewer hOKActionHandler = this;
        AnnotationViewer hCancelActionHandler = this;

        // Every branch of this test assigns this viewer, so both handlers end up as this viewer in
        // every state.
        if (bSelected && !isState(AnnotationViewerState.e_kDefaultInitialState) &&
            !isState(AnnotationViewerState.e_kViewingAnnotation))
        {
            if (isState(AnnotationViewerState.e_kEdittingAnnotation))
            {
                hCancelActionHandler = this;
            }
            else if (isState(AnnotationViewerState.e_kAddingAnnotation))
            {
                hCancelActionHandler = this;
            }
        }

        CentralController.setActionHandler("cancel", hCancelActionHandler);
        CentralController.setActionHandler("OK", hOKActionHandler);
    }

    private void updateMessageCommonent()
    {
        int nAnnotationIndex = getSelectedIndex();
        /**
         * The fields stay empty unless a real (non-dummy) row is selected.
         */
        String sUserIdentifier = "";
        String sSubject = "";
        String sTimeCreated = "";
        String sTimeLastModified = "";
        String sMessage = "";

        // The listener is disabled before the fields are rewritten, so the loaded text does not
        // count as an edit.
        unregisterModifyListener();

        int nDummyRowIndex = m_kIndexTable.getRowCount() - 1;

        if ((nAnnotationIndex != -1) && (nAnnotationIndex != nDummyRowIndex))
        {
            sUserIdentifier = m_annotations.getUserIdentifier(nAnnotationIndex);
            sSubject = m_annotations.getSubject(nAnnotationIndex);
            sTimeCreated = m_annotations.getTimeCreated(nAnnotationIndex);
            sTimeLastModified = m_annotations.getTimeLastModified(nAnnotationIndex);
            sMessage = m_annotations.getMessage(nAnnotationIndex);
        }

        m_kUserIdentifier.setText(sUserIdentifier);
        m_kTimeCreated.setText(sTimeCreated);
        m_kTimeLastModified.setText(sTimeLastModified);
        m_kSubject.setText(sSubject);
        m_kMessageArea.setText(sMessage);

        // The listener is switched back on for any selected row, the dummy row included.
        if (nAnnotationIndex != -1)
        {
            registerModifyListener();
        }
    }

    /**
     * Selecting the last (dummy) row starts a new annotation.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        //========================================================
        //  Update popup action handlers
        //========================================================
        m_addAndDeletePopup.updateActionHandlers(m_kIndexTable);
        
        if (event.getValueIsAdjusting() || m_bAdjusting)
        {
            return;
        }

        m_bAdjusting = true;
        
        // Read before the commit. The dummy index below is read after it, so it reflects any row
        // the commit appended.
        int nAnnotationIndex = getSelectedIndex();

        if (isState(AnnotationViewerState.e_kEdittingAnnotation) ||
            isState(AnnotationViewerState.e_kAddingAnnotation))
        {
            commitAnnotationChanges();
        }

        int nDummyRowIndex = m_kIndexTable.getRowCount() - 1;

        if (nAnnotationIndex == nDummyRowIndex)
        {
            editNewAnnotation();
        }
        else if (nAnnotationIndex != -1)
        {
            setState(AnnotationViewerState.e_kViewingAnnotation);
            updateMessageCommonent();
        }
        else
        {
            setState(AnnotationViewerState.e_kDefaultInitialState);
            updateMessageCommonent();
        }

        m_bAdjusting = false;

        return;
    }

    protected boolean wasXButtonClicked()
    {
        // True until onOK or onCancel runs.
        return m_bXButtonClicked;
    }

    /**
     * Turns any insert, remove or attribute change in the subject or message into the editing
     * state, but only while enabled and not adding a new annotation.
     */
    private final class ModifyListener implements DocumentListener
    {
        /**
         * Off at first; registerModifyListener and unregisterModifyListener toggle it together
         * with field editability.
         */
        private boolean m_bEnabled = false;

        public void changedUpdate(DocumentEvent e)
        {
            beginEditting();
        }

        public void insertUpdate(DocumentEvent e)
        {
            beginEditting();
        }

        public void removeUpdate(DocumentEvent e)
        {
            beginEditting();
        }

        private void beginEditting()
        {
            if (isEnabled() && !isState(AnnotationViewerState.e_kAddingAnnotation))
            {
                prepareToEditAnnotation();
            }
        }

        public void setEnabled(boolean bEnabled)
        {
            m_bEnabled = bEnabled;
        }

        public boolean isEnabled()
        {
            return m_bEnabled;
        }
    }
}
