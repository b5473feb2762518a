package org.lorleren.ui.preferencepages;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.lorleren.ui.views.AbstractLorlerenView;

/**
 * Dialog that asks for a regex pattern and only accepts valid ones.
 */
public class RegexFieldDialog extends Dialog{
    protected Text fTextField;
    protected String fTextFieldValue = null;
    protected Shell fShell;

    public RegexFieldDialog(Shell parent) {
        super(parent, SWT.PRIMARY_MODAL);
    }
    public RegexFieldDialog(Shell parent, int style) {
        super (parent, style);
    }
    /**
     * Runs its own event loop until the shell is disposed. Returns the accepted pattern, or null
     * on cancel or when the window is closed.
     */
    public String open() {

        // Create the dialog window
        Shell parent = getParent();
        // The shell has no parent shell; the parent is only used to get the display.
        fShell = new Shell(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        fShell.setLayout(new GridLayout(2, true));
        fShell.setText(getText());

        // Create the textbox for editing the pattern
        fTextField = new Text(fShell, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
        fTextField.setLayoutData(AbstractLorlerenView.createGridData(GridData.FILL_BOTH, 1, 2, true, false));
        fTextField.setEditable(true);

        // Create the OK button and add a handler so that pressing it will set fTextFieldValue
        Button okButton = new Button(fShell, SWT.PUSH | SWT.CENTER);
        okButton.setLayoutData(AbstractLorlerenView.createGridData(GridData.FILL_BOTH, 1, 1, true, false));
        okButton.setText("OK");
        
        okButton.addSelectionListener(new OKSelectionListener());

        // Create the cancel button and add a handler so that pressing it will set fTextFieldValue to null
        Button cancelButton = new Button(fShell, SWT.PUSH | SWT.CENTER);
        cancelButton.setLayoutData(AbstractLorlerenView.createGridData(GridData.FILL_BOTH, 1, 1, true, false));
        cancelButton.setText("Cancel");
        cancelButton.addSelectionListener(new CancelSelectionListener());

        fTextField.setEnabled(true);
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);

        fShell.pack(true);

        // Open the dialog window
        fShell.open();

        // Set up an event loop to manage the dialog
        Display display = parent.getDisplay();
        // Blocks the caller here until OK or Cancel closes the shell.
        while (!fShell.isDisposed()) {
            if (!display.readAndDispatch())
                display.sleep();
        }

        return fTextFieldValue;
    }

    /**
     * Closes only when the text compiles as a regular expression. Otherwise the dialog stays open
     * and the value is reset to null. Empty text compiles, so it is accepted.
     */
    class OKSelectionListener extends SelectionAdapter {
        public void widgetSelected(SelectionEvent event) {
            String value = fTextField.getText();
            try {
                Pattern.compile(value);

                fTextFieldValue = value;
                fShell.close();
            } catch (PatternSyntaxException e) {
                fTextFieldValue = null;
            }

        }
    }

    /**
     * Cancel always closes and yields null.
     */
    class CancelSelectionListener extends SelectionAdapter {
        public void widgetSelected(SelectionEvent event) {
            fTextFieldValue = null;
            fShell.close();
        }
    }
}
