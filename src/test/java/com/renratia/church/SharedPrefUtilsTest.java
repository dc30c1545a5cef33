/*
 * Checks SharedPrefUtils's static calls against the real preferences file of the Robolectric
 * application. Before each test, newProcess nulls the class's cached sharedPreferences and context
 * fields, so the next call binds to the current test's application. The tests cover plain values,
 * a boolean read of a value of another type, and string sets, including that a set read, changed
 * and saved back reaches the XML file on disk.
 */
package com.renratia.church;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.QueuedWork;

import com.renratia.church.prefrences.SharedPrefKeys;
import com.renratia.church.prefrences.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The preferences calls on the app's preferences file.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefUtilsTest {

    @Before
    public void newProcess() {
        // Each test has a new Application, as a new process would; the cached file is its own.
        ReflectionHelpers.setStaticField(SharedPrefUtils.class, "sharedPreferences", null);
        // If the cache were left in place, the utility would still point at the previous test's
        // application and its file.
        ReflectionHelpers.setStaticField(SharedPrefUtils.class, "context", null);
    }

    @Test
    public void valuesLandInTheAppsPreferencesFile() {
        SharedPrefUtils.putPref("name", "value");
        SharedPrefUtils.putPref("count", 3);
        // Reading through the Application's own getSharedPreferences under Shared_Pref_name shows
        // the utility writes to that named file; mode 0 is MODE_PRIVATE.
        assertEquals("value", RuntimeEnvironment.getApplication()
                .getSharedPreferences(SharedPrefKeys.Shared_Pref_name, 0).getString("name", null));
        assertEquals(3, SharedPrefUtils.getPref("count", 0));
        assertTrue(SharedPrefUtils.equals("name", null, "value"));
        SharedPrefUtils.removePref("name");
        assertFalse(SharedPrefUtils.hasPref("name"));
        // A key that was never written reads as null for an object list, not as an empty list.
        assertNull(SharedPrefUtils.getArrayListObj(SharedPrefKeys.KEY_CONTENT_PLAYTIME));
    }

    @Test
    public void aBooleanReadOfAnotherTypeGivesTheDefaultAndRemovesTheValue() {
        // A string is stored under a key then read as a boolean: the read returns the default,
        // true, and deletes the key as well.
        SharedPrefUtils.putPref("flag", "not a boolean");
        assertTrue(SharedPrefUtils.getPref("flag", true));
        assertFalse(SharedPrefUtils.hasPref("flag"));
    }

    @Test
    public void listsAreSetsOfStringsAndNeverNull() throws Exception {
        // A missing key and an empty key both give an empty set rather than null.
        assertTrue(SharedPrefUtils.getList("tags").isEmpty());
        assertTrue(SharedPrefUtils.getList("").isEmpty());
        Set<String> tags = new HashSet<>();
        tags.add("a");
        tags.add("b");
        SharedPrefUtils.setList(tags, "tags");
        assertEquals(tags, SharedPrefUtils.getList("tags"));

        // A list read, changed and saved back reaches the file, so it outlives the process.
        Set<String> more = SharedPrefUtils.getList("tags");
        // The set returned by getList is changed here and must still persist once it is passed
        // back to setList.
        more.add("c");
        SharedPrefUtils.setList(more, "tags");
        // Preference writes can reach disk asynchronously; waitToFinish blocks until pending
        // writes finish, so the file read next is current.
        QueuedWork.waitToFinish();
        // The file sits at the standard data-dir path shared_prefs/<name>.xml, where each string
        // of a set is written as a <string> element.
        File file = new File(RuntimeEnvironment.getApplication().getDataDir(),
                "shared_prefs/" + SharedPrefKeys.Shared_Pref_name + ".xml");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("<string>c</string>"));
    }
}
