package com.briladex.interfaces;

/** Answer of a yes/no dialog shown by Communicator.confirm. */
public interface ConfirmInterface {
	void yes();
	void no();
}
