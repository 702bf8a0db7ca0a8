package mmc.ui.parameters.ibis;

/**
 * The VariableDisplayItem class.
 */
public class VariableDisplayItem extends ComboBoxDisplayItem {

    // A type identifier for the variable.
    private final int m_knVariableTypeIdentifier;

    /**
     * Constructs a new VariableDisplayItem.
     * 
     * @param name
     *	The name of the variable.
     * @param variableTypeIdentifier
     *	The type identifier of the variable.
     * @param identifier
     *	The identifier of the variable.
     * 
     */
    public VariableDisplayItem(String name, int variableTypeIdentifier, int identifier) {

        // The identifier goes to the superclass, and views match it against the model's variable
        // identifier. The type identifier is kept separately and never changes.
        super(name, identifier);
        m_knVariableTypeIdentifier = variableTypeIdentifier;
    }

    /**
     * @return The VariableTypeIdentifier for the this variable.
     */
    public int getVariableTypeIdentifier() {
        return m_knVariableTypeIdentifier;
    }
}
