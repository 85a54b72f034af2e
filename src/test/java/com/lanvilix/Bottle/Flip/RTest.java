/*
 * Uses reflection to read every static int field of each nested class of R and checks its packing,
 * with a map of type bytes spanning all classes so no two classes share one.
 */
package com.lanvilix.Bottle.Flip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import org.junit.Test;

public class RTest
{
    // Each id is 0x7fTTEEEE: one type byte TT per nested class, entries EEEE from 0 with no gap or repeat.
    @Test
    public void idsArePackedByTypeAndEntry() throws Exception
    {
        Map<Integer, String> typeOwners = new HashMap<Integer, String>();
        for (Class<?> type : R.class.getDeclaredClasses())
        {
            Field[] fields = type.getDeclaredFields();
            if (fields.length == 0)
            {
                continue;
            }
            // The first field's type byte is the reference that every field in the class must
            // match.
            int typeByte = (fields[0].getInt(null) >> 16) & 0xff;
            TreeSet<Integer> entries = new TreeSet<Integer>();
            for (Field field : fields)
            {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "." + field.getName();
                assertEquals(name, 0x7f, id >>> 24);
                assertEquals(name + " type byte", typeByte, (id >> 16) & 0xff);
                assertTrue(name + " repeats an entry", entries.add(id & 0xffff));
            }
            // Entries are masked to 0..0xffff, so n distinct entries top out at n-1 only if they
            // are exactly 0..n-1; entries 0,1,3 give 3, not 2.
            assertEquals(type.getSimpleName() + " entries have a gap", fields.length - 1, (int) entries.last());
            // put returns the earlier owner of this byte, so any non-null result is a clash.
            assertNull(type.getSimpleName() + " shares its type byte", typeOwners.put(typeByte, type.getSimpleName()));
        }
        // This fails when no nested class has fields.
        assertTrue("R holds no ids", !typeOwners.isEmpty());
    }
}
