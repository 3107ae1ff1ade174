/*
 * Shows the spinner and restarts paging at 0 for the newly selected type, using the same branch
 * PkgsRefreshListener takes.
 */
package cn.ixtatia.card.android.activities;

class PkgsTypeSelectRunnable implements Runnable {
	final PkgsTypeSelectListener listener;
	PkgsTypeSelectRunnable(PkgsTypeSelectListener l) {listener = l;}
	@Override
	public void run() {
		listener.activity.swipeRefresh.setRefreshing(true);
		listener.activity.pageIndex = 0;
		// When the final tab is selected, savedPkgLoader supplies the rows and pkgLoader is given
		// type -1 instead of a real type id.
		if (listener.activity.typeAdapter.getSelected() == listener.activity.typeAdapter.getItemCount() - 1) {
			listener.activity.savedPkgLoader.load();
			listener.activity.pkgLoader.switchType(-1);
		} else {
			listener.activity.pkgLoader.switchType(listener.activity.typeAdapter.getSelectedType().getId());
		}
	}
}
