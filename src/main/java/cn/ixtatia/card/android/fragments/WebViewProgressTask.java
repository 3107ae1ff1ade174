/*
 * Animates the progress bar toward the page's reported progress, reposting itself through the
 * fragment handler until the load is done.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

class WebViewProgressTask implements Runnable
{
    final WebViewFragment fragment;

    WebViewProgressTask(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void run()
    {
        if(this.fragment.getActivity() == null)
            return;
        // The bar is measured against ten times the page value, so it hides only when it reads
        // 1000 and the page reports 100.
        if(this.fragment.progressBar.getProgress() == 1000
                && this.fragment.progress == 100)
        {
            this.fragment.progressBar.setVisibility(View.INVISIBLE);
        }
        else
        {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
            this.fragment.progressBar.bringToFront();
            if(this.fragment.pageStarted)
            {
                this.fragment.progressBar.setProgress(0);
            }
            if(this.fragment.progressBar.getProgress() < this.fragment.progress
                    * 10)
            {
                // Each pass adds 5, or 15 once the page reports 100; the first pass after a page
                // start takes the bar from 0 to 5.
                this.fragment.progressBar.setProgress(this.fragment.progressBar
                        .getProgress() + (this.fragment.progress == 100 ?
                        15 :
                        5));
            }
            // The delay is 1 ms at 100. Otherwise it is 100 ms when under 200 units remain and 1
            // ms when more remain: at progress 50 with the bar at 325, the gap is 175, so it waits
            // 100 ms.
            this.fragment.handler.postDelayed(this.fragment.progressUpdater,
                    this.fragment.progress == 100 ?
                            1 :
                            (this.fragment.progress * 10 -
                                    this.fragment.progressBar.getProgress() <
                                    200 ?
                                    100 :
                                    1));
        }
        // pageStarted is cleared after one pass so the reset happens only once per page.
        this.fragment.pageStarted = false;
    }
}
