package com.pelsavia.jpeg2k.support;

import javax.swing.SwingUtilities;

/**
 *  Thread that posts its Runnable to the Swing event queue.
 */
public class RunnerThread extends Thread {

	Runnable r;
	
    public RunnerThread(Runnable r) {
        this.r = r;
    }
    
	public void run() {
		// This thread only queues r and ends; r itself runs later on the event dispatch thread.
		SwingUtilities.invokeLater(r);
	}
}
