package org.lorleren.ui.views;

import java.io.File;
import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ViewPart;
import org.lorleren.misc.Utils;
import org.lorleren.ui.plugin.LorlerenPlugin;

/**
 * The class belongs to the lorleren project.
 *
 */
public abstract class AbstractLorlerenView extends ViewPart {
    private final MessageBox fErrorMsgBox;
    private final MessageBox fDecisionMsgBox;
    /**
     * The view owns this shell, and its message boxes and dialogs are parented to it. It is
     * disposed with the view.
     */
    private final Shell fShell = new Shell();
    private Combo fIndexNameCombo;

    public AbstractLorlerenView() {
        // Both boxes are created once and reused; every open sets title and message anew.
        fErrorMsgBox = new MessageBox(fShell, SWT.ICON_ERROR);
        fDecisionMsgBox = new MessageBox (fShell, SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
    }

    /**
     * Does nothing until a combo is set via setIndexNameCombo. Each call replaces the previous
     * entries with the indexes found in the index directory.
     */
    protected void initIndexNameCombo() {
        if (fIndexNameCombo != null) {
            this.fIndexNameCombo.removeAll();
            File indexDir = LorlerenPlugin.getIndexDirectory();
            Collection<String> indexes = Utils.getLuceneIndexes(indexDir);

            for (String element : indexes) {
                this.fIndexNameCombo.add(element);
            }
        }

    }

    /**
     * Creates a {@link GridData} object and sets the given parameters.
     * @param style The GridData-variable which should be set, e.g. {@link GridData#FILL_BOTH}.
     * @param vspan The vertical span.
     * @param hspan The horizontal span.
     * @param gehs Whether to grab excess horizontal space.
     * @param gevs Whether to grab excess vertical space.
     * @return The configured {@link GridData} object.
     */
    public static GridData createGridData(int style, int vspan, int hspan, boolean gehs, boolean gevs) {
        // The style flags go in first, and the spans and grab flags are then set on top.
        GridData result = new GridData(style);
        result.verticalSpan = vspan;
        result.horizontalSpan = hspan;
        result.grabExcessHorizontalSpace = gehs;
        result.grabExcessVerticalSpace = gevs;
        return result;
    }

    public Combo getIndexNameCombo() {
        return this.fIndexNameCombo;
    }

    /**
     * Opens a {@link MessageBox} that asks a question and prompts user for the answer.
     * @param title The title of the dialog.
     * @param message The question.
     * @return One of {@link SWT#YES}, {@link SWT#NO}, and {@link SWT#CANCEL}, depending which
     * button was clicked.
     */
    public int openDecisionMsgBox(String title, String message) {
        fDecisionMsgBox.setText(title);
        fDecisionMsgBox.setMessage(message);
        // Blocks until the user answers, and returns the id of the chosen button.
        return fDecisionMsgBox.open();
    }

    /**
     * Opens a {@link MessageBox} that is an error dialog.
     * @param title The title of the dialog.
     * @param message The error message.
     */
    public void openErrorMsgBox(String title, String message) {
        fErrorMsgBox.setText(title);
        fErrorMsgBox.setMessage(message);
        fErrorMsgBox.open();
    }

    public Shell getShell() {
        return this.fShell;
    }

    @Override
    public void dispose() {
        this.fShell.dispose();
        super.dispose();
    }

    public void setIndexNameCombo(Combo indexNameCombo) {
        this.fIndexNameCombo = indexNameCombo;
    }
}
