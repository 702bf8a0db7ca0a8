/*
 * Checks how ColourMap assigns colours to gene lists and that those colours survive Java
 * serialization. The single test adds two lists, overrides one colour, and round-trips the map
 * through saveAndLoad. It then reads both colours back by fresh identifiers equal in value to the
 * originals, and asks for a colour for a list never added.
 */
package mmc.ui.colouring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import mmc.lists.gene.GeneListIdentifier;

import org.junit.Test;

/**
 * The colour a gene list gets: each new list takes the next palette colour, a colour chosen in the
 * colour manager replaces it, and both last through the ColourMap.dat file, which ColourManager
 * writes and reads as a serialized ColourMap.
 */
public class ColourMapTest {

    @Test
    public void newGeneListsTakeTheNextColourAndChosenColoursAreKept() throws Exception {
        ColourMap map = new ColourMap();
        GeneListIdentifier first = new GeneListIdentifier(4);
        GeneListIdentifier second = new GeneListIdentifier(9);
        map.addGeneListToMap(first);
        map.addGeneListToMap(second);
        Color firstColour = map.getGeneListColour(first);
        Color secondColour = map.getGeneListColour(second);
        assertFalse(firstColour.equals(secondColour));

        // Adding a list again keeps its colour.
        map.addGeneListToMap(first);
        assertEquals(firstColour, map.getGeneListColour(first));

        Color chosen = new Color(12, 34, 56);
        map.setGeneListColour(second, chosen);

        // The reloaded map is queried with new identifier objects, so the lookups rely on
        // GeneListIdentifier equality by value, not on the same instances.
        ColourMap reloaded = saveAndLoad(map);
        assertEquals(firstColour, reloaded.getGeneListColour(new GeneListIdentifier(4)));
        assertEquals(chosen, reloaded.getGeneListColour(new GeneListIdentifier(9)));
        // A list made after the reload goes on from the palette colours already given out.
        Color third = reloaded.getGeneListColour(new GeneListIdentifier(11));
        assertFalse(third.equals(firstColour));
        assertFalse(third.equals(secondColour));
    }

    /**
     * Writes the map to an in-memory byte array and reads it back, giving a copy that shares no
     * objects with the original. It throws if ColourMap or anything it holds is not serializable.
     */
    private static ColourMap saveAndLoad(ColourMap map) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream output = new ObjectOutputStream(bytes);
        output.writeObject(map);
        output.close();
        return (ColourMap) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}
