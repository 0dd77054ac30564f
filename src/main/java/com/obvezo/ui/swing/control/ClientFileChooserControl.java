/*
 * Restricts the client chooser to files and carries the control's file filters and current value
 * into whichever chooser route is used. The Swing chooser receives each filter object as it is.
 * The application callback receives only a description and suffixes, so only SimpleFileFilter
 * instances can be passed to it. The callback also gets the current value split into a starting
 * folder and a file name.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.application.callback.FileSystemChooserRequest;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.common.SimpleFileFilter;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * File system control that allows selection of a file on the client system.
 */

@Copyright()
public class ClientFileChooserControl extends ClientBrowserControl {
    public ClientFileChooserControl(boolean withLabel,
                                    boolean labelOption,
                                    boolean labelAbove,
                                    int labelWidth,
                                    ValueDescriptor valueDescriptor, 
                                    String key, 
                                    SwingResourceProvider resourceProvider, 
                                    ControlManager controlManager, 
                                    String browseLabelText,
                                    boolean useApplicationChooser, 
                                    List<Object> controlList) {
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, resourceProvider, 
              controlManager, browseLabelText, useApplicationChooser, controlList);
    }
    
    protected void configureFileChooser(JFileChooser chooser) {
        super.configureFileChooser(chooser);
        for (FileFilter filter : getFileFilters()) {
            chooser.addChoosableFileFilter(filter);
        }
        // isAllFilesAllowed decides whether the accept-all filter stays in the list after the base
        // class has reset it.
        chooser.setAcceptAllFileFilterUsed(isAllFilesAllowed());
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }
    
    protected void configureChooserCallback(FileSystemChooserRequest chooserRequest) {
        super.configureChooserCallback(chooserRequest);
        // When assertions are enabled, a filter of another type raises an AssertionError. It is
        // caught below and printed, the remaining filters are skipped, and the rest of the setup
        // still runs. With assertions disabled, such filters are simply passed over.
        try {
            for (FileFilter fileFilter : getFileFilters()) {
                if (fileFilter instanceof SimpleFileFilter) {
                    SimpleFileFilter filter = (SimpleFileFilter)fileFilter;
                    chooserRequest.addFileFilter(filter.getDescription(), filter.getSuffixes());
                } else {
                    assert false;
                }
            }
        } catch (AssertionError err) {
            err.printStackTrace();
        }
        chooserRequest.setUseAcceptAllFilter(isAllFilesAllowed());
        // The current value is split into folder and name. For example, "data/in/report.txt" gives
        // an initial directory of "data/in" and a file name of "report.txt"; a bare "report.txt"
        // gives a null parent.
        File file = new File(getControlValue().toString());
        chooserRequest.setInitialDirectory(file.getParent());
        chooserRequest.setFileName(file.getName());
    }
}
