package org.lorleren.indexer;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.lorleren.ui.plugin.LorlerenPlugin;
import org.lorleren.ui.preferencepages.PathPP;

/**
 * Indexes the directories of the Paths page into the default index, once per interval, while the
 * interval is above 0. A change of the schedule settings takes effect at once.
 */
public class ScheduledIndexer extends Job implements IPropertyChangeListener {

	public ScheduledIndexer() {
		super("Scheduled indexing");
		setSystem(true);
		setRule(LorlerenIndexer.INDEX_RULE);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		for (String dir : PathPP.getScheduleDirectories()) {
			if (monitor.isCanceled()) {
				return Status.CANCEL_STATUS;
			}
			new LorlerenIndexer(new File(LorlerenPlugin.getIndexDirectory(), LorlerenIndexer.DEFAULT_INDEX), dir, false)
					.run(monitor);
		}
		reschedule();
		return Status.OK_STATUS;
	}

	/**
	 * Schedules the next run one interval from now; an interval of 0 schedules nothing.
	 */
	public void reschedule() {
		long interval = PathPP.getScheduleTimeInMilliseconds();
		if (interval > 0) {
			schedule(interval);
		}
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (event.getProperty().startsWith("org.lorleren.ui.misc.schedule")) {
			cancel();
			reschedule();
		}
	}
}
