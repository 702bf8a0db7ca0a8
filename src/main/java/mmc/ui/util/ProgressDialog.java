package mmc.ui.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;

/**
 * The ProgressDialog is a modeless dialog used to notify the user of a busy state and provide the user the ability to
 * cancel the operation. The ProgressDialog can also display the time elapsed since the timer was started.
 */
public class ProgressDialog extends JDialog implements ActionListener, UserVisibleStrings.mmc_ui_util_ProgressDialog {

    /** The ActionListener to call actionPerformed on when the cancel is confirmed. */
    private final ActionListener m_cancelListener;

    /** A boolean flag indicating if a confirmation is required before the cancel is carried out. */
    private final boolean m_bConfirmationRequired;

    /** A boolean flag indicating if an elapsed time label should be drawn on the dialog. */
    private final boolean m_bShowElapsedTime;

    /** A label displaying what action the user is waiting for. */
    private final JLabel m_kActionLabel = new JLabel(" ");

    /** The "No" button of the cancel confirmation dialog. */
    private JButton m_confirmationNoButton;

    /** The button which calls the ActionListener to alert the requesting code that the cancel button has been pressed. */
    private final JButton m_kCancelButton = new JButton(UserVisibleStrings.mmc_ui_util_ProgressDialog.ksCancelButtonLabel);

    /** The label displaying the detail message of the action the user is waiting on. */
    private final JLabel m_kDetailLabel = new JLabel(" ");

    /** The progress bar notifying the user the current progress of the action the user is waiting on. */
    private final JProgressBar m_kProgressBar = new JProgressBar(0);

    /** The format to draw the time in the time elapsed label */
    private final SimpleDateFormat m_kDateFormat = new SimpleDateFormat("m:ss");

    /** A label displaying the time elapsed since the user requested action. */
    private final JLabel m_kTimeLabel = new JLabel(
            UserVisibleStrings.mmc_ui_util_ProgressDialog.ksElapsedTimeLabelPrefix + "0:00:00");

    /** The number of milliseconds in one second */
    private final int m_knTheNumberOfMilliSecondsInOneSecond = 1000;

    /** The timer thread which updates the m_kTimeLabel once per second */
    private TimeCounter m_timer = new TimeCounter(m_knTheNumberOfMilliSecondsInOneSecond);

    /** The message displayed in the cancel confirmation dialog */
    private String m_ksConfirmationMessage = null;

    /** A flag noting whether or not the confirmation dialog is visible. */
    private boolean m_bConfirmationDialogVisible = false;

    /** The JDialog which displays a modal no / yes dialog box. */
    private JDialog m_confirmationDialog = null;

    /** The y offset in pixels to move the progress bar so as to make a pleasing display. */
    private final int m_knYOffsetToMakeProgressStringNice = -3;

    /** The minimum amount of time to display a "Cancel Progess Message" in milliseconds */
    private static final int m_knMinimumTimeToDisplayCancelMessage = 1500;

    /** The time that the user cancelled their thread */
    private Date m_timeUserCancelledExperiment = new Date();

    /** A boolean indicating if the user confirmed cancelling the operation. */
    private boolean m_bExperimentWasCancelled = false;

