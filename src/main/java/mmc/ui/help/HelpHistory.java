package mmc.ui.help;

import java.beans.PropertyChangeListener;
import java.util.LinkedList;

import javax.help.HelpModel;
import javax.help.InvalidHelpSetContextException;
import javax.help.Map;
import javax.help.event.HelpModelEvent;
import javax.help.event.HelpModelListener;

import mmc.ui.CentralController;
import mmc.util.PropertyChangeSupport;

/**
 * This class is a convenience class that maintains the back/forward history of
 * a help model.
 *
 * @invariant m_cNextList != null
 * @invariant m_cPreviousList != null
 * @invariant m_propertyChangeSupport != null
 * @invariant m_model != null
 * @invariant If no topic is being displayed, m_currentIdentifier is null,
 * otherwise it is the current topic of the history.
 *
 * @see javax.help.event.HelpModelListener
 * @see #m_currentIdentifier
 */
public class HelpHistory implements HelpModelListener {

    /**
     * This constant defines the property name indicating if it is possible to
     * switch to the next topic.  The value will be a boolean type indicating
     * whether the next topic feature is enabled or not.
     * <ul>
     *  <li><code>true</code>: next history is available.
     *  <li><code>false</code>: next history is not available.
     * </ul>
     */
    public static final String m_ksNextEnabled = "nextEnabled";

    /**
     * This constant defines the property name indicating if it is possible to
     * switch to the previous topic.  The value will be a boolean type
     * indicating whether the previous topic feature is enabled or not.
     * <ul>
     *  <li><code>true</code>: previous history is available.
     *  <li><code>false</code>: previous history is not available.
     * </ul>
     */
    public static final String m_ksPreviousEnabled = "previousEnabled";

    /**
     * This member variable indicates whether the current identifier is being
     * changed by this history.
     *
     * <p>
     * While it is set, the model's id change events are ignored because they
     * were caused by this history, for example when the user shows next or
     * previous.
     * </p>
     *
     * @see #idChanged
     */
    private boolean m_bAdjusting = false;

    /**
     * This member variable stores a list of the next identifiers.
     *
     * <p>
     * The list stores the next IDs in reverse chronological order - most
     * recent first.  It initially contains no elements.
     * </p>
     *
     * @see #addNext
     * @see #getNext
     * @see #m_cPreviousList
     */
    private final LinkedList m_cNextList;

    /**
     * This member variable stores a list of the previous identifiers.
     *
     * <p>
     * The list stores the previous IDs in chronological order - oldest first,
     * newest last.  It initially contains no elements.
     * </p>
     *
     * @see #addPrevious
     * @see #getPrevious
     * @see #m_cNextList
     */
    private final LinkedList m_cPreviousList;

    /**
     * This object stores the associated help model.
     *
     * <p>
     * The only way a help model may be assigned is by constructing this class.
     * </p>
     */
    private final HelpModel m_model;

    /**
     * This object manages change listeners for when the properties for this
     * class change.
     *
     * <p>
     * Use this instance to notify when the Next or Previous properties have
     * changed.
     * </p>
     *
     * @see #m_ksNextEnabled
     * @see #m_ksPreviousEnabled
     */
    private final PropertyChangeSupport m_propertyChangeSupport;

    /**
     * This member variable stores the current topic identifier.  It is
     * initialized from the model's current ID.
     */
    private Map.ID m_currentIdentifier;

    /**
     * This constructor is public to allow other classes in this package to
     * instantiate this class.
     *
     * @param p_model the help model to be associated with this class.
     *
     * @throws IllegalArgumentException if p_model is null.
     */
    public HelpHistory(HelpModel p_model) {
        if (p_model == null) {
            throw new IllegalArgumentException("The model can not be null.");
        } // if
        m_bAdjusting = false;
        m_cNextList = new LinkedList();
        m_cPreviousList = new LinkedList();
        // May be null when the model has no topic yet. The first non-null ID then becomes current
        // without adding a back entry.
        m_currentIdentifier = p_model.getCurrentID();

        // register as a model listener last so events only arrive once the
        // fields are initialized.
        m_model = p_model;
        m_propertyChangeSupport = new PropertyChangeSupport(this);

        m_model.addHelpModelListener(this);
    } // method HelpHistory


    /**
     * This method adds another identifier to the next identifier list and
     * notifies any registered listeners of the new status.
     *
     * <p>
     * There are no conditions or postconditions.
     * </p>
     *
     * <p>
     * If the list is empty and about to change, then the property change
     * (m_ksNextEnabled) to true is fired.
     * </p>
     *
     * @param p_nextIdentifier the next identifier to be added to the list.
     */
    private void addNext(Map.ID p_nextIdentifier) {
        boolean empty = m_cNextList.isEmpty();

        // addFirst keeps the most recently left topic at the head, which getNext removes first.
        m_cNextList.addFirst(p_nextIdentifier);

        // Fired only on the change from empty to non-empty; later additions send no event.
        if (empty) {
            m_propertyChangeSupport.firePropertyChange(
                m_ksNextEnabled, Boolean.FALSE, Boolean.TRUE);
        } // if
    } // method addNext


