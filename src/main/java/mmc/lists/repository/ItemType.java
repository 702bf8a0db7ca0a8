package mmc.lists.repository;

/**
 * This enum is typed by the kind of item a list holds. The constructor is private, so these two
 * constants are the only instances, and they can be compared with ==.
 */
public final class ItemType
extends mmc.util.Enum {
  /*
   * Class data
   */

  public static final ItemType e_kSample = new ItemType( 1 );

  public static final ItemType e_kGene = new ItemType( 2 );




  // Utility methods

  /**
   * Returns the item type with the specified value.
   *
   * @exception IllegalArgumentException Thrown if the value is unknown.
   */
  public static ItemType enumOf( final int iValue ) {
    if( iValue == ItemType.e_kSample.getValue() ) {
      return ItemType.e_kSample;
    }

    if( iValue == ItemType.e_kGene.getValue() ) {
      return ItemType.e_kGene;
    }

    // Any value other than those of the two constants is rejected.
    throw new IllegalArgumentException( "Illegal value" );
  }




  private ItemType( final int iValue ) {
    super( iValue );
  }




  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    if( this == ItemType.e_kSample ) {
      return "e_kSample";
    }

    if( this == ItemType.e_kGene ) {
      return "e_kGene";
    }

    throw new IllegalStateException( "Illegal enum" );
  }

}
