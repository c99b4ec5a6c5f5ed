package com.pellavia.kj.ui.activity;

class MenuToggleRunnable implements Runnable {
	
	final MainActivity.UnitLoadTask owner;
	
	MenuToggleRunnable(MainActivity.UnitLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Toggles the sliding menu through the task's owning activity.
		owner.activity.slidingMenu.toggle();
	}
};
