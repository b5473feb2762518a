package org.lorleren.ui;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Action bar for the workbench. Creates the menubar and populates
 * it with the 'File' and 'Window' entries.
 *
 */
public class LorlerenActionBarAdvisor extends ActionBarAdvisor {
    
    /**
     * reference to the window used to open new windows.
     */
    private final IWorkbenchWindow fWindow;

    /**
    * Creates a new LorlerenActionBarAdvisor
    * @param configurer action bar configurer
    */
    public LorlerenActionBarAdvisor(final IActionBarConfigurer configurer) {
        super(configurer);
        // The window is kept because every ActionFactory and ContributionItemFactory item below is
        // created for one specific window. The actions are registered, so the advisor disposes them
        // with the window.
        fWindow = configurer.getWindowConfigurer().getWindow();
    }
    
    @Override
    protected void fillMenuBar(final IMenuManager menuBar) {
        // Menus appear left to right in the order they are added, so File comes before Window.
        menuBar.add(createFileMenu());
        menuBar.add(createWindowMenu());
    }
    
    private MenuManager createWindowMenu() {
        // The id "window" is the path other contributions use to find this menu.
        MenuManager menu = new MenuManager(Messages.getString("LorlerenWorkbenchAdvisor.2"), "window"); //$NON-NLS-1$ //$NON-NLS-2$
        IWorkbenchAction newWindow = ActionFactory.OPEN_NEW_WINDOW.create(fWindow);
        register(newWindow);
        menu.add(newWindow);

        // New window in menu 'Window' -> 'openWindow'
        MenuManager windowListMenu = new MenuManager(Messages.getString("LorlerenWorkbenchAdvisor.1"), "openWindow"); //$NON-NLS-1$ //$NON-NLS-2$
        // This item lists the open workbench windows and follows them as windows open or close.
        IContributionItem windowList = ContributionItemFactory.OPEN_WINDOWS.create(fWindow);
        windowListMenu.add(windowList);
        menu.add(windowListMenu);
        menu.add(new Separator());

        // new perspective in menu 'Window' -> 'openPerspective'
        MenuManager perspectiveMenu = new MenuManager(Messages.getString("LorlerenWorkbenchAdvisor.3"), //$NON-NLS-1$
                "openPerspective"); //$NON-NLS-1$
        IContributionItem perspectiveList = ContributionItemFactory.PERSPECTIVES_SHORTLIST.create(fWindow);
        perspectiveMenu.add(perspectiveList);
        menu.add(perspectiveMenu);
        
        // new view in menu 'Window' -> 'openView'
        MenuManager viewMenu = new MenuManager(Messages.getString("LorlerenWorkbenchAdvisor.5"), "openView");
        IContributionItem viewList = ContributionItemFactory.VIEWS_SHORTLIST.create(fWindow);
        viewMenu.add(viewList);
        menu.add(viewMenu);
        menu.add(new Separator());

        IWorkbenchAction preferences = ActionFactory.PREFERENCES.create(fWindow);
        register(preferences);
        menu.add(preferences);
        return menu;
      }


    private MenuManager createFileMenu() {
        // "file" identifies the menu, and the group markers below give contributions named places
        // to insert into.
        MenuManager menu = new MenuManager(Messages.getString("File"), "file"); //$NON-NLS-1$ //$NON-NLS-2$
        menu.add(new GroupMarker("fileStart")); //$NON-NLS-1$
        // Items contributed to "additions" land above Quit, between fileStart and fileEnd.
        menu.add(new GroupMarker("additions")); //$NON-NLS-1$
        IWorkbenchAction quit = ActionFactory.QUIT.create(fWindow);
        register(quit);
        menu.add(quit);
        menu.add(new GroupMarker("fileEnd")); //$NON-NLS-1$
        return menu;
      }

}
