/*
 * Opens a file with the system's default program when the mouse is released over a Link whose data
 * holds the file's path. The launch runs under a busy cursor, and any failure is logged rather
 * than passed on to the caller.
 */
package org.lorleren.ui.views;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Link;
import org.lorleren.misc.Logger;
import org.lorleren.ui.LorlerenApplication;
import org.lorleren.ui.plugin.LorlerenPlugin;

public class LinkSelectedListener extends MouseAdapter{
    protected static Logger fLogger = new Logger(LorlerenApplication.ID);

    public void mouseUp(MouseEvent event){
        Object data = null;
        try{
            // The event source is cast to a Link and its data to a String path.
            Link source = (Link)event.getSource();
            data = source.getData();
            if (data != null){
                openSystemExternalEditor(new File((String)data));
            }else{
                fLogger.warn("Location to open is null. No external app started for open.");
            }
        }catch(IOException e) {
            fLogger.error("Cannot open file "+data,e);
        }
    }

    /**
     * Opens a file with the system installed default editor. 
     * @param location A java.io.File which represents the location of the file to open.
     * @throws java.io.IOException
     */
    private void openSystemExternalEditor(final File location) throws IOException {
        if (location == null) throw new IllegalArgumentException();

        // One-element arrays let the anonymous Runnable hand back the launch result and any
        // exception, since it cannot assign to the enclosing method's locals.
        final boolean[] result = new boolean[1];
        final Exception[] exception = new Exception[1];
        // showWhile runs the Runnable to completion before it returns, so both arrays are filled
        // when they are checked below.
        BusyIndicator.showWhile(LorlerenPlugin.getDisplay(), new Runnable(){
            public void run(){
                try {
                    result[0] = Program.launch(location.getCanonicalPath());
                } catch(IOException e) {
                    exception[0]=e;
                }
            }
        });

        // The result is false both when the launch fails and when getCanonicalPath throws. The new
        // exception then takes on the stack trace of the caught one, if there is one.
        if (result[0] == false){
            IOException newE = new IOException("Cannot open external editor.");
            if (exception[0]!=null) newE.setStackTrace(exception[0].getStackTrace());
            throw newE;
        }
    }
    
}