    /**
     * Creates a progress dialog with a title, an action string, a progress bar and a cancel button.
     * @param ksDialogTitleIn the editable dialog title
     * @param ksActionMessageIn the editable action message to display to the user.
     * @param bShowElapsedTimeIn if true, display an elapsed time, if false do not display an elapsed time.
     * @param bConfirmationRequiredIn indicates if the user ever attempts to cancel the request the user will be asked
     *        to confirm after which the cancel is confirmed.
     * @param ksConfirmationMessageIn The message displayed in the cancel confirmation dialog
     * @param nMinimumIn the initial minimum of the progress meter.
     * @param nMaximumIn the initial maximum of the progress meter.
     * @param cancelListenerIn the ActionListener that is notified when the user cancels. preconditions:
     *        ksDialogTitleIn != null; ksActionMessageIn != null; ksConfirmationMessageIn != null;
     *        cancelListenerIn != null;
     * @throws IllegalArgumentException parameters are null
     */
    public ProgressDialog(final String ksDialogTitleIn, final String ksActionMessageIn, final boolean bShowElapsedTimeIn,
            final boolean bConfirmationRequiredIn, final String ksConfirmationMessageIn, final int nMinimumIn,
            final int nMaximumIn, final ActionListener cancelListenerIn) {
        // the false in the constructor call tells the JDialog that this dialog is modeless instead of modal;
        super(CentralController.getMainFrame(), false);

        // check that all arguments are non-null;
        checkLegalState(ksDialogTitleIn, ksActionMessageIn, ksConfirmationMessageIn, cancelListenerIn);

        setTitle(ksDialogTitleIn);
        setActionLabel(ksActionMessageIn);
        setConfirmationMessage(ksConfirmationMessageIn);
        m_cancelListener = cancelListenerIn;

        m_kProgressBar.setStringPainted(true);
        // Bold applies to the percentage string painted on the bar.
        m_kProgressBar.setFont(m_kProgressBar.getFont().deriveFont(Font.BOLD));
        // store whether the elapsed time is shown.
        m_bShowElapsedTime = bShowElapsedTimeIn;
        m_bConfirmationRequired = bConfirmationRequiredIn;

        // Both flag fields must be assigned before this point, because initializeComponents reads
        // m_bShowElapsedTime to hide the time label.
        initializeComponents(nMinimumIn, nMaximumIn);
        initializeDisplay();
        // Must follow setConfirmationMessage. The question label's text is read once here, when
        // the confirmation dialog is built.
        initializeConfirmationDialog();

        // pack() sizes the dialog before centering, since centerDialog works from the current
        // width and height.
        pack();
        // center the dialog on the main frame.
        centerDialog(this);
    }

    /**
     * Creates a progress dialog with default title, action message and confirmation message.
     * @param nMinimumIn the initial minimum of the progress meter.
     * @param nMaximumIn the initial maximum of the progress meter.
     * @param cancelListenerIn the ActionListener that is notified when the user cancels.
     */
    public ProgressDialog(final int nMinimumIn, final int nMaximumIn, final ActionListener cancelListenerIn) {
        // The defaults show the elapsed time and require confirmation before a cancel takes
        // effect.
        this(UserVisibleStrings.mmc_ui_util_ProgressDialog.ksDefaultDialogBoxTitle,
                UserVisibleStrings.mmc_ui_util_ProgressDialog.ksDefaultActionLabel, true, true,
                UserVisibleStrings.mmc_ui_util_ProgressDialog.ksDefaultConfirmationMessage, nMinimumIn, nMaximumIn, cancelListenerIn);
    }

    /**
     * Handles the cancel button, asking the user for confirmation first if required.
     * preconditions: kEvent != null.
     * @param kEvent The action event.
     */
    public void actionPerformed(final ActionEvent kEvent) {
        // Escape is registered on the cancel button with this dialog as listener, so it arrives
        // here with the button as source and follows the same path as a click.
        if (kEvent.getSource() == m_kCancelButton) {
            if (m_bConfirmationRequired) {
                confirmCancelAction();
            } else {
                experimentCancellationConfirmed();
            }
        }
    }

    /**
     * Centers a JDialog dMSB on the main frame.
     * @param dMSB Must not be null
     */
    private void centerDialog(final JDialog dMSB) {
        final JFrame kMainFrame = CentralController.getMainFrame();
        final int nParentWith = kMainFrame.getWidth();
        final int nParentHeight = kMainFrame.getHeight();
        final int nChildWidth = dMSB.getWidth();
        final int nChildHeight = dMSB.getHeight();
        // Places the dialog's top-left so that its centre sits on the frame's centre. For example,
        // a frame at x=100 with width 800 and a dialog 400 wide gives x=100+200=300. A dialog
        // larger than the frame gets a negative offset and overhangs it. The main frame must exist
        // before this is called.
        dMSB.setLocation((kMainFrame.getX() + (nParentWith - nChildWidth) / 2), (kMainFrame.getY()
                + (nParentHeight - nChildHeight) / 2));
    }

