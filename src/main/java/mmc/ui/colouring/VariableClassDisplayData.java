/*
 * Holds a variable class's name and identifier, fixed at construction, and its colour, which the
 * table can change.
 */
package mmc.ui.colouring;

import java.awt.Color;

/**
 * One row of the variable class colour table: a class of a variable type and its colour.
 */
public class VariableClassDisplayData
{
    private Color m_kColour;
    private final String m_ksName;
    /**
     * The identifier is only unique within its variable type.
     */
    private final int m_knIdentifier;

    /**
     * @param kColour the colour of the class
     * @param ksName the class name
     * @param nIdentifier the class identifier within its variable type
     */
    public VariableClassDisplayData(Color kColour, String ksName, int nIdentifier)
    {
        m_kColour = kColour;
        m_ksName = ksName;
        m_knIdentifier = nIdentifier;
    }

    public Color getColour() { return m_kColour; }

    public void setColour(Color kColour) { m_kColour = kColour; }

    public String getName() { return m_ksName; }

    public int getIdentifier() { return m_knIdentifier; }
}
