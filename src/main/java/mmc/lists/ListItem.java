package mmc.lists;

/**
  *  This interface is implemented by an object that is an item in a list.
  */

public interface ListItem
   {

   public String getDisplayName();

   /**
    * The key this item is looked up and removed by in a List.
    */
   public ItemIdentifier getIdentifier();

   }
