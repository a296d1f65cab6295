/*
 * Swing file-chooser filter that shows directories plus files whose extension, from
 * ToolBoxUtils.getExtension, equals "cubin".
 */
package com.calvolio.gpgpu.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/*
 * Cubin file filter
 */
public class CubinFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        // Directories are accepted so the user can still browse into folders.
        if (f.isDirectory()) {
            return true;
        }

        String extension = ToolBoxUtils.getExtension(f);
        // A null extension falls through to false; equals makes the match case-sensitive.
        if (extension != null) {
            if (extension.equals("cubin")) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    @Override
    public String getDescription() {
        return "CUBIN files";
    }

}
