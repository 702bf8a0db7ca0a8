package mmc.lists;

/**
  *  This interface is implemented by an object that uniquely identifies a list.
  */

public interface ListIdentifier
   extends Comparable
   {

   /**
    * This value works as a key for ListRegistry.getListTypeManager, which looks managers up by
    * type identifier.
    */
   ListTypeIdentifier getListTypeIdentifier();

   }