    /**
     * Called by the constructor. Checks that none of the arguments is null.
     * @throws IllegalArgumentException an argument is null
     */
    void checkLegalState(final String ksDialogTitleIn, final String ksActionMessageIn, final String ksConfirmationMessageIn,
            final ActionListener cancelListenerIn) {
        if (ksDialogTitleIn == null) {
            throw new IllegalArgumentException("Progress Dialog cannot be constructed with a null dialog title");
        }
        if (ksActionMessageIn == null) {
            throw new IllegalArgumentException("Progress Dialog cannot be constructed with a null action label");
        }
        if (ksConfirmationMessageIn == null) {
            throw new IllegalArgumentException(
                    "Progress Dialog cannot be constructed with a null confirmation message");
        }
        if (cancelListenerIn == null) {
            throw new IllegalArgumentException("Progress Dialog cannot be constructed with a null ActionListener");
        }
    }

    /**
     * Called when the cancel button is pressed and a confirmation is required. Shows the confirmation dialog on a
     * separate thread.
     */
    private void confirmCancelAction() {
        // Repeats the close and resize settings so that the window decoration cannot close the
        // progress dialog while confirmation is pending.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        // Set before the thread starts, so isConfirmationDialogVisible reports true even before
        // the modal dialog is actually on screen.
        m_bConfirmationDialogVisible = true;
        new Thread(new Runnable() {

            public void run() {
                // The confirmation dialog is modal, so show() blocks until it is disposed. Running
                // it on its own thread lets the cancel button's handler return at once.
                m_confirmationDialog.show();
            }
        }).start();
    }

    /**
     * Simulates an event as if someone clicked on the "No" button in the confirmation dialog.
     */
    public void doClickOnCancelConfirmButton() {
        // Runs the No listener, which disposes the confirmation dialog and clears the visible flag
        // without cancelling.
        m_confirmationNoButton.doClick();
    }

    /** Disables the components on the progress dialog so as to indicate to the user that the requested event is canceling. */
    private void experimentCancellationConfirmed() {
        m_kActionLabel.setEnabled(false);
        // change the color of the progress meter to grey.
        m_kProgressBar.setForeground(Color.gray);
        // disable the progress bar.
        m_kProgressBar.setEnabled(false);
        m_kCancelButton.setEnabled(false);
        // Set before the owner's listener runs, which receives a null ActionEvent rather than the
        // button's event. The cancel timestamp is stored only after that listener returns.
        m_bExperimentWasCancelled = true;
        // call the listener to notify the owner of this dialog that the cancel has been confirmed.
        m_cancelListener.actionPerformed(null);
        // store the time the experiment was cancelled, this allows us to wait at least a small amount of time before
        // changing the window's visibility to let the user know what has happened.
        m_timeUserCancelledExperiment = new Date();
    }

    /**
     * Gets the elapsed time since the timer was started.
     * @return time in seconds.
     */
    public int getElapsedTime() {
        return m_timer.getElapsedTime();
    }

    /**
     * Hides the dialog and the confirmation dialog without delay and stops the timer, used when an error occurs.
     */
    public void hideAllDueToError() {
        // Cleared before hiding so that setVisible skips the minimum cancelled-state display delay
        // and the dialog hides at once.
        m_bExperimentWasCancelled = false;
        setVisible(false);
        // Disposes only when the flag says the confirmation dialog is showing, then stops the
        // timer regardless.
        if (isConfirmationDialogVisible()) {
            m_confirmationDialog.dispose();
        }
        stopTimer();
    }

