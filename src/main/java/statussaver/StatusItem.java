/*
 * Wraps the File that grids, viewers and delete listeners read and delete.
 */
package statussaver;

import java.io.File;

/**
 * One status file shown in a grid or a viewer.
 */
public class StatusItem {
    public File file;

    public StatusItem(File file) {
        this.file = file;
    }
}
