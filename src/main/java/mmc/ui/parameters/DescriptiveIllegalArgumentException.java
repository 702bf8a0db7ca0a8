/*
 * Exception that carries an array of description lines for an error pane. A null array becomes
 * empty, and any other array is kept as given.
 */
package mmc.ui.parameters;

public class DescriptiveIllegalArgumentException extends IllegalArgumentException
{
  public DescriptiveIllegalArgumentException(String [] asDescription)
  { 
    if (asDescription==null)
    {
      m_asDescription=new String[0];
    }
    else
    {
      m_asDescription=asDescription;    
    }
  }
  public String [] getDescription()
  {
    return m_asDescription;
  }
  private final String [] m_asDescription;
}
