package mmc.ui.navigator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * ExperimentEditor - this class is the model editor for the Navigator.  It is
 * responsible for correctly editing the different labels found on the tree.
 *
 * Class : ExperimentEditor
 * Package : mmc.ui.navigator
 * Project : mmc
 */
public class ExperimentEditor extends DefaultTreeCellEditor {

    /** Stores the name of the node before it enters the editing state. It can be asked for even if not editing. */
    private String m_sNodeNameBeforeEditing = "";
    /** Handles the resizing of the text edit part of the renderer. */
    private final ValueListener m_kValueListener;

    /**
     * Creates this editor around the tree and default renderer.
     *
     * @param tree the tree itself.
     * @param renderer the renderer of the tree.
     */
    public ExperimentEditor(JTree tree, DefaultTreeCellRenderer renderer) {
        super(tree, renderer);

        // instigate the listener
        m_kValueListener = new ValueListener(tree);
    }

    /**
     * {@inheritDoc}.
     */
    public Component getTreeCellEditorComponent(JTree kTree,
                                                Object kValue,
                                                boolean bIsSelected,
                                                boolean bExpanded,
                                                boolean bLeaf,
                                                int nRow) {
        // Records the node's name before editing so that stopCellEditing can restore it. For an
        // ExperimentNode the ServiceAgent, not the node, is passed to the default editor.
        Component kNewComponent;

        if (kValue instanceof ExperimentNode) {

            ExperimentNode kExperimentNode = (ExperimentNode) kValue;
            ServiceAgent kUserObject = (ServiceAgent) kExperimentNode.getUserObject();
            m_sNodeNameBeforeEditing = kExperimentNode.getName();

            kNewComponent = super.getTreeCellEditorComponent(kTree,
                                                             kUserObject,
                                                             bIsSelected,
                                                             bExpanded,
                                                             bLeaf,
                                                             nRow);
            // Must come after the super call, because the default editor assigns editingIcon
            // itself while working out its offset. Setting it earlier would be overwritten.
            editingIcon = ExperimentRenderer.getIconForExperimentType(kUserObject.getServiceType(), kUserObject);

        } else {
            kNewComponent = super.getTreeCellEditorComponent(kTree,
                                                             kValue,
                                                             bIsSelected,
                                                             bExpanded,
                                                             bLeaf,
                                                             nRow);
            // Values that are not experiment nodes fall back to toString() for the restorable
            // name.
            m_sNodeNameBeforeEditing = kValue.toString();
        }

        if (kNewComponent instanceof Container) {
            Container kContainer = (Container) kNewComponent;

            // Only a text component found as the container's first child gets the resizing
            // listener.
            Component kComp = kContainer.getComponent(0);
            if (kComp instanceof JTextComponent) {
                JTextComponent kTextField = (JTextComponent) kContainer.getComponent(0);

                m_kValueListener.setEditor(kNewComponent);
                m_kValueListener.setDocument(kTextField.getDocument());
                // Selects the whole name, so typing replaces it rather than appending.
                kTextField.selectAll();
                kTextField.addCaretListener(m_kValueListener);

            }
        }

        return kNewComponent;
    }

    /**
     * {@inheritDoc}.
     */
    protected Container createContainer() {
        return new MMCEditorContainer();
    }

    /**
     * {@inheritDoc}.
     */
    public boolean stopCellEditing() {
        // An empty name on commit is replaced by the pre-edit name, so a node is never renamed to
        // an empty string. The editor value is assumed to be a String.
        if (( (String) getCellEditorValue()).equals("")) {
            ((JTextComponent) ( (DefaultCellEditor) realEditor).getComponent()).setText(m_sNodeNameBeforeEditing);
        }
        return super.stopCellEditing();
    }

    /**
     * MMCEditorContainer - this class forces the editor to allow for the extra insets created
     * by the renderer.
     */
    public class MMCEditorContainer extends EditorContainer {
        /**
         * {@inheritDoc}.
         */
        public Dimension getPreferredSize() {
            // Adds 2 pixels to the height to allow for the renderer's insets. For example, a
            // preferred height of 16 becomes 18.
            Dimension kDimension = super.getPreferredSize();

            return new Dimension(kDimension.width, kDimension.height + 2);
        }
    }

