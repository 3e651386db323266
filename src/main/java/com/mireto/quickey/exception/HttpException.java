package com.mireto.quickey.exception;

/**
 * A request to a server that did not give a usable answer.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String msg) {
		super(msg);
	}
}
