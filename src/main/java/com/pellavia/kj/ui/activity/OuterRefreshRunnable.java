package com.pellavia.kj.ui.activity;

class OuterRefreshRunnable implements Runnable {
	
	final MainActivity.UnitLoadTask owner;
	
	OuterRefreshRunnable(MainActivity.UnitLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Refreshes the sliding menu through the task's owning activity.
		owner.activity.slidingMenu.i();
	}
};