    /**
     * This method is invoked by the help model when its current ID changes.
     *
     * <p>
     * Unless the change was caused by this history, the new ID becomes the
     * current identifier.  Null identifiers are ignored.
     * </p>
     *
     * @param p_event the event holding the identifier that is being displayed
     * in the help viewer.
     */
    public void idChanged(HelpModelEvent p_event) {
        // Changes made by updateModel come back through this method. Skipping them keeps back or
        // forward from being recorded as a new visit that would clear the next list.
        if (isAdjusting()) {
            return;
        } // if

        try {
            // A null ID makes setCurrentIdentifier throw, and catching it here drops the event.
            setCurrentIdentifier(p_event.getID());
        } // try
        catch (IllegalArgumentException e) {
            // a null identifier is ignored
        } // catch
    } // method idChanged


    private boolean isAdjusting() {
        return m_bAdjusting;
    } // method isAdjusting


    /**
     * This method indicates whether the next history option can be
     * executed.
     *
     * <p>
     * There are no conditions.
     * </p>
     *
     * <p>
     * There are no postconditions.
     * </p>
     *
     * @return true if the next history option is available, false otherwise.
     */
    public boolean isNextEnabled() {
        // Read from the list itself, so the answer is correct even where no event was fired.
        return !m_cNextList.isEmpty();
    } // method isNextEnabled


    /**
     * This method indicates whether the previous history option can be
     * executed.
     *
     * <p>
     * There are no conditions.
     * </p>
     *
     * <p>
     * There are no postconditions.
     * </p>
     *
     * @return true if the previous history option is available, false
     * otherwise.
     */
    public boolean isPreviousEnabled() {
        return !m_cPreviousList.isEmpty();
    } // method isPreviousEnabled


    /**
     * This method removes all identifiers from the next identifier list only if
     * the list is not empty and notifies any registered listeners of the new
     * status.
     *
     * <p>
     * If the list is not already empty then the property change
     * (m_ksNextEnabled) to false is fired.
     * </p>
     */
    private void clearNextList() {
        if (!m_cNextList.isEmpty()) {
            // Fired only if entries were present, the same transition-only rule the other list
            // methods follow.
            m_cNextList.clear();
            m_propertyChangeSupport.firePropertyChange(
                m_ksNextEnabled, Boolean.TRUE, Boolean.FALSE);
        } // if
    } // method clearNextList


    /**
     * This method adds the specified listener to the history listeners.
     *
     * @param p_listener the property change listener that receives notice of
     * property changes.
     *
     * @see java.beans.PropertyChangeSupport#addPropertyChangeListener
     */
    public void addPropertyChangeListener(PropertyChangeListener p_listener) {
        m_propertyChangeSupport.addPropertyChangeListener(p_listener);
    } // method addPropertyChangeListener


    /**
     * This method removes and returns the first identifier of the next
     * identifier list.
     *
     * <p>
     * If the list becomes empty, then the property change
     * (m_ksNextEnabled) to false is fired.
     * </p>
     *
     * @precondition <code>isNextEnabled()</code> returns <code>true</code>.
     */
    private Map.ID getNext() {
        // callers check the enabled status, so the list is not empty.
        Map.ID nextID = (Map.ID)m_cNextList.removeFirst();

        // Fired only when the last entry is taken.
        if (m_cNextList.isEmpty()) {
            m_propertyChangeSupport.firePropertyChange(
                m_ksNextEnabled, Boolean.TRUE, Boolean.FALSE);
        } // if

        return nextID;
    } // method getNext


    /**
     * This method returns the current identifier this history is associated
     * with.
     *
     * @return null if the current is not specified, otherwise a non-null id
     * is returned.
     */
    public Map.ID getCurrentIdentifier() {
        return m_currentIdentifier;
    } // method getCurrentIdentifier


    /**
     * This method removes and returns the last identifier of the previous
     * identifier list.
     *
     * <p>
     * If the list becomes empty, then the property change
     * (m_ksPreviousEnabled) to false is fired.
     * </p>
     *
     * @precondition <code>isPreviousEnabled()</code> returns <code>true</code>.
     *
     * @return the most recent previous identifier.
     */
    private Map.ID getPrevious() {
        // callers check the enabled status, so the list is not empty.
        Map.ID ID = (Map.ID)m_cPreviousList.removeLast();

        // Fired only when the last entry is taken.
        if (m_cPreviousList.isEmpty()) {
            m_propertyChangeSupport.firePropertyChange(
                m_ksPreviousEnabled, Boolean.TRUE, Boolean.FALSE);
        } // if

        return ID;
    } // method getPrevious


