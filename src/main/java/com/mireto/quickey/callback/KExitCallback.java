/*
 * The game's answers to an exit request: exit, or enterBBS instead.
 */
package com.mireto.quickey.callback;

public interface KExitCallback {

	void exit();

	void enterBBS();
}
