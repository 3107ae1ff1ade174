/*
 * Shows the top help when the from tool button is selected and the bottom help otherwise; any
 * exception thrown while doing so is swallowed, so the popup is simply skipped.
 */
package cn.ixtatia.card.android.activities;

class MakeCardHelpPopupRunnable implements Runnable {
    final MakeCardActivity activity;

    MakeCardHelpPopupRunnable(MakeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.fromToolButton.isSelected()) {
                activity.showTopHelp();
            } else {
                activity.showBottomHelp();
            }
        } catch (Exception e) {
            // failures here are ignored
        }
    }
}
