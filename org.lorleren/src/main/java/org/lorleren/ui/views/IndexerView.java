/*
 * Builds a view for picking a directory to index and starting the indexing run, with an index name
 * and an overwrite option inside an expandable section. The parent uses a three-column grid: a
 * label, a read-only path field and a Browse button share one row, the Index button spans the
 * next, and an ExpandBar below holds the name combo and the overwrite check box. Listener classes
 * reach the widgets through the getters. The overwrite flag is restored from the memento in init,
 * seeds the check box in createPartControl, and saveState writes the check box's current state
 * back.
 */
package org.lorleren.ui.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

/**
 * The class belongs to the lorleren project.
 * 
 */
public class IndexerView extends AbstractLorlerenView {
  /**
   * Id under which this view is known to the workbench.
   */
  public static final String ID_VIEW = "org.lorleren.ui.views.IndexerView";
  private Label fPathToIndexLabel;
  private Text fPathToIndexText;
  private Button fIndexButton;
  private Button fPathToIndexButton;
  private final GridLayout fLayout;
  private Label fIndexNameLabel;
  private Button fCheckbox;
  /**
   * Only the initial state of the check box; after createPartControl, overwrite() reads the widget
   * instead.
   */
  private boolean fOverwrite;

  /**
   * Gives the shell owned by the base class a fill layout; the grid for the view's own controls is
   * applied in createPartControl.
   */
  public IndexerView() {
    Shell shell = getShell();
    shell.setLayout(new FillLayout());
    fLayout = new GridLayout(3, false);
  }

  /**
   * This is a callback that will allow us to create the viewer and initialize it.
   */
  public void createPartControl(Composite parent) {
    parent.setLayout(this.fLayout);

    this.fPathToIndexLabel = new Label(parent, SWT.LEFT);
    this.fPathToIndexLabel.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, false, false));
    this.fPathToIndexLabel.setText("directory to index:");

    this.fPathToIndexText = new Text(parent, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
    this.fPathToIndexText.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, true, false));
    // The user cannot type a path; the field is filled only by the Browse button's listener.
    this.fPathToIndexText.setEditable(false);

    this.fPathToIndexButton = new Button(parent, SWT.PUSH | SWT.CENTER);
    this.fPathToIndexButton.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, false, false));
    this.fPathToIndexButton.setText("Browse...");

    this.fPathToIndexButton.addMouseListener(new PathToIndexButtonMouseListener(this));

    this.fIndexButton = new Button(parent, SWT.PUSH | SWT.CENTER);
    // Spanning all three columns puts the Index button on a row of its own.
    this.fIndexButton.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 3, false, false));
    this.fIndexButton.setText("Index");

    this.fIndexButton.addMouseListener(new IndexButtonMouseListener(this));

    ExpandBar bar = new ExpandBar(parent, SWT.NONE);
    // Only the ExpandBar grabs extra vertical space, so it takes whatever height is left below the
    // button.
    bar.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 3, false, true));

    Composite composite = new Composite(bar, SWT.NONE);
    GridLayout layout = new GridLayout(3, false);
    composite.setLayout(layout);

    this.fIndexNameLabel = new Label(composite, SWT.LEFT);
    this.fIndexNameLabel.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, false, false));
    this.fIndexNameLabel.setText("Index name:");
    this.fIndexNameLabel.setToolTipText("The name for the index. If not set the default index is used");

    Combo indexNameCombo = new Combo(composite, SWT.DROP_DOWN | SWT.BORDER | SWT.LEFT);
    indexNameCombo.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 2, false, false));
    indexNameCombo.addModifyListener(new IndexNameComboModifyListener());
    indexNameCombo.setToolTipText("The name for the index. If not set the default index is used");
    // The combo must be registered before initIndexNameCombo, which does nothing while no combo is
    // set.
    this.setIndexNameCombo(indexNameCombo);

    this.initIndexNameCombo();

    fCheckbox = new Button(composite, SWT.CHECK | SWT.LEFT);
    fCheckbox.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 3, false, false));
    fCheckbox.setText("Overwrite existing index");
    fCheckbox.setToolTipText("Overwrite index if it already exist, otherwise update.");
    // Restores the state read from the memento in init, or false when none was saved.
    fCheckbox.setSelection(this.fOverwrite);

    ExpandItem item0 = new ExpandItem(bar, SWT.NONE, 0);
    // An ExpandItem needs an explicit height; it is set to the composite's preferred height so
    // that every control shows when expanded.
    item0.setHeight(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
    item0.setControl(composite);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
   */
  public void setFocus() {
    // The combo exists only after createPartControl has run.
    getIndexNameCombo().setFocus();
  }

  public Text getPathToIndexText() {
    return this.fPathToIndexText;
  }

  public Button getIndexButton() {
    return fIndexButton;
  }

  /**
   * Reads the live check box, so the value reflects changes made since the view opened.
   */
  public boolean overwrite() {
    return this.fCheckbox.getSelection();
  }

  @Override
  public void saveState(IMemento memento) {
    // Saves under the same key that init reads back.
    memento.putBoolean("org.lorleren.ui.views.IndexerView.overwrite", this.overwrite());
    super.saveState(memento);
  }

  @Override
  public void init(IViewSite site, IMemento memento) throws PartInitException {
    // The base class must set the site before the saved state is read.
    super.init(site, memento);
    // The memento is null when the view has no saved state yet
    Boolean overwrite = memento != null ? memento.getBoolean("org.lorleren.ui.views.IndexerView.overwrite") : null;
    if (overwrite != null) {
      this.fOverwrite = overwrite.booleanValue();
    } else {
      this.fOverwrite = false;
    }
  }

}