    /**
     * This method displays the next topic if the next option is enabled.
     *
     * <p>
     * If the next option is disabled, an exception is thrown to indicate the
     * invalid state.
     * </p>
     *
     * <p>
     * The current topic is added to the previous list and the first topic of
     * the next list is removed from the list and displayed.
     * </p>
     *
     * @precondition <code>isNextEnabled()</code> returns <code>true</code>.
     */
    public void showNext() {
        if (!isNextEnabled()) {
            throw new IllegalStateException("Next is not enabled.");
        } // if

        // We need to make sure the the history is added before the
        // model is updated.
        if (m_currentIdentifier != null) {
            // The current topic is pushed before the next entry is taken. A null current is not
            // recorded, so moving on from no topic leaves no back step.
            addPrevious(m_currentIdentifier);
        } // if

        m_currentIdentifier = getNext();
        updateModel(m_currentIdentifier);
    } // showNext


    /**
     * This method displays the previous topic if the previous option is
     * enabled.
     *
     * <p>
     * If the previous option is disabled, an exception is thrown to indicate
     * the invalid state.
     * </p>
     *
     * <p>
     * The current topic is added to the next list and the last topic of the
     * previous list is removed from the list and displayed.
     * </p>
     *
     * @precondition <code>isPreviousEnabled()</code> returns <code>true</code>.
     */
    public void showPrevious() {
        if (!isPreviousEnabled()) {
            throw new IllegalStateException("Previous is not enabled.");
        } // if

        // We need to make sure the the history is added before the
        // model is updated.
        if (m_currentIdentifier != null) {
            addNext(m_currentIdentifier);
        } // if
        // Example: after visiting A, B and C, the previous list is [A, B] and C is current. Back
        // gives current B, previous [A], next [C]. Back again gives A, previous [], next [B, C].
        // Forward then gives B, previous [A], next [C].
        m_currentIdentifier = getPrevious();
        updateModel(m_currentIdentifier);
    } // method showPrevious


    /**
     * This method adds another identifier to the previous identifier list and
     * notifies any registered listeners of the new status.
     *
     * <p>
     * If the list is empty and about to change, then the property change
     * (m_ksPreviousEnabled) to true is fired.
     * </p>
     *
     * @param p_previousIdentifier the previous identifier to be added to the
     * list.
     *
     * @postcondition <code>!m_cPreviousList.isEmpty() == true</code>
     */
    private void addPrevious(Map.ID p_previousIdentifier) {
        boolean empty = m_cPreviousList.isEmpty();
        // addLast keeps the newest entry at the tail, where getPrevious takes from.
        m_cPreviousList.addLast(p_previousIdentifier);

        if (empty) {
            m_propertyChangeSupport.firePropertyChange(
                m_ksPreviousEnabled, Boolean.FALSE, Boolean.TRUE);
        } // if
    } // method addPrevious


    /**
     * This method removes the specified listener from the history listeners.
     *
     * @param p_listener the property change listener to be removed.
     *
     * @see java.beans.PropertyChangeSupport#removePropertyChangeListener
     */
    public void removePropertyChangeListener(PropertyChangeListener p_listener) {
        m_propertyChangeSupport.removePropertyChangeListener(p_listener);
    } // method removePropertyChangeListener


    /**
     * This  method sets the adjusting flag for this history.
     *
     * @param p_bAdjusting the value to be set for <code>m_bAdjusting</code>
     */
    private void setAdjusting(boolean p_bAdjusting) {
        m_bAdjusting = p_bAdjusting;
    } // method setAdjusting


    /**
     * This method sets the current identifier for this help history.
     *
     * @param p_identifier the identifier to display in the help view.
     *
     * @throws IllegalArgumentException if p_identifier is null.
     */
    public void setCurrentIdentifier(Map.ID p_identifier) {
        if (p_identifier == null) {
            throw new IllegalArgumentException("The identifier can not be null.");
        } // if

        // It is possible that the new ID is the same as the current one.
        if (!p_identifier.equals(m_currentIdentifier)) {
            // Selecting the current topic again records nothing and keeps the forward entries.
            if (m_currentIdentifier != null) {
                addPrevious(m_currentIdentifier);
            } // if

            m_currentIdentifier = p_identifier;
            // Any new visit outside back and forward discards the forward entries.
            clearNextList();

            // When called from idChanged the model already shows this ID. The update is repeated
            // under the adjusting flag, so it does not loop back into this history.
            updateModel(m_currentIdentifier);
        } // if
    } // method setCurrentIdentifier


    /**
     * This method updates the model with the new current ID.
     *
     * <p>
     * Clients must perform their own maintenance prior to calling this method.
     * The adjusting flag is set while the model is updated so the history will
     * not try and manage the current ID based on the model's events.
     * </p>
     */
    private void updateModel(Map.ID identifier) {
        // The flag only mutes this history; other listeners of the model still see the change.
        setAdjusting(true);

        try {
            m_model.setCurrentID(identifier);
        } // try
        catch (InvalidHelpSetContextException e) {
            // A rejected ID is only logged, and the history has already moved to it.
            CentralController.logMessage(e.getMessage());
            CentralController.logStackTrace(e);
        } // catch

        setAdjusting(false);
    } // method updateModel
}
