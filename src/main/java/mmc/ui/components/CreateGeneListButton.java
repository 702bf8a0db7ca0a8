/*
 * A button labelled with the ksCreateGeneListTitle string, using the L key as its mnemonic and
 * showing the tooltip passed by the caller.
 */
package mmc.ui.components;

import java.awt.event.KeyEvent;

import mmc.ui.UserVisibleStrings;

@SuppressWarnings({"PublicInnerClass"})
public class CreateGeneListButton extends MMCButton implements
    UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize
{
    public CreateGeneListButton(String ksToolTip)
    {
        super(UserVisibleStrings.mmc_ui_parameters_preprocessing_normalize_Normalize.ksCreateGeneListTitle);

        setMnemonic(KeyEvent.VK_L);
        setToolTipText(ksToolTip);
    }
}
