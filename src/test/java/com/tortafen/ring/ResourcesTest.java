/*
 * Checks that every id in the generated R classes resolves either to nothing or to a resource
 * whose type and name match the field's class and name.
 */
package com.tortafen.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.tortafen.rings.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The compiled resources keep the committed R.java's ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyRFieldHasNoResourceOrItsOwn() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int found = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				int id = f.getInt(null);
				String name;
				try {
					name = res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id);
				} catch (Resources.NotFoundException e) {
					// Ids with no resource are skipped rather than failed.
					continue;
				}
				assertEquals(type.getSimpleName() + "/" + f.getName(), name);
				found++;
			}
		}
		// Requiring more than 80 matches keeps the test from passing when most lookups fail.
		assertTrue(found > 80);
	}
}
