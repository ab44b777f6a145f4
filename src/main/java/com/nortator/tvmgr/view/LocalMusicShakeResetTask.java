/*
 * Delayed Runnable that turns shake detection back on through the static
 * LocalMusicView.shakeDetector after a shake has paused it.
 */
package com.nortator.tvmgr.view;

class LocalMusicShakeResetTask implements Runnable
{
	final LocalMusicShakeListener shakeListener;

	LocalMusicShakeResetTask(LocalMusicShakeListener localmusicshakelistener)
	{
		shakeListener = localmusicshakelistener;
	}

	@Override
	public void run()
	{
		LocalMusicView.shakeDetector.startListening();
	}
}