    /**
     * Resizes the editor component to the size of the text written in it.
     */
    private class ValueListener implements CaretListener {
        /** The maximum gap between the actual end of the text and the end of the text area. */
        private final int m_knTextOffset = 30;
        /** The editor component itself. */
        private Component m_editor;
        /** The tree instance. */
        private final JTree m_kTree;
        /** Holds metric info for the text inside the editor. */
        private FontMetrics m_fontMetrics;
        /** The document of the text editor. */
        private Document m_document;
        /** The scroll pane containing this tree. */
        private JScrollPane m_scrollPane;

        /**
         * Creates this listener to ensure that the editor updates itself
         * as the caret is updated.
         *
         * @param kTree the actual tree thus allowing direct resizing.
         */
        public ValueListener(JTree kTree) {
            // Measures text with the look-and-feel TextField font, taken through a throwaway text
            // field. Widths therefore match text drawn in that font.
            m_kTree =  kTree;

            JTextField kTestField = new JTextField();
            m_fontMetrics = kTestField.getFontMetrics(UIManager.getFont("TextField.font"));

            // This may be null if the tree is not yet inside a scroll pane. resizeEditor retries
            // the lookup later.
            m_scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(new JScrollPane().getClass(), m_kTree);

        }

        /**
         * {@inheritDoc}.
         */
        public void caretUpdate(CaretEvent event) {
            resizeEditor(event);
        }

        /**
         * Using the full text width and the current caret position, resize the
         * editor and determine which way to scroll the tree.
         *
         * @param event the caret event to get the current position.
         */
        private void resizeEditor(CaretEvent event) {
            // Both widths are in pixels: the full text, and the text up to the caret
            // (event.getDot()).
            try {
                int nMaximumLetterPosition = SwingUtilities.computeStringWidth(m_fontMetrics,
                        m_document.getText(0, m_document.getLength()));
                int nCurrentLetterPosition = SwingUtilities.computeStringWidth(m_fontMetrics,
                        m_document.getText(0, event.getDot()));

                Rectangle scrollRectangle;

                if (m_scrollPane != null) {

                    Rectangle kEditorBounds = m_editor.getBounds();
                    // Once the editor's right edge reaches the tree's width, the editor may only
                    // shrink, never grow. Scrolling then follows a window twice the offset wide,
                    // starting one offset left of the caret. Example: editor x 40, caret at 100 px
                    // gives a rectangle at x 110 that is 60 wide.
                    if (kEditorBounds.getMaxX() >= m_kTree.getWidth()) {
                        if (nMaximumLetterPosition + m_knTextOffset < kEditorBounds.getWidth()) {
                            // shrink the text element
                            m_editor.setSize(nMaximumLetterPosition + m_knTextOffset, m_editor.getHeight());
                            m_editor.invalidate();
                            m_editor.validate();
                        }

                        scrollRectangle = new Rectangle(m_editor.getX() + nCurrentLetterPosition - m_knTextOffset,
                                                        m_editor.getY(),
                                                        m_knTextOffset * 2,
                                                        m_editor.getHeight());
                    } else {
                        // fit the text element to the text
                        m_editor.setSize(nMaximumLetterPosition + m_knTextOffset, m_editor.getHeight());
                        m_editor.invalidate();
                        m_editor.validate();

                        // If the whole editor fits in the viewport it is all made visible.
                        // Otherwise only the window around the caret is.
                        if (m_editor.getWidth() <= m_scrollPane.getViewport().getWidth()) {
                            scrollRectangle = m_editor.getBounds();
                        } else {
                            scrollRectangle = new Rectangle(m_editor.getX() + (nCurrentLetterPosition - m_knTextOffset),
                                                            m_editor.getY(),
                                                            m_knTextOffset * 2,
                                                            m_editor.getHeight());
                        }
                    }
                    // set whatever was decided to be visible
                    m_kTree.scrollRectToVisible(scrollRectangle);
                } else {
                    // With no scroll pane yet, this caret update only looks it up and does not
                    // resize.
                    m_scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(new JScrollPane().getClass(), m_kTree);
                }
            } catch (Exception kException) {
                // Any exception, such as a bad text offset, is printed, and this resize is skipped
                // while editing carries on.
                System.out.println(kException.getMessage());
            }
        }

        /**
         * Sets the document of the text, for simple information gathering.
         *
         * @param kDocument the text document in the editor.
         */
        public void setDocument(Document kDocument) {
            m_document = kDocument;
        }

        /**
         * Sets the editor component itself, so that resizing can be accomplished.
         *
         * @param kEditor the editor component itself.
         */
        public void setEditor(Component kEditor) {
            m_editor = kEditor;
        }

    }
}
