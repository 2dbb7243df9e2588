/*
 * Sets the index activity's shared exitFlag field to true each time it runs and does nothing else.
 */
package com.braberel.xbg.lessor.activity;

class EnableFlagRunnable implements Runnable {

    final LeaseIndexActivity activity;

    EnableFlagRunnable(LeaseIndexActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.exitFlag = true;
    }
}
