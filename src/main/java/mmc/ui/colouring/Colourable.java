package mmc.ui.colouring;

/**
 * A view that colours its items by gene list or by variable class. The ColourManager tells every
 * registered Colourable when the colours change, and the VariableChooserPanel tells its owner when
 * the user picks another variable.
 */
public interface Colourable {
  /**
   * The gene list colours, their order or the gene list colouring switch has changed.
   */
  public void geneListColourSchemeUpdated();

  /**
   * The class colours of a variable type, or the variable chosen for colouring, have changed.
   * @param variableTypeIdentifier the phenomenon type whose colours apply
   */
  public void variableColourSchemeUpdated(int variableTypeIdentifier);
}
