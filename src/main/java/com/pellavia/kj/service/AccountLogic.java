/*
 * Lazily created singleton that adds nothing to the accessors of BaseLogic.
 */
package com.pellavia.kj.service;

public class AccountLogic extends BaseLogic {
	
	private static AccountLogic instance;
	
	public static AccountLogic getInstance() {
		if(instance == null) {
			instance = new AccountLogic();
		}
		return instance;
	}

}
