package mmc.lists.repository;

/**
 * This holds the name, description and creation date of a list. None of the three may ever be
 * null.
 */
public final class ListDescription {

  /*
   * Instance data
   */

  private String m_sName;

  private String m_sDescription;

  private String m_sCreationDate;




  public ListDescription( final String sName, final String sDescription, final String sCreationDate ) {
    super();

    // The constructor goes through the setters, so the null checks also apply at construction.
    setName( sName );
    setDescription( sDescription );
    setCreationDate( sCreationDate );
  }



  /**
   * @return The value of the <code>creationDate</code> property as a
   * <code>String</code>.
   */
  public String getCreationDate() {
    return m_sCreationDate;
  }



  /**
   * @return The value of the <code>description</code> property as a
   * <code>String</code>.
   */
  public String getDescription() {
    return m_sDescription;
  }



  /**
   * @return The value of the <code>name</code> property as a <code>String</code>.
   */
  public String getName() {
    return m_sName;
  }




  /**
   * @param creationDate The creation date.
   * @exception java.lang.IllegalArgumentException Thrown if the
   * <code>creationDate</code> parameter is set to <code>null</code>.
   */
  public void setCreationDate( final String creationDate ) {
    if( creationDate == null ) {
      throw new IllegalArgumentException( "The creation date parameter must not be null." );
    }

    m_sCreationDate = creationDate;
  }



  /**
   * Sets the new description.
   * 
   * @param description The description.
   * @exception IllegalArgumentException Thrown if the <code>description</code>
   * parameter is set to <code>null</code>.
   */
  public void setDescription( final String description ) {
    if( description == null ) {
      throw new IllegalArgumentException( "The description parameter must not be null." );
    }

    m_sDescription = description;
  }



  /**
   * Sets the new name.
   * 
   * @param name The name.
   * @exception IllegalArgumentException Thrown if the <code>name</code> parameter is
   * set to <code>null</code>.
   */
  public void setName( final String name ) {
    if( name == null ) {
      throw new IllegalArgumentException( "The name parameter must not be null." );
    }

    m_sName = name;
  }

}
