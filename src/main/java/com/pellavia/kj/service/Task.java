package com.pellavia.kj.service;

/**
 * 执行一项任务
 */
public abstract class Task {

	/** 开始执行 */
	public abstract void execute();

}
