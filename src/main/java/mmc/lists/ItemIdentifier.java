package mmc.lists;

/**
  *  This interface is implemented to uniquely identify an item in a user list.
  */

public interface ItemIdentifier
   extends Comparable
   {

   /**
    * Returns the list identifier tied to this item identifier.
    */
   public ListIdentifier getListIdentifier();

   }
