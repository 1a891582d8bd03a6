/*
 * Unit test for StatusManager.getStatusFiles on a temporary folder, covering suffix matching, name
 * order, directories and a missing folder.
 */
package statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static List<String> names(List<StatusItem> items) {
        List<String> names = new ArrayList<>();
        for (StatusItem item : items) {
            names.add(item.file.getName());
        }
        return names;
    }

    @Test
    public void statusFilesMatchOnlyTheGivenSuffixes() throws Exception {
        for (String name : new String[]{"b.jpg", "a.jpg", "c.mp4", "d.gif", ".nomedia", "e.jpg.txt"}) {
            folder.newFile(name);
        }
        // A directory whose name ends in .jpg must be left out, so only files match.
        folder.newFolder("f.jpg");
        String dir = folder.getRoot().getPath();
        StatusManager manager = new StatusManager();

        // an empty second suffix adds nothing
        assertEquals("[a.jpg, b.jpg]", names(manager.getStatusFiles(dir, ".jpg", "")).toString());
        assertEquals("[c.mp4, d.gif]", names(manager.getStatusFiles(dir, ".mp4", ".gif")).toString());
        // A folder that does not exist gives an empty list rather than an error.
        assertTrue(manager.getStatusFiles(new File(dir, "missing").getPath(), ".jpg", "").isEmpty());
    }
}
