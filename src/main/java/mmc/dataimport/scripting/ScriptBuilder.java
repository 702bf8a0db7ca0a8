/*
 * Collects script settings one setter at a time and turns them into a Script with build. The add
 * methods gather column and two-color values in Vectors, and extra command-line arguments
 * accumulate across calls. ScriptManager hands one new builder to a parser for each script node
 * and then calls build.
 */
package mmc.dataimport.scripting;

import java.util.Vector;

public class ScriptBuilder
{

    private String m_sName;
    private String m_sType;

    private String m_sFilename;
    private String m_sShortDescription;
    private String m_sLongDescription;
    private String m_sFileExtension;
    /**
     * Stays null until setAdditionalCommandLineArguments receives a non-null string.
     */
    private String m_sAdditionCommandLineArguments = null;

    private boolean m_bhasConfidenceValues;
    private boolean m_bhasTwoColorData;

    private boolean m_bMultipleFiles;

    private Vector m_cGeneNameColumn = new Vector();
    private Vector m_cSignalColumn = new Vector();
    private Vector m_cConfidenceColumn = new Vector();

    private Vector m_cTwoColorSettingName = new Vector();
    private Vector m_cTwoColorSetting = new Vector();

    /**
     * Builds a Script if the parameters are valid, otherwise returns null.
     *
     * @return Script
     */
    public Script build()
    {
        Script retVal = null;

        // validateParameters returns true in this class, so build returns null only when a
        // subclass overrides it to refuse.
        if (validateParameters())
        {
            // The Vectors are handed over by reference, so add calls on this builder after build
            // also change the built Script's lists.
            retVal = new Script(m_sName,
                    m_sType,
                    m_bMultipleFiles,
                    m_bhasConfidenceValues,
                    m_bhasTwoColorData,
                    m_sFilename,
                    m_sShortDescription,
                    m_sLongDescription,
                    m_sFileExtension,
                    m_cGeneNameColumn,
                    m_cSignalColumn,
                    m_cConfidenceColumn,
                    m_cTwoColorSettingName,
                    m_cTwoColorSetting,
                    m_sAdditionCommandLineArguments);
        }

        return retVal;
    }

    /**
     * Protected so subclasses can add checks; the base class accepts every combination, including
     * unset names.
     */
    protected boolean validateParameters()
    {
        return true;
    }

    public void setHasConfidenceValues(boolean i_bLevel)
    {
        m_bhasConfidenceValues = i_bLevel;
    }

    public void setHasTwoColorData(boolean i_bLevel)
    {
        m_bhasTwoColorData = i_bLevel;
    }

    /**
     * Appends to earlier arguments with a separating space, so calls with -a and then -b leave -a
     * -b. A null argument leaves the stored value unchanged.
     */
    public void setAdditionalCommandLineArguments(String i_sArguments)
    {
        StringBuffer sbFullArgumentString = new StringBuffer();

        if (null != m_sAdditionCommandLineArguments)
        {
            sbFullArgumentString.append(m_sAdditionCommandLineArguments);
            sbFullArgumentString.append(" ");
        }

        if (null != i_sArguments)
        {
            sbFullArgumentString.append(i_sArguments);
            m_sAdditionCommandLineArguments = sbFullArgumentString.toString();
        }
    }

    public void setFilename(String i_sFileName)
    {
        m_sFilename = i_sFileName;
    }

    public void setFileExtension(String i_sFileExt)
    {
        m_sFileExtension = i_sFileExt;
    }

    public void setLongDescription(String i_sLongDescription)
    {
        m_sLongDescription = i_sLongDescription;
    }

    public void setRequiresMultipleFiles(boolean i_bLevel)
    {
        m_bMultipleFiles = i_bLevel;
    }

    public void setName(String i_sName)
    {
        m_sName = i_sName;
    }

    public void setShortDescription(String i_sShortDescription)
    {
        m_sShortDescription = i_sShortDescription;
    }

    public void setType(String i_sType)
    {
        m_sType = i_sType;
    }

    /**
     * Duplicates and nulls are stored as given, in call order.
     */
    public void addGeneNameColumn(String i_s)
    {
        m_cGeneNameColumn.add(i_s);

    }

    public void addSignalColumn(String i_s)
    {
        m_cSignalColumn.add(i_s);
    }

    public void addConfidenceColumn(String i_s)
    {
        m_cConfidenceColumn.add(i_s);
    }

    public void addTwoColorSettingName(String i_s)
    {
        m_cTwoColorSettingName.add(i_s);
    }

    public void addTwoColorSetting(String i_s)
    {
        m_cTwoColorSetting.add(i_s);
    }


}
