package org.lorleren.ui.preferencepages;

import java.io.File;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PathEditor;
import org.eclipse.ui.IWorkbench;
import org.lorleren.ui.plugin.LorlerenPlugin;

/**
 * Preference page that handles the paths and the scheduled indexing.
 *
 */
public class PathPP extends AbstractLorlerenPP {
    
    /**
     * the name of the attribute which stores the temp dir used while documents are indexed.
     */
    private static final String LORLEREN_TEMP_DIR = "org.lorleren.ui.misc.tempdir";
    
    /**
     * The time between the 'run indexing' event.
     */
    private static final String LORLEREN_SCHEDULE_TIME   = "org.lorleren.ui.misc.schedule.time";

    /**
     * the unit for the above.
     */
    private static final String LORLEREN_SCHEDULE_TIME_UNIT   = "org.lorleren.ui.misc.schedule.time.unit";

     /**
      * the directories that should be scheduled..
      */
    private static final String LORLEREN_SCHEDULE_DIRECTORIES = "org.lorleren.ui.misc.schedule.directories";
    
    /**
     * The temp directory where the indexer puts the intermediate
     * archives content.
     */
    private DirectoryFieldEditor fDfeTempDir;

    /**
     * The combo box where seconds, minutes, hours and days can be selected.
     */
    private ComboFieldEditor fComboFieldEditor;
    
    /**
     * Field where the user enters the interval.
     */
    private IntegerFieldEditor fIntegerFieldEditor;
    
    /**
     * Field where the user can enter the paths to schedule.
     */
    private PathEditor fPathEditor;
    
    /**
     * milliseconds.
     */
    private static int fMinutes = 60 * 1000;
    /** milliseconds. */
    private static int fHours = fMinutes * 60;
    /** milliseconds. */
    private static int fDays = fHours * 24;

    /**
     * This method initializes the default values.
     * @param store the store to initialize.
     */
    public static void initDefaults(final IPreferenceStore store) {
        // The default is the JVM temp directory as it stands when defaults are initialized.
        String tempDir = System.getProperty("java.io.tmpdir");
        store.setDefault(LORLEREN_TEMP_DIR, tempDir);
        // The default interval is 0 with unit "s", so getScheduleTimeInMilliseconds returns 0
        // until the user sets a value.
        store.setDefault(LORLEREN_SCHEDULE_TIME, 0);
        store.setDefault(LORLEREN_SCHEDULE_TIME_UNIT, "s");
        store.setDefault(LORLEREN_SCHEDULE_DIRECTORIES, "");
    }

    @Override
    protected void createFieldEditors() {

        fDfeTempDir = new DirectoryFieldEditor(LORLEREN_TEMP_DIR, "Temp dir:", getFieldEditorParent());
        addField(fDfeTempDir);        
        
        fIntegerFieldEditor = new IntegerFieldEditor(LORLEREN_SCHEDULE_TIME, "Run every:", getFieldEditorParent());
        // Accepts 0 to 3600 in whatever unit the combo holds.
        fIntegerFieldEditor.setValidRange(0, 3600);
        addField(fIntegerFieldEditor);
 
        // Each pair is a label, then the stored value. Both are the one-letter units that
        // getScheduleTimeInMilliseconds checks for.
        String[][] comboValues = {{"s", "s"}, {"m", "m"}, {"h", "h"}, {"d", "d"}};
        fComboFieldEditor = new ComboFieldEditor(LORLEREN_SCHEDULE_TIME_UNIT, "", comboValues, getFieldEditorParent());
        fComboFieldEditor.setPreferenceName(LORLEREN_SCHEDULE_TIME_UNIT);
        addField(fComboFieldEditor);
        
        fPathEditor = new PathEditor(LORLEREN_SCHEDULE_DIRECTORIES, "Directories that should be regulary indexed.", "", getFieldEditorParent());
        addField(fPathEditor);
        
    }
    