    /**
     * Initializes components, assigns action listeners, and sets their properties.
     * @param nMinimumIn the minimum value of the progress bar.
     * @param nMaximumIn the maximum value of the progress bar.
     */
    private void initializeComponents(final int nMinimumIn, final int nMaximumIn) {
        // set a bold font for the action label.
        m_kActionLabel.setFont(m_kActionLabel.getFont().deriveFont(Font.BOLD));

        // the progress bar is double buffered
        m_kProgressBar.setDoubleBuffered(true);

        m_kProgressBar.setStringPainted(true);

        m_kCancelButton.addActionListener(this);

        // cause pressing the escape to call the actionPerformed method.
        m_kCancelButton
                .registerKeyboardAction(
                        this,
                        UserVisibleStrings.mmc_ui_util_ProgressDialog.ksCancelButtonLabel,
                        KeyStroke.getKeyStroke(
                                KeyEvent.VK_ESCAPE, 0),
                                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // indicate to the JDialog that no event should be taken on the event the user presses the close decoration icon
        // on the top right of the dialog box.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        // Zeroing the offset lets a Date built from an elapsed millisecond count format as that
        // duration. For example, 65,000 ms prints as 1:05 rather than shifted by the local zone.
        m_kDateFormat.getTimeZone().setRawOffset(0);

        m_kProgressBar.setMinimum(nMinimumIn);
        m_kProgressBar.setMaximum(nMaximumIn);

        if (!m_bShowElapsedTime) {
            m_kTimeLabel.setVisible(false);
        }
        return;
    }

    /** Initializes the modal confirmation dialog. */
    private void initializeConfirmationDialog() {
        // create a JDialog instance.
        m_confirmationDialog = new JDialog(CentralController.getMainFrame(),
                UserVisibleStrings.g_ksApplicationName, true);

        // use a grid bag layout for the center panel;
        final GridBagLayout gridbag = new GridBagLayout();
        m_confirmationDialog.getContentPane().setLayout(gridbag);

        // create a constraint object among whose fields we'll store constraints.
        final GridBagConstraints c = new GridBagConstraints();

        // create the question label.
        final JLabel questionLabel = new JLabel(m_ksConfirmationMessage);

        // add the question label to the top of the panel.
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.insets = new Insets(20, 10, 0, 0);
        c.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(questionLabel, c);
        m_confirmationDialog.getContentPane().add(questionLabel);

        final JButton confirmationYesButton = new JButton(
                UserVisibleStrings.mmc_ui_util_ProgressDialog.ksConfirmationYesButtonLabel);
        // register the ActionListener to call for the Yes button.
        final ActionListener yesButtonListener = new ActionListener() {

            /** Called when the confirmationYesButton is pressed. */
            public void actionPerformed(final ActionEvent event) {
                // The cancelled state and the owner notification happen before the confirmation
                // dialog goes away and the progress dialog returns to the front.
                experimentCancellationConfirmed();
                m_confirmationDialog.dispose();
                m_bConfirmationDialogVisible = false;
                ProgressDialog.this.toFront();

            }
        };
        confirmationYesButton.addActionListener(yesButtonListener);
        // The mnemonic needs Alt+Y; the binding below also accepts a plain Y while the dialog has
        // focus.
        confirmationYesButton.setMnemonic(KeyEvent.VK_Y);

        // bind the y key to call the yes button press event.
        confirmationYesButton.registerKeyboardAction(yesButtonListener, "Yes", KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // add the two buttons to the dialog.
        c.gridy = 1;
        c.gridwidth = 1;
        c.insets = new Insets(10, 0, 5, 0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        gridbag.setConstraints(confirmationYesButton, c);
        m_confirmationDialog.getContentPane().add(confirmationYesButton);

        // create a button which closes the confirmation dialog without cancelling.
        m_confirmationNoButton = new JButton(
                UserVisibleStrings.mmc_ui_util_ProgressDialog.ksConfirmationNoButtonLabel);

        // register the ActionListener to call for the No button.
        final ActionListener noButtonListener = new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                m_confirmationDialog.dispose();
                ProgressDialog.this.toFront();
                m_bConfirmationDialogVisible = false;
            }
        };
        m_confirmationNoButton.addActionListener(noButtonListener);
        m_confirmationNoButton.setMnemonic(KeyEvent.VK_N);

        // create key bindings for the "No" button press.
        m_confirmationNoButton.registerKeyboardAction(noButtonListener, "No", KeyStroke.getKeyStroke(KeyEvent.VK_N, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // create key bindings for the "Esc" key press on the "No" button press.
        m_confirmationNoButton.registerKeyboardAction(noButtonListener, "No", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // add the two buttons to the dialog.;
        c.gridx = 1;
        c.insets = new Insets(10, 5, 5, 0);
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(m_confirmationNoButton, c);
        m_confirmationDialog.getContentPane().add(m_confirmationNoButton);

        m_confirmationDialog.pack();
        centerDialog(m_confirmationDialog);

        return;
    }

    /**
     * Lays out the components of the ProgressDialog.
     */
    private void initializeDisplay() {
        final GridBagLayout kLayout = new GridBagLayout();
        getContentPane().setLayout(kLayout);

        final GridBagConstraints kConstraints = new GridBagConstraints();
        // Adds 4 pixels of internal height to every component laid out below.
        kConstraints.ipady = 4;

        // the action label, displays what the operation the user is waiting on to complete.
        kConstraints.gridx = 0;
        kConstraints.gridy = 0;
        kConstraints.weightx = 0.75;
        kConstraints.weighty = 1;
        kConstraints.anchor = GridBagConstraints.WEST;
        kConstraints.fill = GridBagConstraints.HORIZONTAL;
        kConstraints.insets = new Insets(20, 10, 5, 0);
        kLayout.setConstraints(m_kActionLabel, kConstraints);
        getContentPane().add(m_kActionLabel);

        // the time label, the value of which is the time passed since the timer was started.
        kConstraints.gridx = 1;
        // Gives the time column the remaining weight, 1 - 0.75 = 0.25.
        kConstraints.weightx = 1 - kConstraints.weightx;
        kConstraints.anchor = GridBagConstraints.EAST;
        kConstraints.fill = GridBagConstraints.NONE;
        kConstraints.insets = new Insets(20, 0, 5, 0);
        kLayout.setConstraints(m_kTimeLabel, kConstraints);
        getContentPane().add(m_kTimeLabel);

        // the progress bar, continually notifying the user the progress of the operation the user is waiting on.
        kConstraints.gridx = 0;
        kConstraints.gridy = 1;
        kConstraints.weightx = 0.75;
        // The bar spans columns 0 and 1, under the action and time labels, leaving column 2 of the
        // same row for the cancel button.
        kConstraints.gridwidth = 2;
        kConstraints.fill = GridBagConstraints.HORIZONTAL;
        kConstraints.insets = new Insets(2, 10, 5, 0);
        kConstraints.anchor = GridBagConstraints.CENTER;
        // This preferred width largely fixes the packed dialog's width.
        m_kProgressBar.setPreferredSize(new Dimension(350, 18));
        kLayout.setConstraints(m_kProgressBar, kConstraints);
        getContentPane().add(m_kProgressBar);

        // the cancel button, upon pressing this button the cancel of the requested operation is started.
        kConstraints.gridx = 2;
        // Column 2 gets weight 0.25 against the bar's 0.75.
        kConstraints.weightx = 1 - kConstraints.weightx;
        kConstraints.gridwidth = 1;
        kConstraints.anchor = GridBagConstraints.EAST;
        kConstraints.fill = GridBagConstraints.NONE;
        kConstraints.insets = new Insets(0, 10, 0, 10);
        kLayout.setConstraints(m_kCancelButton, kConstraints);
        getContentPane().add(m_kCancelButton);

        // m_kDetailLabel displays a user request message describing in more detail the current action of the operation.
        kConstraints.gridx = 0;
        kConstraints.gridy = 2;
        kConstraints.gridwidth = 2;
        kConstraints.insets = new Insets(5, 10, 20, 0);
        kConstraints.fill = GridBagConstraints.HORIZONTAL;
        kConstraints.anchor = GridBagConstraints.WEST;
        kLayout.setConstraints(m_kDetailLabel, kConstraints);
        getContentPane().add(m_kDetailLabel);
    }

    /**
     * Indicates whether or not the confirmation dialog is visible.
     * @return true if the confirmation dialog is visible / false if the confirmation dialog is not visible.
     */
    public boolean isConfirmationDialogVisible() {
        return m_bConfirmationDialogVisible;
    }

    /** Resets all the components on the progress dialog to the initial default state. */
    public void resetComponents() {
        m_timer = new TimeCounter(m_knTheNumberOfMilliSecondsInOneSecond);
        if (m_bShowElapsedTime) {
            // Restores the short pattern, since a previous run may have switched it to H:mm:ss
            // after an hour.
            m_kDateFormat.applyPattern("m:ss");
            m_kTimeLabel.setText(UserVisibleStrings.mmc_ui_util_ProgressDialog.ksElapsedTimeLabelPrefix
                    + m_kDateFormat.format(new Date(0)));
        }

        m_kActionLabel.setEnabled(true);
        m_kProgressBar.setEnabled(true);
        // Returns the bar to its start; the bounds themselves are kept.
        m_kProgressBar.setValue(m_kProgressBar.getMinimum());
        m_kCancelButton.setEnabled(true);
        m_kCancelButton.setVisible(true);
        m_bExperimentWasCancelled = false;
        setTitle(UserVisibleStrings.mmc_ui_util_ProgressDialog.ksDefaultDialogBoxTitle);
        setActionLabel(UserVisibleStrings.mmc_ui_util_ProgressDialog.ksDefaultActionLabel);
        setConfirmationMessage(UserVisibleStrings.mmc_ui_util_ProgressDialog.ksDefaultConfirmationMessage);
        setDetailLabel("");
        // Undoes the gray set on cancel by reading the look-and-feel's bar colour.
        m_kProgressBar.setForeground(UIManager.getColor("ProgressBar.foreground"));
        // Re-packs because the title and labels may have changed length, then re-centres on the
        // main frame.
        pack();
        centerDialog(this);
    }

    /** Starts counting the elapsed time. */
    public void startTimer() {
        m_timer.startTimer();
    }

    /** Stops the elapsed time from counting. */
    public void stopTimer() {
        m_timer.stopTimer();
    }

    /**
     * Changes the action label to the message contained in ksActionMessageIn.
     * @param ksActionMessageIn the new action label message.
     */
    public void setActionLabel(final String ksActionMessageIn) {
        m_kActionLabel.setText(ksActionMessageIn);
    }

    /**
     * Sets the confirmation message to the message contained in ksConfirmationMessageIn.
     * @param ksConfirmationMessageIn the new confirmation message. precondition: ksConfirmationMessageIn != null;
     */
    public void setConfirmationMessage(final String ksConfirmationMessageIn) {
        m_ksConfirmationMessage = ksConfirmationMessageIn;
    }

    /**
     * Changes the detail label to the value contained in ksDetailMessageIn.
     * @param ksDetailMessageIn the new detail label message.
     */
    public void setDetailLabel(final String ksDetailMessageIn) {
        m_kDetailLabel.setText(ksDetailMessageIn);
    }

    /**
     * Sets whether or not the cancel button should be present on the progress dialog box. Default state is true.
     * @param bShowCancelButtonIn the status of the cancel button.
     */
    public void setShowCancelButton(final boolean bShowCancelButtonIn) {
        m_kCancelButton.setVisible(bShowCancelButtonIn);
    }

    /**
     * Sets whether or not the cancel button is enabled.
     * @param bEnabledIn the new state of the cancel button.
     */
    public void setEnableCancel(final boolean bEnabledIn) {
        m_kCancelButton.setEnabled(bEnabledIn);
    }

    /**
     * Sets the progress meter current value. Values out of the bounds of the progress meter are ignored.
     * @param nValueIn the value to set the progress meter to
     */
    public void setProgressMeterValue(final int nValueIn) {
        // do not set the progress bar value if the value is out of bounds.
        if (nValueIn < m_kProgressBar.getMinimum()) {
            return;
        }
        // Both bounds are inclusive. With a range of 0 to 100, 100 is shown, while -1 and 101
        // leave the bar unchanged.
        if (nValueIn > m_kProgressBar.getMaximum()) {
            return;
        }

        // setValue is only called when the value actually changes.
        if (m_kProgressBar.getValue() != nValueIn) {
            m_kProgressBar.setValue(nValueIn);
        }
        return;
    }

    /**
     * Overrides java.awt.Window.setVisible(...) so that, after a cancel was confirmed, the cancelled state stays on
     * screen for a minimum time before the visibility changes.
     * @param bVisibleIn If a display should be drawn.
     */
    public void setVisible(final boolean bVisibleIn) {
        // only take action if the experiment was cancelled.
        if (m_bExperimentWasCancelled) {
            // Milliseconds since experimentCancellationConfirmed stored its timestamp. The pause
            // only applies while the cancelled flag is set, so hideAllDueToError and
            // resetComponents clear that flag to skip it.
            final long lTimeSpentCancelling = new Date().getTime() - m_timeUserCancelledExperiment.getTime();
            if (lTimeSpentCancelling < m_knMinimumTimeToDisplayCancelMessage) {
                synchronized (this) {
                    try {
                        // Blocks the calling thread for whatever is left of the minimum display
                        // time. For example, a cancel 400 ms ago waits 1100 ms. wait() releases
                        // this dialog's monitor while pausing. An interrupt ends the pause early,
                        // and the visibility change then goes ahead anyway.
                        this.wait(m_knMinimumTimeToDisplayCancelMessage - lTimeSpentCancelling);
                    } catch (final InterruptedException kEx) {
                    }
                }
            }
        }
        super.setVisible(bVisibleIn);
    }

    /** The thread class which updates the time elapsed JLabel */
    private class TimeCounter extends Thread {

        /** The number of milliseconds to sleep beteen adding to the total elapsed time in m_nElapsedTime */
        private int m_nSleepTime = 0;

        /** A boolean indicating the the timer thread should continue running */
        private boolean m_bTimerEnabled = false;

        /** The time in milliseconds that elapsed since the start of this thread. */
        private long m_nElapsedTime = 0;

        /**
         * Creates a new timer, which upon start() automatically increments the elapsed time instance variable and
         * updates m_kTimeLabel with the new elapsed time.
         * @param nSleepTime The number of milliseconds to sleep between displaying the elapsed time in m_kTimeLabel
         */
        public TimeCounter(final int nSleepTime) {
            m_nSleepTime = nSleepTime;
        }

        /**
         * Gets the elapsed time since the timer was started.
         * @return time in seconds.
         */
        public int getElapsedTime() {
            // Integer division truncates, so 1,999 ms reports 1 second. Ticks are whole seconds,
            // so this only matters if the sleep time changes.
            return (int) (m_nElapsedTime / 1000);
        }

        /**
         * The method to execute when running this thread.
         */
        public void run() {
            final Date kElapsedTime;
            GregorianCalendar kCalendar;
            boolean bHourFormatAlreadyApplied = false;

            // Every run starts counting from zero, independent of any earlier TimeCounter.
            m_nElapsedTime = 0;

            kElapsedTime = new Date(m_nElapsedTime);

            // create the calendar object, which is used to read the hours of the elapsed time.
            kCalendar = new GregorianCalendar();
            // The calendar uses the format's zero-offset zone so that the hour it reads matches
            // the hour the format prints.
            kCalendar.setTimeZone(m_kDateFormat.getTimeZone());
            kCalendar.setTime(kElapsedTime);

            // look until the clock has been stopped.
            while (m_bTimerEnabled) {
                try {
                    synchronized (this) {
                        // sleep() pauses the timer thread and keeps this monitor held for the
                        // whole tick.
                        this.sleep(m_nSleepTime);
                    }

                    // Elapsed time is the sum of the sleep intervals rather than a clock reading,
                    // so sleep overshoot and the work done on each tick are not counted.
                    m_nElapsedTime += m_nSleepTime;
                    kElapsedTime.setTime(m_nElapsedTime);
                    kCalendar.setTime(kElapsedTime);

                    // check and see if the hour formatting should be applied, only change the hour format to display if
                    // the value of the hours is greater than zero and the H:mm:ss format hasn't been applied yet.
                    if (!bHourFormatAlreadyApplied && kCalendar.get(Calendar.HOUR) > 0) {
                        // Calendar.HOUR is the 12-hour field. It first becomes non-zero at
                        // 3,600,000 ms, when the label switches from 59:59 to 1:00:00. The longer
                        // pattern stays in place for the rest of this run; resetComponents puts
                        // "m:ss" back.
                        bHourFormatAlreadyApplied = true;
                        m_kDateFormat.applyPattern("H:mm:ss");
                    }

                    // set the value of the time label.
                    m_kTimeLabel.setText(UserVisibleStrings.mmc_ui_util_ProgressDialog.ksElapsedTimeLabelPrefix
                            + m_kDateFormat.format(kElapsedTime));

                } catch (final InterruptedException e) {
                }
            }
        }

        /** Enables the timer and starts the thread. */
        public void startTimer() {
            // Set before start() so that the run loop's first check sees the timer enabled.
            m_bTimerEnabled = true;
            // A Thread can be started only once, so a second startTimer on the same TimeCounter
            // throws IllegalThreadStateException. resetComponents builds a fresh TimeCounter.
            super.start();
        }

        /** Indicate to the TimeCounter thread that its execution has ended. */
        public void stopTimer() {
            m_bTimerEnabled = false;

            synchronized (this) {
                // Because the run loop holds this monitor while sleeping, entering this block can
                // wait until the current tick ends. The loop then exits at its next flag check, at
                // most one tick later.
                this.notify();
            }
        }
    }
}
