/*
 * Static helpers that check lists for item membership, collect display names and filter lists down
 * to those holding any of the given items. getRelevantLists builds on the array form of contains,
 * which builds on the single-item form, so argument checks run at each level.
 */
package mmc.lists;

/**
  *  This class encapsulates useful utilities to operate on lists.
  */

public final class ListUtilities
   {

   //
   //  Private Forced Constructors
   //

   private ListUtilities()
      {
      //
      //  Prevent instantiation.
      //
      }

   //
   //  Public Utility Methods
   //

   public static boolean contains(final List             ifList,
                                  final ItemIdentifier       ifItem)
      {
      boolean bContains;

      if (ifList == null)
         {
         throw new IllegalArgumentException("The list parameter must not be null.");
         }
      else if (ifItem == null)
         {
         throw new IllegalArgumentException("The identifier parameter must not be null.");
         }

      // Membership follows the Set returned by the list, so the result rests on that Set's own
      // membership test for identifiers.
      bContains = ifList.getItemIdentifiers().contains(ifItem);

      return bContains;
      }

   public static boolean contains(final List                ifList,
                                  final ItemIdentifier[]    ifItems)
      {
      int   ii;
      boolean  bContains;

      if (ifItems == null)
         {
         throw new IllegalArgumentException("The item identifier array parameter must not be null.");
         }

      // The result is true as soon as any one identifier is found and the loop stops at the first
      // hit; an empty array yields false without touching the list, so a null list is not rejected
      // in that case.
      bContains = false;

      for (ii = 0; !bContains && ii < ifItems.length; ii++)
         {
         // A null element in the array throws IllegalArgumentException from the single-item check.
         bContains = contains(ifList, ifItems[ii]);
         }

      return bContains;
      }

   public static String[] getDisplayNames(final List[] ifLists)
      {
      int      ii;
      String[] rsNames;

      if (ifLists == null)
         {
         throw new IllegalArgumentException("The list array parameter can not be null.");
         }

      rsNames = new String[ifLists.length];

      for (ii = 0; ii < ifLists.length; ii++)
         {
         // A null element in the array throws NullPointerException here.
         rsNames[ii] = ifLists[ii].getDisplayName();
         }

      return rsNames;
      }

   public static String[] getDisplayNames(final ListItem[] ifLists)
      {
      int      ii;
      String[] rsNames;

      if (ifLists == null)
         {
         throw new IllegalArgumentException("The list item array parameter can not be null.");
         }

      rsNames = new String[ifLists.length];

      for (ii = 0; ii < ifLists.length; ii++)
         {
         rsNames[ii] = ifLists[ii].getDisplayName();
         }

      return rsNames;
      }

   public static List[] getRelevantLists(final List[]          ifLists,
                                         final ItemIdentifier[]    ifItems)
      {
      int                           ii;
      java.util.List<List>          kRelevant;
      List[]                        rfRelevant;

      if (ifLists == null)
         {
         throw new IllegalArgumentException("The list array parameter must not be null.");
         }

      // Lists keep their input order; for example, lists A, B and C where only A and C hold one of
      // the items give [A, C].
      kRelevant = new java.util.ArrayList<List>(ifLists.length);

      for (ii = 0; ii < ifLists.length; ii++)
         {
         final List  fList;

         fList = ifLists[ii];

         // A null item array throws IllegalArgumentException here, but only once there is at least
         // one list to test; an empty list array returns an empty result.
         if (contains(fList, ifItems))
            {
            kRelevant.add(fList);
            }
         }

      rfRelevant = new List[kRelevant.size()];
      kRelevant.toArray(rfRelevant);

      return rfRelevant;
      }

   }