    @Override
    public void performDefaults() {
        super.performDefaults();
        IPreferenceStore store = getPreferenceStore();
        if (store != null) {
            fDfeTempDir.setStringValue(store.getDefaultString(LORLEREN_TEMP_DIR));
            // The default was set as the int 0. It is read back as its string form "0" to fill the
            // text field.
            fIntegerFieldEditor.setStringValue(store.getDefaultString(LORLEREN_SCHEDULE_TIME));
        }
    }

    @Override
    public boolean performOk() {
        IPreferenceStore store = getPreferenceStore();
        if (store != null) {
            store.setValue(LORLEREN_TEMP_DIR, fDfeTempDir.getStringValue());
            // Only the temp dir and the interval are written here. super.performOk stores all
            // field editors, including the unit and the directories.
            store.setValue(LORLEREN_SCHEDULE_TIME, fIntegerFieldEditor.getIntValue());
        }
        return super.performOk();
    }
            
    @Override
    protected IPreferenceStore doGetPreferenceStore() {
        return getPluginPreferenceStore();
    }
    
    /**
     * Retrieves the preference store for this plugin.
     * @return the preference store for this plugin.
     */
    private static IPreferenceStore getPluginPreferenceStore() {
        return LorlerenPlugin.getDefault().getPreferenceStore();
    }

    @Override
    public void init(final IWorkbench workbench) {
    }

    /**
     * 
     * @return the temp dir.
     */
    public static String getTempDir() {
        // A null store yields "".
        return AbstractLorlerenPP.getStringField(getPluginPreferenceStore(), LORLEREN_TEMP_DIR);
    }

    /**
     * Retrieves the configuration for the scheduled indexing.
     * @return the amount of time.
     */
    private static int getScheduleTime() {
        // With a null store this returns 1, not the stored default 0.
        return AbstractLorlerenPP.getIntField(getPluginPreferenceStore(), LORLEREN_SCHEDULE_TIME);
    }

    /**
     * Retrieves the unit for the configured time.
     * @return the unit
     */
    private static String getScheduleTimeUnit() {
        return AbstractLorlerenPP.getStringField(getPluginPreferenceStore(), LORLEREN_SCHEDULE_TIME_UNIT);
    }
    
    /**
     * Returns the scheduled indexing interval in milliseconds.
     * @return the integer
     */
    public static long getScheduleTimeInMilliseconds() {
            // Scales the interval by its unit: 1000 ms per second, fMinutes = 60000, fHours =
            // 3600000, fDays = 86400000. Example: 5 with unit "m" gives 5 * 60000 = 300000. The
            // product is a long, as 3600 days in milliseconds exceed an int.
            long scheduleTime = getScheduleTime();
            String scheduleTimeUnit = getScheduleTimeUnit();
            // Calling equals on the literal handles a null unit. Any unit other than s, m, h or d
            // leaves the number unscaled.
            if ("s".equals(scheduleTimeUnit)) {
                    scheduleTime = scheduleTime * 1000;
            }
            else if ("m".equals(scheduleTimeUnit)) {
                    scheduleTime = scheduleTime * fMinutes;
            }
            else if ("h".equals(scheduleTimeUnit)) {
                    scheduleTime = scheduleTime * fHours;
            }
            else if ("d".equals(scheduleTimeUnit)) {
                    scheduleTime = scheduleTime * fDays;
            }
            
            return scheduleTime;
    }
    
    /**
     * Retrieves the directories that should be indexed regularly.
     * @return the list..
     */
    public static String[] getScheduleDirectories() {
        String stringField = AbstractLorlerenPP.getStringField(getPluginPreferenceStore(), LORLEREN_SCHEDULE_DIRECTORIES);
        
        // An empty or null field gives an empty array, never null.
        String[] result = new String[0];
        if (stringField != null && stringField.length() > 0) {
            // Entries are separated by the platform path separator, ":" on Unix and ";" on
            // Windows. Example on Unix: "/a:/b" gives {"/a", "/b"}.
            result = stringField.split(File.pathSeparator);
        }
            
        return result;
    }
}
