/*
 * Empty abstract ComponentUI subclass that serves as the base type for wizard delegates.
 */
package mmc.ui.plaf;

import javax.swing.plaf.ComponentUI;

public abstract class WizardUI extends ComponentUI {}
